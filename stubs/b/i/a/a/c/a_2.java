// Stand-in for the video-view library (not served by any registry): a data source (what to play).
package b.i.a.a.c;

import java.io.Serializable;

public class a_2 implements Serializable {
    public String data;
    public String title;
    public boolean live;
    public boolean record;
    public int startPos;

    public a_2(String data) {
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
