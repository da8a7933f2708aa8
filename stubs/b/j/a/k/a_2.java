// Stand-in for the OkGo-style HTTP client (not served by any registry): HTTP headers.
package b.j.a.k;

import java.util.LinkedHashMap;

public class a_2 {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }

    public void put(a_2 headers) {
        if (headers != null) {
            headersMap.putAll(headers.headersMap);
        }
    }
}
