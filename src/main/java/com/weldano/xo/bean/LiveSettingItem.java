/*
 * Holds one entry of a grouped settings list: the group and position it sits at, the label to
 * show, a track descriptor, and whether it is currently selected. All state is read and written
 * through plain accessors, with no checks.
 */
package com.weldano.xo.bean;

import com.kk.taurus.playerbase.player.ImTrackInfo;

public class LiveSettingItem {
    private int groupIndex;
    /**
     * Nothing here requires this to be set, so it may stay null.
     */
    private ImTrackInfo mImTrackInfo;
    private int itemIndex;
    private String itemName;

    /**
     * Starts unselected, and only setItemSelected changes it.
     */
    private boolean itemSelected = false;

    public int getGroupIndex() {
        return groupIndex;
    }

    public ImTrackInfo getImTrackInfo() {
        return mImTrackInfo;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public String getItemName() {
        return itemName;
    }

    public boolean isItemSelected() {
        return itemSelected;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public void setImTrackInfo(ImTrackInfo imTrackInfo) {
        mImTrackInfo = imTrackInfo;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemSelected(boolean itemSelected) {
        this.itemSelected = itemSelected;
    }
}
