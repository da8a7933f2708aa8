// Stand-in for the OkGo-style HTTP client (not served by any registry): the response handed to callbacks.
package com.lzy.okgo.model;

/**
 * No raw response or cache flag.
 */
public class Response<T> {
    /** The converted body (null on error). */
    public T body;
    /** What went wrong (null on success). */
    public Throwable exception;

    public static <T> Response<T> success(T body) {
        Response<T> response = new Response<>();
        response.body = body;
        return response;
    }

    public static <T> Response<T> error(Throwable exception) {
        Response<T> response = new Response<>();
        response.exception = exception;
        return response;
    }
}
