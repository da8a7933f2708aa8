// Stand-in for the video-view library (not served by any registry): values shared by the covers of one group.
package b.i.a.a.h;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupValue {
    public final Map<String, Object> a = new HashMap<>();
    public final List<j.a_2> listeners = new ArrayList<>();

    /** Stores the value and tells every listener whose keys include this key. */
    public void b(String key, Object value) {
        a.put(key, value);
        for (j.a_2 listener : new ArrayList<>(listeners)) {
            if (Arrays.asList(listener.a()).contains(key)) {
                listener.b(key, value);
            }
        }
    }

    public void registerOnGroupValueUpdateListener(j.a_2 listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
