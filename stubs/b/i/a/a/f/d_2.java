// Stand-in for the video-view library (not served by any registry): a cover that wants the playback timer.
package b.i.a.a.f;

public interface d_2 {
    void g(int currentPosition, int duration, int bufferPercentage);
}
