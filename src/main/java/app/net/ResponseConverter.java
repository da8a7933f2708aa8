/*
 * Turns an OkHttp response body into T by reading it with a Gson JsonReader through
 * DeviceInfo.fromJson. The target is chosen from type, or from rawClass when type is null.
 * LzyResponse<Void> is read as SimpleResponse and converted. A plain Class goes through parseBody,
 * which returns String, JSONObject and JSONArray straight from the body text. Each parsing path
 * closes the response once it has read the body.
 */
package app.net;

import app.device.DeviceInfo;

import com.lzy.okgo.convert.Converter;
import com.weldano.xo.bean.LzyResponse;
import com.weldano.xo.bean.SimpleResponse;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseConverter<T> implements Converter<T> {

    /**
     * 自动解析传递过来的 type
     */
    public Type type;

    /**
     * Consulted only when type is null, and then it takes precedence over the generic-superclass
     * lookup.
     */
    public Class<T> rawClass;

    public ResponseConverter(Type type) {
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T convertResponse(Response response) throws JSONException, IOException {
        T data = null;

        if (type == null) {
            if (rawClass != null) return parseBody(response, rawClass);
            else {
                Type genType = ResponseConverter.class.getGenericSuperclass();
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            }
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            if (parameterizedType != null) {
                ResponseBody body = response.body();
                // A response without a body yields null rather than an exception.
                if (body == null) return null;

                com.google.gson.stream.JsonReader jsonReader = new com.google.gson.stream.JsonReader(body.charStream());

                Type rawType = parameterizedType.getRawType();                          //泛型的实际类型
                Type typeArgument = parameterizedType.getActualTypeArguments()[0];      //泛型的参数

                // Example: for LzyResponse<Void> rawType is LzyResponse.class and typeArgument is
                // Void.class, so the middle branch runs; for LzyResponse<String> or List<String>
                // the body is parsed straight into the full parameterized type.
                if (rawType != LzyResponse.class) {
                    // not wrapped in LzyResponse: parse straight into the requested type
                    data = (T) DeviceInfo.fromJson(jsonReader, parameterizedType);
                    // Closing comes only after fromJson has finished reading from the char stream.
                    response.close();
                } else if (typeArgument == Void.class) {
                    // LzyResponse<Void>: parse as SimpleResponse and convert
                    SimpleResponse simpleResponse = (SimpleResponse) DeviceInfo.fromJson(jsonReader, SimpleResponse.class);
                    response.close();
                    // The SimpleResponse is turned into an LzyResponse by toLzyResponse, and that
                    // result is returned as T.
                    data = (T) simpleResponse.toLzyResponse();
                } else {
                    data = (T) DeviceInfo.fromJson(jsonReader, parameterizedType);
                    response.close();
                }
            }
            return data;
        }
        if (type instanceof Class) {
            return parseBody(response, (Class<?>) type);
        }
        // Any other Type, such as a generic array type, is parsed directly; with no body, data
        // stays null.
        if (type != null) {
            ResponseBody body = response.body();
            if (body != null) {
                data = (T) DeviceInfo.fromJson(new com.google.gson.stream.JsonReader(body.charStream()), type);
                response.close();
            }
        }
        return data;
    }

    /**
     * Returns null for a null class or a missing body; otherwise returns either the body text in
     * the requested form or the result of DeviceInfo.fromJson.
     */
    @SuppressWarnings("unchecked")
    public final T parseBody(Response response, Class<?> clazz) throws JSONException, IOException {
        if (clazz == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        // For String, JSONObject and JSONArray this reader is never read; body.string() consumes
        // the whole body instead, and OkHttp closes the body after string().
        com.google.gson.stream.JsonReader jsonReader = new com.google.gson.stream.JsonReader(body.charStream());

        if (clazz == String.class) {
            return (T) body.string();
        }
        if (clazz == JSONObject.class) {
            return (T) new JSONObject(body.string());
        }
        if (clazz == JSONArray.class) {
            return (T) new JSONArray(body.string());
        }
        T data = (T) DeviceInfo.fromJson(jsonReader, clazz);
        response.close();
        return data;
    }
}
