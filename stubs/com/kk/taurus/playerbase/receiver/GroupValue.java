// Stand-in for the video-view library (not served by any registry): values shared by the covers of one group.
package com.kk.taurus.playerbase.receiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupValue {
    public final Map<String, Object> valueMap = new HashMap<>();
    public final List<IReceiverGroup.OnGroupValueUpdateListener> listeners = new ArrayList<>();

    /** Stores the value and tells every listener whose keys include this key. */
    public void putObject(String key, Object value) {
        valueMap.put(key, value);
        for (IReceiverGroup.OnGroupValueUpdateListener listener : new ArrayList<>(listeners)) {
            if (Arrays.asList(listener.filterKeys()).contains(key)) {
                listener.onValueUpdate(key, value);
            }
        }
    }

    public void registerOnGroupValueUpdateListener(IReceiverGroup.OnGroupValueUpdateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
