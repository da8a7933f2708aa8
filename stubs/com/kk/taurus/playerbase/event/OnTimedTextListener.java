// Stand-in for the video-view library (not served by any registry): receives the timed text (subtitles) of the player.
package com.kk.taurus.playerbase.event;

public interface OnTimedTextListener {
}
