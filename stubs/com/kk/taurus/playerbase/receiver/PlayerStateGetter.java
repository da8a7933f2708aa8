// Stand-in for the video-view library (not served by any registry): read access to the player's state for covers.
package com.kk.taurus.playerbase.receiver;

public interface PlayerStateGetter {
    int getState();

    /** Whether the player is buffering. */
    boolean isBuffering();

    int getCurrentPosition();

    int getDuration();
}
