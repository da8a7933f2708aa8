// Stand-in for the OkGo-style HTTP client (not served by any registry): POST request (params as a form body).
package b.j.a.l;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class b_2<T> extends b.j.a.l.c.e_2<T, b_2<T>> {

    public b_2(String url) {
        super(url);
    }

    @Override
    protected Request.Builder generateRequest() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                form.add(entry.getKey(), value);
            }
        }
        return new Request.Builder().url(url).post(form.build());
    }
}
