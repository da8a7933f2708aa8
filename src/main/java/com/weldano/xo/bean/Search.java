package com.weldano.xo.bean;

import java.util.List;

/**
 * One page of search or filter results with the server's page counters.
 */
public class Search {
    private List<Vod> vod_data;
    private VodPage vod_page;

    public List<Vod> getVod_data() {
        return vod_data;
    }

    public void setVod_data(List<Vod> vod_data) {
        this.vod_data = vod_data;
    }

    public VodPage getVod_page() {
        return vod_page;
    }

    public void setVod_page(VodPage vod_page) {
        this.vod_page = vod_page;
    }
}
