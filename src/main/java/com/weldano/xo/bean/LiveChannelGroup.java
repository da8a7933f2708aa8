/*
 * Describes one live-channel group: an index, a name and an English name (bound by Gson to the
 * JSON keys "name" and "name_en"), a password, its channel list and a selected flag. getGroupName
 * converts the stored name to the locale's script on every read, while the setter keeps the raw
 * text.
 */
package com.weldano.xo.bean;

import app.device.DeviceInfo;
import app.util.ScreenUtils;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveChannelGroup {
    private long groupIndex;
    
    
    public long getGroupIndex() {
        return groupIndex;
    }

    /**
     * Defaults to "" so that a group built without a name still passes a non-null string to the
     * conversion.
     */
    @SerializedName("name")
    public String groupName = "";
    
    @SerializedName("name_en")
    private String groupNameEn;
    
    private String password;
    
    private List<LiveChannelItem> list;
    
    private boolean selected;
    
    
     public LiveChannelGroup() {}
    
     /**
      * The channel list isn't set here, so getLiveChannels returns null until setLiveChannels is
      * called.
      */
     public LiveChannelGroup(long i, String n, String ne, String p) {
            groupIndex = i;
            groupName = n;
            groupNameEn = ne;
            password = p;
             
     }
     
     /**
      * Hong Kong is checked before Taiwan, and all other locales get simplified text. The field
      * itself isn't modified.
      */
     public String getGroupName() {
            
            if (DeviceInfo.isHongKongLocale()) {
            return ScreenUtils.toHongKong(groupName);
            } else if ( DeviceInfo.isTaiwanLocale()) {
                    return ScreenUtils.toTaiwan(groupName);
            } else {
                    return ScreenUtils.toSimplified(groupName);
            }
    }

     

    /**
     * Both setGroupIndex overloads write the same long field; an int argument is widened.
     */
    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }
    
    public void setGroupIndex(long groupIndex) {
        this.groupIndex = groupIndex;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupNameEn() {
        return groupNameEn;
    }

    public void setGroupNameEn(String groupNameEn) {
        this.groupNameEn = groupNameEn;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Returns the field itself, so changes to the returned list change this group. With Gson it
     * fills from the JSON key "list".
     */
    public List<LiveChannelItem> getLiveChannels() {
        return list;
    }

    public void setLiveChannels(List<LiveChannelItem> liveChannels) {
        this.list = liveChannels;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
