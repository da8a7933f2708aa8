/*
 * Sets up the process when the app starts. It loads stored device credentials from Hawk, installs
 * a configured OkHttp client into the OkGo singleton, registers two player implementations and
 * starts a background converter initialisation. It then clears a stored account that equals the
 * device id, copies the values into DeviceInfo's static fields and computes the request signature.
 * The static fields here are process-wide state read by other classes: for example,
 * LiveChannelItem.getUrl reads deviceAccount and signature. Order matters: Hawk must be built
 * before any Hawk.get, and the DeviceInfo fields must be assigned before initSignature reads
 * appSecret and tokenValue.
 */
package com.weldano.xo;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import app.AppLifecycleCallbacks;
import app.common.ContextHolder;
import app.device.DeviceInfo;
import app.device.crypto.CipherHelper;
import app.device.security.SignInterceptor;
import app.util.ScreenUtils;
import app.util.ServerConfig;
import com.orhanobut.hawk.Hawk;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import chinese.convert.ConverterInitTask;
import chinese.convert.types.ConversionType;
import com.kk.taurus.playerbase.config.PlayerConfig;
import player.core.factory.PlayerFactory;
import player.core.model.PlayerInfo;

import com.weldano.xo.bean.AD;
import com.weldano.xo.player.ExoMediaPlayer;
import com.weldano.xo.player.IjkPlayer;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class App extends Application {
         public static App instance;
       /**
        * getTopActivity treats the last element of this list as the top activity.
        */
       public LinkedList<Activity> activityStack = new LinkedList<>();
          public AD splashAd;
          public AD bannerAd;
         public static String deviceId;
     public static String deviceAccount;
      public static String devicePassword;
            public static String signature;
       public static String activationCode;
                /**
                 * Only the value 1 selects the serial-number and MAC variant in initSignature; any
                 * other value, including the default 0, uses tokenValue.
                 */
                public static int regionType;
                public static boolean isReady;

    /**
     * Builds the plain text from DeviceInfo fields, then replaces it with CipherHelper's signed
     * form. The result is stored in App.signature, so it must run after appSecret and tokenValue
     * are set. onCreate calls it last.
     */
    public static void initSignature() {
    if (App.regionType == 1) {

        App.signature = DeviceInfo.appSecret + DeviceInfo.getSerialNumber() + "CNCS" + DeviceInfo.getMacAddress();

    }else {
        App.signature = DeviceInfo.appSecret + DeviceInfo.tokenValue + "CNCS";
    }
    // The unsigned concatenation is overwritten here, so App.signature only ever holds the signed
    // value once this method returns.
    App.signature = CipherHelper.getInstance().sign(App.signature);
}

    /**
     * Returns null when the list is empty rather than throwing, so callers must handle a null
     * result.
     */
    public Activity getTopActivity() {
        if (activityStack != null && activityStack.size() > 0) {
            return activityStack.getLast();
        }
        return null;
    }


    /**
     * Builds an OkHttp client and writes it and the defaults straight into OkGo's singleton
     * fields. Interceptors run in the order added: logging, then the Connection header, then
     * SignInterceptor. Cookies are persisted through SPCookieStore, so they survive restarts.
     */
    public final void initHttp()
    {
        HttpHeaders headers = new HttpHeaders();
        headers.put("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
      
        headers.put("User-Agent", "com.weldano.xo");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
  
        // Print level NONE and colour level OFF keep the logging interceptor in the chain but
        // silent.
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.NONE);
        loggingInterceptor.colorLevel = Level.OFF;
     
        builder.addInterceptor(loggingInterceptor);

        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                // Every request gets "Connection: close", which asks the server to close the
                // connection after each response instead of keeping it alive.
                return chain.proceed(original.newBuilder()
                        .addHeader("Connection", "close")
                        .build());
            }
        });
         
        // 60000 ms, that is 60 s, for each of the read, write and connect timeouts.
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);
        
        builder.cookieJar(new CookieJarImpl(new SPCookieStore(this)));
         
          // Added after the header interceptor, so SignInterceptor sees requests that already
          // carry the Connection header.
          builder.addInterceptor(new SignInterceptor(App.this, ServerConfig.HOSTS, new SignInterceptor.Listener() {
        }));
        OkGo okGo = OkGo.getInstance();
        okGo.context = this;
        OkHttpClient client = builder.build();
        // Throws NullPointerException with this message if build() returned null.
        Objects.requireNonNull(client, "okHttpClient == null");
        okGo.okHttpClient = client;
        okGo.mCacheMode = CacheMode.NO_CACHE;
        // No caching, a cache time of -1 and one retry apply to every OkGo request that doesn't
        // override them.
        okGo.mCacheTime = -1L;
        okGo.mRetryCount = 1;
        // Common headers are created only once and then merged, so calling this again just re-puts
        // the same keys.
        if (okGo.mCommonHeaders == null) {
            okGo.mCommonHeaders = new HttpHeaders();
        }
        okGo.mCommonHeaders.put(headers);
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // Assigned first so that code reaching App.instance during the rest of onCreate sees this
        // object.
        instance = this;

        MultiDex.install(this);  
        ScreenUtils.putGlobal("Context", this);

        // Hawk must be built before the Hawk.get calls below. The defaults of "" keep these three
        // fields non-null.
        Hawk.init(this).build();
        
        App.deviceId = DeviceInfo.getMacAddress();
        App.deviceAccount = Hawk.get("device_account", "");
        App.devicePassword = Hawk.get("device_pwd", "");
        App.activationCode = Hawk.get("activation_code", "");
       
        initHttp();
        
         // 播放器配置，注意：此为全局配置
        int playerType = Hawk.get("play_type", 0);
        // Players are registered under ids 1 (IjkPlayer) and 2 (ExoPlayer). defaultPlanId takes
        // the stored play_type, which defaults to 0.
        PlayerInfo ijkPlayer = new PlayerInfo(1, IjkPlayer.class.getName(), "IjkPlayer");
        PlayerFactory.players.put(1, ijkPlayer);
        PlayerInfo exoPlayer = new PlayerInfo(2, ExoMediaPlayer.class.getName(), "ExoPlayer");
        PlayerFactory.players.put(2, exoPlayer);

        PlayerConfig.defaultPlanId = playerType;
        PlayerFactory.initialized = true;

        ScreenUtils.context = getApplicationContext();
        registerActivityLifecycleCallbacks(new AppLifecycleCallbacks(this));
        
        ContextHolder.context = this;
        
         // 中繁體配置初始化 
        ConversionType[] types = new ConversionType[]{
                ConversionType.SIMPLE_TO_HONGKONG, ConversionType.SIMPLE_TO_TAIWAN
        };
       
        Thread thread = new Thread(new ConverterInitTask(types));
        // As a daemon thread, it doesn't keep the process alive; the converter initialisation runs
        // alongside the rest of onCreate.
        thread.setDaemon(true);  // 守護线程
        thread.start();

        initHttp();

        // 清除无效账号
        if (TextUtils.equals(App.deviceId, App.deviceAccount)) {
            App.deviceAccount = "";
            Hawk.put("device_account", App.deviceAccount);
            App.devicePassword = "";
            Hawk.put("device_pwd", App.devicePassword);
        }
        
     // 设备信息初始化
       String channelName = App.deviceId;
        String userAgent = App.deviceAccount;
        String appSecret = App.devicePassword;
        String tokenValue = App.activationCode;
      DeviceInfo.context = this;
      DeviceInfo.packageName = "com.weldano.xo";
      DeviceInfo.appCode = "8898";
      DeviceInfo.appType = 8;
      DeviceInfo.deviceId = channelName;
      DeviceInfo.userAgent = userAgent;
      DeviceInfo.appSecret = appSecret;
      DeviceInfo.tokenValue = tokenValue;
      DeviceInfo.mode = 1;
        // Runs last because it reads DeviceInfo.appSecret and tokenValue, which are assigned just
        // above.
        initSignature();
    }

}
