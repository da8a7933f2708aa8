// Stand-in for the video-view library (not served by any registry): a data source (what to play).
package com.kk.taurus.playerbase.entity;

import java.io.Serializable;

public class DataSource implements Serializable {
    public String data;
    public String title;
    public boolean live;
    public boolean record;
    public int startPos;

    public DataSource(String data) {
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }
}
