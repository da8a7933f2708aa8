/*
 * Base OkGo callback that adds signed parameters and a "version: 8" header to each request it
 * starts, and converts responses to T. On the first conversion T is read from the subclass's
 * generic superclass and cached in type. A new ResponseConverter then does the parsing.
 */
package app.net;

import app.device.DeviceInfo;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

import org.json.JSONException;

public abstract class TypedCallback<T> extends AbsCallback<T> {
    public Type type;

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        request.params(DeviceInfo.buildSignedParams());
        request.headers("version", "8");
    }

    @Override
    public T convertResponse(Response response) throws JSONException, IOException {
        if (type == null) {
            // Example: for UpdateCallback, which extends TypedCallback<Header<Update>>, this
            // yields Header<Update>; subclasses must name a concrete T for the cast to hold.
            Type superclass = getClass().getGenericSuperclass();
            //noinspection ConstantConditions
            type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }

        ResponseConverter<T> converter = new ResponseConverter<>(type);
        return converter.convertResponse(response);
    }
}
