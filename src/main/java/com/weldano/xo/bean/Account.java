/*
 * Plain holder for account data: IP, credentials, device type, end time, activation code, plus
 * lists of Update and AD records. Each field has a get/set pair that stores and returns the value
 * unchanged, with no validation, so a field the source doesn't supply stays null or zero.
 */
package com.weldano.xo.bean;

import java.util.List;

public class Account {
    private String ip;
    private String account;
    private String pwd;
    private int dev_type;
    private long endtime;
    private String activation_code;

     /**
      * Null until set. The getter returns the same list object, not a copy.
      */
     private List<Update> ups;

      private List<AD> ads;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getDev_type() {
        return dev_type;
    }

    public void setDev_type(int dev_type) {
        this.dev_type = dev_type;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public String getActivation_code() {
        return activation_code;
    }

    public void setActivation_code(String activation_code) {
        this.activation_code = activation_code;
    }


    public List<Update> getUps() {
        return ups;
    }

    public void setUps(List<Update> ups) {
        this.ups = ups;
    }

    public List<AD> getAds() {
        return ads;
    }

    public void setAds(List<AD> ads) {
        this.ads = ads;
    }

}
