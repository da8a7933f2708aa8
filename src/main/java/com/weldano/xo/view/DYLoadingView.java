/*
 * Draws a pair of circles that slide past each other in 350 ms, trading colours at each repeat so
 * the motion looks unbroken. updateAnimation is the one place that creates or drops the animator;
 * the attach, detach and both visibility callbacks just call it. It runs the animation only while
 * the view is attached and both the view and its window are visible. The animator writes fraction
 * and invalidates, and onDraw turns fraction and swapped into the two positions and colours.
 */
package com.weldano.xo.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Loading indicator of two dots that keep swapping places. It animates by itself whenever it is
 * attached and visible, and stops when hidden or detached.
 */
public class DYLoadingView extends View {

    private static final long DURATION = 350L;

    private final Paint leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * Goes from 0 to 1 across one crossing, eased by the interpolator; it is reset to 0 when the
     * animator is dropped, so a stopped view draws the dots at rest.
     */
    private float fraction;
    /**
     * Not reset on stop, so a restarted view can begin with the colours in either order.
     */
    private boolean swapped;

    public DYLoadingView(Context context) {
        this(context, null);
    }

    public DYLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DYLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        leftPaint.setColor(Color.parseColor("#FF355E"));
        rightPaint.setColor(Color.parseColor("#00EEEE"));
    }

    private void updateAnimation() {
        // All three conditions are rechecked on every call, and the animator null checks make a
        // call with no change in state do nothing.
        boolean shouldRun = isAttachedToWindow() && getVisibility() == VISIBLE && getWindowVisibility() == VISIBLE;
        if (shouldRun && animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(DURATION);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    fraction = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(android.animation.Animator animation) {
                    // At the repeat, fraction goes from 1 back to 0 and each dot jumps to the
                    // other end; flipping the paints puts each colour back where it just arrived,
                    // so the jump is not visible.
                    swapped = !swapped;
                }
            });
            animator.start();
        } else if (!shouldRun && animator != null) {
            animator.cancel();
            animator = null;
            fraction = 0f;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        updateAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A quarter of the width leaves room for both dots side by side, and half the height for
        // one; for example, 100 by 40 px gives min(25, 20) × 0.8 = 16, so the centres run from 34
        // to 66.
        float radius = Math.min(getWidth() / 4f, getHeight() / 2f) * 0.8f;
        float centerY = getHeight() / 2f;
        float start = getWidth() / 2f - radius;
        float end = getWidth() / 2f + radius;
        float distance = (end - start) * fraction;
        Paint first = swapped ? rightPaint : leftPaint;
        Paint second = swapped ? leftPaint : rightPaint;
        // The dot moving right passes in front of the one moving left.
        canvas.drawCircle(end - distance, centerY, radius, second);
        canvas.drawCircle(start + distance, centerY, radius, first);
    }
}
