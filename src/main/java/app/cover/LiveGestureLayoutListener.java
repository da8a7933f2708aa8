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
        cover.width = cover.f_2.getWidth();
        cover.height = cover.f_2.getHeight();
        cover.f_2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
