/*
 * Copies the GestureCover's view width and height into the cover after the first global layout
 * pass, then unregisters itself so it runs once per registration.
 */
package app.cover;

import android.view.ViewTreeObserver;

import com.weldano.xo.cover.GestureCover;

public class GestureLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final GestureCover cover;

    public GestureLayoutListener(GestureCover cover) {
        this.cover = cover;
    }

    @Override
    public void onGlobalLayout() {
        cover.width = cover.coverView.getWidth();
        cover.height = cover.coverView.getHeight();
        // Removing the listener here keeps later layout passes from overwriting the stored size.
        cover.coverView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
