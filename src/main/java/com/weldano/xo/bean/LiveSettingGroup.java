/*
 * Plain holder of one settings group; each getter and setter reads or writes one field directly
 * with no checks, and the item list is kept as the reference passed in.
 */
package com.weldano.xo.bean;

import java.util.List;

/**
 * One group of the live settings panel: its index, its name and its items.
 */
public class LiveSettingGroup {
    /**
     * Stored as given; nothing here ties it to a position in a list.
     */
    private int groupIndex;
    private String groupName;
    private List<LiveSettingItem> liveSettingItems;

    public int getGroupIndex() {
        return groupIndex;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<LiveSettingItem> getLiveSettingItems() {
        return liveSettingItems;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setLiveSettingItems(List<LiveSettingItem> liveSettingItems) {
        this.liveSettingItems = liveSettingItems;
    }
}
