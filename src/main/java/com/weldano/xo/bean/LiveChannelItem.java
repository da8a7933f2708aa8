/*
 * Models one live channel: its metadata, a playback URL and a list of alternative sources.
 * sourceIndex moves through them in a ring. getName converts the name to the locale's script on
 * each read. getUrl substitutes the current account and signature from App into the stored URL at
 * call time, so it reflects later changes to those statics.
 */
package com.weldano.xo.bean;

import app.device.DeviceInfo;
import app.util.ScreenUtils;
import com.google.gson.annotations.SerializedName;

import com.weldano.xo.App;

import java.util.ArrayList;

public class LiveChannelItem {
    /**
     * Boxed Long, so it can be null, unlike tid.
     */
    public Long id;
  
     public long tid;
    public String name = "";
      
    public String name_en;// 英文频道名称

    private String key_word;
      
    public String logo;// 频道图标
       public String url;// 播放地址
    private String type;
      
    private long time;
    private int channelIndex;
    private int groupIndex;// 所属分组
    @SerializedName("tv_id")
     public int channelNum;// 频道号
    private int isFav;// 是否收藏

    private int noFav;

     
    private String password;// 密码
     
    /**
     * setChannelUrls keeps this equal to channelUrls.size(). Both fields are public, so a direct
     * write can break that pairing.
     */
    public int sourceNum = 0;
    public int sourceIndex = 0;// 播放源号
   
    public LiveChannelItem() {}

    /**
     * Parameter order differs from the field order: i goes to isFav, tv to channelNum and f to
     * noFav. The source lists aren't set, so sourceNum stays 0.
     */
    public LiveChannelItem(Long id, long tid, String n, String ne, String l, String u, String kw, String t, 
    long ti, int ci, int g, int i, int tv, int f, String p) {
        this.id = id;
        this.tid = tid;
        name = n;
        name_en = ne;
        logo = l;
        url = u;
        key_word = kw;
        type = t;
        time = ti;
        channelIndex = ci;
        groupIndex = g;
        isFav = i;
        channelNum = tv;
        noFav = f;
        password = p;
    }

    public Long getId() {
        return id;
    }

    public long getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }
    
    public void setId(Long id) {
        this.id = id;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    
    /**
     * Hong Kong is checked before Taiwan, and other locales get simplified text. The raw name is
     * left untouched.
     */
    public String getName() {

        if (DeviceInfo.isHongKongLocale()) {
            return ScreenUtils.toHongKong(name);
        } else if ( DeviceInfo.isTaiwanLocale()) {
            return ScreenUtils.toTaiwan(name);
        } else {
            return ScreenUtils.toSimplified(name);
        }
        

    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUrl() {
         return url.replace("*", App.deviceAccount + "/" + App.signature);
    
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKey_word() {
        return key_word;
    }


    public void setKey_word(String key_word) {
        this.key_word = key_word;
    }
    
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public int getIsFav() {
        return isFav;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

    public int getNoFav() {
        return noFav;
    }

    public void setNoFav(int noFav) {
        this.noFav = noFav;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
     
     private boolean playing;
     
    private ArrayList<String> channelSourceNames;

    private ArrayList<String> channelUrls;
    
    

    public int getSourceNum() {
        return sourceNum;
    }

    public int getSourceIndex() {
        return sourceIndex;
    }

    public void setSourceIndex(int sourceIndex) {
        this.sourceIndex = sourceIndex;
    }
    
    /**
     * Wraps from 0 to sourceNum - 1. Example: with 3 sources, 0 becomes 2. With sourceNum 0 it
     * ends at -1.
     */
    public void preSource() {
        sourceIndex--;
        if (sourceIndex < 0) {
            sourceIndex = sourceNum - 1;
        }
    }
    
     /**
      * Wraps only on exact equality. Example: with 3 sources, 2 becomes 0. With sourceNum 0 the
      * index just keeps increasing.
      */
     public void nextSource() {
        sourceIndex++;
        if (sourceIndex == sourceNum) {
            sourceIndex = 0;
        }
    }
    
    public String getSourceName() {
        // Throws if channelSourceNames is null or sourceIndex is outside its size. Only
        // channelUrls sets sourceNum, so the two lists must be kept the same length.
        return channelSourceNames.get(sourceIndex);
    }
    
    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
    
    public ArrayList<String> getChannelSourceNames() {
        return channelSourceNames;
    }

    public void setChannelSourceNames(ArrayList<String> channelSourceNames) {
        this.channelSourceNames = channelSourceNames;
    }
    
    public ArrayList<String> getChannelUrls() {
        return channelUrls;
    }

    public void setChannelUrls(ArrayList<String> channelUrls) {
        this.channelUrls = channelUrls;
        // The list is stored before its size is read, so passing null stores null and then throws
        // NullPointerException.
        sourceNum = channelUrls.size();
    }
    

    
}
