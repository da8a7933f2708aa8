// Stand-in for the OkGo-style HTTP client (not served by any registry): logging interceptor. App sets it to
// print nothing, so requests pass through it unlogged.
package com.lzy.okgo.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        /**
         * OkGo also has BASIC, HEADERS and BODY.
         */
        NONE
    }

    /** Print level. */
    public volatile Level printLevel = Level.NONE;
    /** Level the lines are logged at. */
    public java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
    }

    /** Sets the print level. */
    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
