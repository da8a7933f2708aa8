package com.weldano.xo.bean;

import java.util.List;

/**
 * One page of search or filter results with the server's page counters.
 */
public class Search {
    /**
     * The getter returns this list itself, so changes to it show here.
     */
    private List<Vod> vod_data;
    private VodPage vod_page;

    public List<Vod> getVod_data() {
        return vod_data;
    }

    public VodPage getVod_page() {
        return vod_page;
    }
}
