/*
 * Carries one filter style: a numeric id, two names, a key, a url and its list of categories.
 * selectedIndex sits beside these snake_case data fields and changes only through its setter.
 */
package com.weldano.xo.bean;

import java.util.List;

public class TypeFilter {
    private int style_id;
    private String style_name;
    private String style_name_en;
    private String style_key;
    private String url;
    private List<Category> category_list;

    /**
     * Defaults to 0, so the first entry counts as selected until setSelectedIndex is called; no
     * range check against category_list is made.
     */
    private int selectedIndex;

    public List<Category> getCategory_list() {
        return category_list;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getStyle_id() {
        return style_id;
    }

    public String getStyle_key() {
        return style_key;
    }

    public String getStyle_name() {
        return style_name;
    }

    public String getStyle_name_en() {
        return style_name_en;
    }

    public void setCategory_list(List<Category> category_list) {
        this.category_list = category_list;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setStyle_id(int style_id) {
        this.style_id = style_id;
    }

    public void setStyle_key(String style_key) {
        this.style_key = style_key;
    }

    public void setStyle_name(String style_name) {
        this.style_name = style_name;
    }

    public void setStyle_name_en(String style_name_en) {
        this.style_name_en = style_name_en;
    }


}
