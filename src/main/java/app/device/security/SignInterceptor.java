package app.device.security;

import android.content.Context;

import app.device.crypto.CipherHelper;

import com.weldano.xo.App;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs requests to the app's own hosts: each such request gets a {@code timestamp} header (epoch
 * seconds) and a {@code sign} header, the MD5 of path + timestamp + App.signature. Requests to any
 * other host pass unchanged; nothing is redirected.
 */
public class SignInterceptor implements Interceptor {

    /** Hook for the owner; no callbacks are defined. */
    public interface Listener {
    }

    public final Context context;
    public final String[] hosts;
    public final Listener listener;

    public SignInterceptor(Context context, String[] hosts, Listener listener) {
        this.context = context;
        this.hosts = hosts;
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Other hosts get neither header.
        if (!isOwnHost(request.url())) {
            return chain.proceed(request);
        }
        // Whole epoch seconds, e.g. 12345678 ms gives "12345".
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // Only the encoded path is signed, without host or query. The server must hash the same
        // concatenation.
        String sign = CipherHelper.getInstance().sign(request.url().encodedPath() + timestamp + App.signature);
        // header() replaces an existing value of the same name, so a request never carries two
        // sign headers.
        return chain.proceed(request.newBuilder()
                .header("timestamp", timestamp)
                .header("sign", sign)
                .build());
    }

    private boolean isOwnHost(HttpUrl url) {
        if (hosts == null) return false;
        for (String host : hosts) {
            // Entries need a scheme. HttpUrl.parse gives null for a bare host name, and such an
            // entry never matches.
            HttpUrl hostUrl = host == null ? null : HttpUrl.parse(host);
            // Only the host is compared; the scheme and port are ignored.
            if (hostUrl != null && hostUrl.host().equalsIgnoreCase(url.host())) {
                return true;
            }
        }
        return false;
    }
}
