// Stand-in for the OkGo-style HTTP client (not served by any registry): the client singleton, over okhttp3.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {
    /** Application context. */
    public Application context;
    /** Main-thread handler that delivers callbacks. */
    public Handler mDelivery;
    /** The shared client. */
    public OkHttpClient okHttpClient;
    /** Headers added to every request. */
    public HttpHeaders mCommonHeaders;
    /** Retries after a timeout. */
    public int mRetryCount;
    /** Cache mode (only NO_CACHE is supported). */
    public CacheMode mCacheMode;
    /** Cache time in ms (-1 = forever; unused under NO_CACHE). */
    public long mCacheTime;

    private static class OkGoHolder {
        private static final OkGo holder = new OkGo();
    }

    public static OkGo getInstance() {
        return OkGoHolder.holder;
    }

    public OkHttpClient getClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    /** Runs the task on the Android main thread. */
    public void post(Runnable task) {
        if (mDelivery == null) {
            mDelivery = new Handler(Looper.getMainLooper());
        }
        mDelivery.post(task);
    }

    /** Cancels queued and running calls whose request carries the given tag. */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        OkHttpClient client = getClient();
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
