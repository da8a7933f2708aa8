/*
 * Holds one category: id, name, query params, English name and a selected flag. Only getType_name
 * transforms anything: it converts the stored name to the script for the device locale each time
 * it is read. The setter stores the raw text.
 */
package com.weldano.xo.bean;

import app.device.DeviceInfo;
import app.util.ScreenUtils;

public class Category {
    private int type_id;// 分类ID
    private String type_name;// 分类名称
    private String params;// 查询筛选参数
    private boolean isSelected;// 是否当前选中
    private String type_name_en;// 英文分类


    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    /**
     * Hong Kong is checked before Taiwan, and every other locale gets the simplified form. The
     * stored field is never changed, so repeated reads convert again.
     */
    public String getType_name() {

        if (DeviceInfo.isHongKongLocale()) {
            return ScreenUtils.toHongKong(type_name);
        } else if ( DeviceInfo.isTaiwanLocale()) {
            return ScreenUtils.toTaiwan(type_name);
        } else {
            return ScreenUtils.toSimplified(type_name);
        }
        

    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public String getType_name_en() {
        return type_name_en;
    }

    public void setType_name_en(String type_name_en) {
        this.type_name_en = type_name_en;
    }


}
