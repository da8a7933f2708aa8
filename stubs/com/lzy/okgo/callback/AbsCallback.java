// Stand-in for the OkGo-style HTTP client (not served by any registry): callback base.
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Called on the main thread in the order onStart (before the call is built), then onSuccess or
 * onError, then onFinish; the converter method convertResponse runs on the worker thread in between.
 */
public abstract class AbsCallback<T> implements Converter<T> {

    /** The request can still be changed here. */
    public void onStart(Request<T, ? extends Request> request) {
    }

    /**
     * Unlike OkGo's, no onCacheSuccess or uploadProgress exists here.
     */
    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        if (response != null && response.exception != null) {
            response.exception.printStackTrace();
        }
    }

    public void onFinish() {
    }

    /** Download progress, reported by FileCallback. */
    public void downloadProgress(Progress progress) {
    }
}
