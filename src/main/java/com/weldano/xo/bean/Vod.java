/*
 * Holds one video entry: id, names, type, rating, image paths, description, date and a list of
 * urls. The getters for name, type and description convert the stored text to the script of the
 * device locale on every call. They check Hong Kong first, then Taiwan, and fall back to
 * simplified characters otherwise. The other getters return fields as stored.
 */
package com.weldano.xo.bean;

import app.device.DeviceInfo;
import app.util.ScreenUtils;

import java.io.Serializable;
import java.util.List;

public class Vod implements Serializable {
    private long vod_id;
    private String vod_name;
    private String vod_type;
    private String vod_name_en;
    private String vod_rating;
    private String vod_bak;
    private String vod_big;
    private String vod_desc;
    private String vod_date;
    private String vod_nor;
    private List<String> vod_url;

    /**
     * Nothing is cached, so the conversion runs again on each call and a locale change shows up
     * the next time the name is read.
     */
    public String getName() {
        if (DeviceInfo.isHongKongLocale()) {
            return ScreenUtils.convertToHongKong(vod_name);
        } else if (DeviceInfo.isTaiwanLocale()) {
            return ScreenUtils.convertToTaiwan(vod_name);
        }
        return ScreenUtils.convertToSimplified(vod_name);
    }

    /**
     * Returns vod_name_en as stored, with no locale conversion.
     */
    public String getTitle() {
        return vod_name_en;
    }

    public List<String> getUrls() {
        return vod_url;
    }

    public String getVod_bak() {
        return vod_bak;
    }

    /**
     * Falls back to vod_nor when vod_big is the empty string; for example, vod_big "" with vod_nor
     * "a.jpg" returns "a.jpg".
     */
    public String getVod_big() {
        return vod_big.isEmpty() ? vod_nor : vod_big;
    }

    public String getVod_date() {
        return vod_date;
    }

    public String getVod_desc() {
        if (DeviceInfo.isHongKongLocale()) {
            //繁体、香港
            return ScreenUtils.convertToHongKong(vod_desc);
        } else if (DeviceInfo.isTaiwanLocale()) {
            //繁体、台湾
            return ScreenUtils.convertToTaiwan(vod_desc);
        }
        return ScreenUtils.convertToSimplified(vod_desc);
    }

    public long getVod_id() {
        return vod_id;
    }

    public String getVod_nor() {
        return vod_nor;
    }

    public String getVod_rating() {
        return vod_rating;
    }

    /**
     * Uses the same locale order as getName and getVod_desc, so all three pick the same script.
     */
    public String getVod_type() {
        if (DeviceInfo.isHongKongLocale()) {
            return ScreenUtils.convertToHongKong(vod_type);
        } else if (DeviceInfo.isTaiwanLocale()) {
            return ScreenUtils.convertToTaiwan(vod_type);
        }
        return ScreenUtils.convertToSimplified(vod_type);
    }

    public void setName(String vod_name) {
        this.vod_name = vod_name;
    }

    public void setTitle(String vod_name_en) {
        this.vod_name_en = vod_name_en;
    }

    public void setUrls(List<String> vod_url) {
        this.vod_url = vod_url;
    }

    public void setVod_bak(String vod_bak) {
        this.vod_bak = vod_bak;
    }

    public void setVod_big(String vod_big) {
        this.vod_big = vod_big;
    }

    public void setVod_date(String vod_date) {
        this.vod_date = vod_date;
    }

    public void setVod_desc(String vod_desc) {
        this.vod_desc = vod_desc;
    }

    public void setVod_id(long vod_id) {
        this.vod_id = vod_id;
    }

    public void setVod_nor(String vod_nor) {
        this.vod_nor = vod_nor;
    }

    public void setVod_rating(String vod_rating) {
        this.vod_rating = vod_rating;
    }

    public void setVod_type(String vod_type) {
        this.vod_type = vod_type;
    }
}
