/*
 * Describes an available app release: package, numeric and display version, size, download url, an
 * md5 digest of the file, a force-update flag, a time string and release notes. Every field is
 * plain storage behind a getter and setter, with no validation.
 */
package com.weldano.xo.bean;

public class Update {
    private String app_pkg;
    /**
     * An int, so two version codes can be compared numerically, unlike version_name, which is only
     * text.
     */
    private int version_code;
    private String version_name;
    private int app_size;
    private String app_url;
    private String app_md5;
    /**
     * Stored as an int rather than a boolean, and nothing here interprets its value.
     */
    private int app_force_update;
    private String update_time;
    private String app_content;

    public String getApp_content() {
        return app_content;
    }

    public int getApp_force_update() {
        return app_force_update;
    }

    public String getApp_md5() {
        return app_md5;
    }

    public String getApp_pkg() {
        return app_pkg;
    }

    public int getApp_size() {
        return app_size;
    }

    public String getApp_url() {
        return app_url;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setApp_content(String app_content) {
        this.app_content = app_content;
    }

    public void setApp_force_update(int app_force_update) {
        this.app_force_update = app_force_update;
    }

    public void setApp_md5(String app_md5) {
        this.app_md5 = app_md5;
    }

    public void setApp_pkg(String app_pkg) {
        this.app_pkg = app_pkg;
    }

    public void setApp_size(int app_size) {
        this.app_size = app_size;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }
}
