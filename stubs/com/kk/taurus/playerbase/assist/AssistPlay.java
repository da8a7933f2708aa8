// Stand-in for the video-view library (not served by any registry): a player that can be driven by an assist event handler.
package com.kk.taurus.playerbase.assist;

public interface AssistPlay {
    void pause();

    void resume();

    void seekTo(int msc);
}
