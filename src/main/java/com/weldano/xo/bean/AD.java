package com.weldano.xo.bean;

import java.util.List;

/**
 * An ad: the slots it is shown in and its image URL.
 */
public class AD {
    /**
     * One entry for each slot position the ad is placed in.
     */
    private List<Integer> ad_pos;
    private String ad_url;

    public List<Integer> getAd_pos() {
        return ad_pos;
    }

    public String getAd_url() {
        return ad_url;
    }
}
