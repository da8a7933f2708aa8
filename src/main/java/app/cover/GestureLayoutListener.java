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
        cover.width = cover.f_2.getWidth();
        cover.height = cover.f_2.getHeight();
        cover.f_2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
