/*
 * Fades the image's alpha from 1.0 to 0.3 and back, 800 ms each way, without end, starting
 * whenever the view is attached. Detaching cancels the animation but leaves the stopped flag
 * alone, so a later attach restarts the pulse unless stop() ran first.
 */
package com.weldano.xo.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Logo image that pulses while the live screen loads. It starts by itself when attached and runs
 * until stop() is called.
 */
public class AnimLogoView extends ImageView {

    private ObjectAnimator animator;
    /**
     * Outlives detach, so once stop() sets it, a reattached view stays still.
     */
    private boolean stopped;

    public AnimLogoView(Context context) {
        super(context);
    }

    public AnimLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimLogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void start() {
        stopped = false;
        // The null check keeps a second start from stacking another animator on the same property.
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.3f);
            animator.setDuration(800);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
        }
    }

    public void stop() {
        stopped = true;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // cancel() leaves alpha wherever the pulse was, for example 0.5, so it is reset to fully
        // opaque.
        setAlpha(1.0f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!stopped) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }
}
