/*
 * Read-only holder of three page counters; with no setters, each stays 0 until something fills the
 * private fields.
 */
package com.weldano.xo.bean;

/**
 * Page counters of a result list.
 */
public class VodPage {
    private int currentPage;
    private int pageCount;
    private int totalCount;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
