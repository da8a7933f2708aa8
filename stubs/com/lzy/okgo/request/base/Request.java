// Stand-in for the OkGo-style HTTP client (not served by any registry): request base.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class Request<T, R extends Request> {
    public final String url;
    public Object tag;
    /**
     * This stub only stores the key and has no cache modes, unlike OkGo, whose cache policies read
     * and write the cache under this key.
     */
    public String cacheKey;
    public int retryCount;
    public final HttpParams params = new HttpParams();
    public final HttpHeaders headers = new HttpHeaders();

    public Request(String url) {
        this.url = url;
        OkGo go = OkGo.getInstance();
        // Only the common headers and the retry count are copied here; OkGo's own constructor also
        // adds the common params and default Accept-Language and User-Agent headers.
        headers.put(go.mCommonHeaders);
        retryCount = go.mRetryCount;
    }

    /** Builds the okhttp request (method, url, body) from url and params. */
    protected abstract okhttp3.Request.Builder generateRequest();

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    /**
     * Runs the call asynchronously. On the main thread: callback.onStart, then the call is built
     * and enqueued; the converter runs on the worker thread; then onSuccess or onError, then
     * onFinish, on the main thread.
     */
    public void execute(final AbsCallback<T> callback) {
        final OkGo go = OkGo.getInstance();
        go.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
                Call call;
                try {
                    okhttp3.Request.Builder builder = generateRequest();
                    for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
                        builder.header(header.getKey(), header.getValue());
                    }
                    builder.tag(tag);
                    call = go.getClient().newCall(builder.build());
                } catch (Throwable t) {
                    deliver(callback, Request.<T>errorResponse(t));
                    return;
                }
                call.enqueue(new Callback() {
                    int retried = 0;

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (e instanceof SocketTimeoutException && retried < retryCount) {
                            retried++;
                            call.clone().enqueue(this);
                            return;
                        }
                        deliver(callback, Request.<T>errorResponse(e));
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (!response.isSuccessful()) {
                            response.close();
                            deliver(callback, Request.<T>errorResponse(
                                    new IOException("HTTP " + response.code() + " " + response.message())));
                            return;
                        }
                        T body;
                        try {
                            body = callback.convertResponse(response);
                        } catch (Throwable t) {
                            response.close();
                            deliver(callback, Request.<T>errorResponse(t));
                            return;
                        }
                        deliver(callback, com.lzy.okgo.model.Response.success(body));
                    }
                });
            }
        });
    }

    private static <T> com.lzy.okgo.model.Response<T> errorResponse(Throwable t) {
        return com.lzy.okgo.model.Response.error(t);
    }

    private static <T> void deliver(final AbsCallback<T> callback, final com.lzy.okgo.model.Response<T> response) {
        OkGo.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (response.exception == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
