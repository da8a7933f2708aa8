// Stand-in for the OkGo-style HTTP client (not served by any registry): response converter.
package com.lzy.okgo.convert;

public interface Converter<T> {
    /** Converts the raw response into T (runs on the worker thread). */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
