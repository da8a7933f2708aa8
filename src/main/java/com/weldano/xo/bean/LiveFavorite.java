/*
 * Favourite-channel record with the same channel fields as LiveChannelItem, including tv_id mapped
 * to channelNum. Unlike that class, getName and getUrl return the stored values unchanged: there
 * is no locale conversion and no "*" substitution.
 */
package com.weldano.xo.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LiveFavorite {

    private ArrayList<String> channelSourceNames;
    private ArrayList<String> channelUrls;
    private boolean playing;

    public long tid;
    /**
     * Has no default value: it stays null after the no-arg constructor, where LiveChannelItem
     * defaults name to "".
     */
    public String name;

    public String name_en;// 英文频道名称

    private String key_word;
    
    public String logo;// 频道图标
     private String url;// 播放地址
  private String type;
    
  private long time;
  private int channelIndex;
  private int groupIndex;// 所属分组
    @SerializedName("tv_id")
    public int channelNum;// 频道号
  private int isFav;// 是否收藏

   private int noFav;

    /**
     * Public and not tied to any list here. No method in this class changes sourceNum or
     * sourceIndex.
     */
    public int sourceNum = 0;
    public int sourceIndex = 0;// 播放源号


     /**
      * The source lists aren't set here. The argument order differs from LiveChannelItem's
      * constructor, with isFav before channelNum and noFav last, and logo and url come before
      * key_word.
      */
     public LiveFavorite(long tid, String name, String name_en, String logo, String url, String key_word, String type, long time, int channelIndex, int groupIndex, int isFav, int channelNum, int noFav) {
        this.tid = tid;
        this.name = name;
        this.name_en = name_en;
        this.logo = logo;
        this.url = url;
        this.key_word = key_word;
        this.type = type;
        this.time = time;
        this.channelIndex = channelIndex;
        this.groupIndex = groupIndex;
        this.isFav = isFav;
        this.channelNum = channelNum;
        this.noFav = noFav;
    }

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public String getName() {
        return name;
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

    /**
     * Returns the raw stored URL, so any "*" in it is left as it is.
     */
    public String getUrl() {
        return url;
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
    
    /**
     * Leaves every field at its Java default: null references and zero numbers.
     */
    public LiveFavorite() {        
    }

}
