/*
 * Stores the LiveGestureCover's view width and height on the cover after the first global layout
 * pass, then removes itself so later passes do not fire it again.
 */
package app.cover;

import android.view.ViewTreeObserver;

import com.weldano.xo.cover.LiveGestureCover;

public class LiveGestureLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LiveGestureCover cover;

    public LiveGestureLayoutListener(LiveGestureCover cover) {
        this.cover = cover;
    }

    @Override
    public void onGlobalLayout() {
        cover.width = cover.coverView.getWidth();
        cover.height = cover.coverView.getHeight();
        cover.coverView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
