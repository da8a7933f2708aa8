// Stand-in for the video-view library (not served by any registry): a cover that wants the playback timer.
package com.kk.taurus.playerbase.player;

public interface OnTimerUpdateListener {
    void onTimerUpdate(int currentPosition, int duration, int bufferPercentage);
}
