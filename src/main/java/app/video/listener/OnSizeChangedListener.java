/*
 * Callback that receives a new width and height as two ints.
 */
package app.video.listener;

public interface OnSizeChangedListener {
    void onSizeChanged(int width, int height);
}
