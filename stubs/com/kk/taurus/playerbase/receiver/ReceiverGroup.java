// Stand-in for the video-view library (not served by any registry): the receiver group that holds the covers by key.
package com.kk.taurus.playerbase.receiver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReceiverGroup implements IReceiverGroup {
    public final Map<String, BaseCover> covers = new LinkedHashMap<>();
    public final GroupValue groupValue;

    public ReceiverGroup(GroupValue groupValue) {
        this.groupValue = groupValue != null ? groupValue : new GroupValue();
    }

    /** Adds the cover under the key, binds it to this group, then runs its bind callback. */
    @Override
    public void addReceiver(String key, BaseCover cover) {
        cover.key = key;
        cover.group = this;
        covers.put(key, cover);
        cover.onBind();
    }

    @Override
    public BaseCover getReceiver(String key) {
        return covers.get(key);
    }

    @Override
    public GroupValue getGroupValue() {
        return groupValue;
    }

    public List<BaseCover> getCovers() {
        return new ArrayList<>(covers.values());
    }
}
