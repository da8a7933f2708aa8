// Stand-in for the video-view library (not served by any registry): the receiver group that holds the covers by key.
package b.i.a.a.h;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class m implements j {
    public final Map<String, b_2> covers = new LinkedHashMap<>();
    public final GroupValue groupValue;

    public m(GroupValue groupValue) {
        this.groupValue = groupValue != null ? groupValue : new GroupValue();
    }

    /** Adds the cover under the key, binds it to this group, then runs its bind callback. */
    @Override
    public void d(String key, b_2 cover) {
        cover.key = key;
        cover.group = this;
        covers.put(key, cover);
        cover.d();
    }

    @Override
    public b_2 c(String key) {
        return covers.get(key);
    }

    @Override
    public GroupValue getGroupValue() {
        return groupValue;
    }

    public List<b_2> getCovers() {
        return new ArrayList<>(covers.values());
    }
}
