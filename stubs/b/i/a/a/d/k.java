// Stand-in for the video-view library (not served by any registry): receives the timed text (subtitles) of the player.
package b.i.a.a.d;

public interface k {
}
