package com.weldano.xo.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import app.cover.GestureLayoutListener;
import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;
import com.weldano.xo.R;

/**
 * Seek gesture layer. A horizontal slide (touch, or D-pad offsets from the activity) moves a
 * pending seek position by the slid fraction of the duration and shows it on the controller's
 * seek bar; the seek is sent when the gesture ends.
 */
public class GestureCover extends BaseCover implements OnTouchGestureListener {
    public int width;
    public int height;
    /** D-pad offsets are divided by this to give the slid fraction. */
    public float slideRange = 500f;
    /** Pending seek position in ms; -1 until a slide happened. */
    public long seekProgress = -1;
    public boolean horizontalSlide;
    /** Whether the current touch scroll was found to be horizontal. */
    public boolean scrollHorizontal;
    public boolean firstScroll;

    public GestureCover(Context context) {
        super(context);
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.cover_gesture, null);
    }

    @Override
    public void onCoverAttached() {
        coverView.getViewTreeObserver().addOnGlobalLayoutListener(new GestureLayoutListener(this));
    }

    /**
     * Moves the pending seek position by percent of the duration from the current position, stops
     * the controller's timer updates and shows the position on its seek bar.
     */
    public void onHorizontalSlide(float percent) {
        PlayerStateGetter getter = getPlayerStateGetter();
        if (getter == null) return;
        int duration = getter.getDuration();
        // With a zero or unknown duration there is nothing to scale the slide by, so the pending
        // seek is left as it was.
        if (duration <= 0) return;
        horizontalSlide = true;
        // Stops the controller's timer from overwriting the seek bar while sliding; onEndGesture
        // turns it back on only when no seek is sent.
        getGroupValue().putObject("timer_update_enable", Boolean.FALSE);
        // The offset is taken from the playing position, not from the last pending one, because
        // the touch delta is measured from the gesture's first event. Example: position 60000,
        // duration 600000, percent 0.1 gives 120000.
        long newPosition = getter.getCurrentPosition() + (long) (percent * duration);
        // Clamped to 0..duration; percent -0.5 from 60000 in 600000 gives 0.
        newPosition = Math.max(0, Math.min(duration, newPosition));
        seekProgress = newPosition;
        Bundle bundle = BundlePool.obtain();
        // The value fits an int because it is clamped to duration, which is itself an int.
        bundle.putInt("int_arg1", (int) newPosition);
        bundle.putInt("int_arg2", duration);
        notifyReceiverPrivateEvent("controller_cover", -201, bundle);
    }

    /** Asks the video view to seek to progress ms. */
    public void sendSeekEvent(int progress) {
        getGroupValue().putObject("timer_update_enable", Boolean.FALSE);
        Bundle bundle = BundlePool.obtain();
        bundle.putInt("int_data", progress);
        notifyReceiverEvent(-66005, bundle);
    }

    @Override
    public void onSingleTapConfirmed(MotionEvent event) {
    }

    @Override
    public void onDoubleTap(MotionEvent event) {
    }

    @Override
    public void onDown(MotionEvent event) {
        // Cleared on every touch down so that a plain tap does not resend the previous seek.
        horizontalSlide = false;
        firstScroll = true;
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public void onScroll(MotionEvent firstEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
        // width must be positive because it is used as a divisor below.
        if (firstEvent == null || width <= 0) return;
        float deltaX = currentEvent.getX() - firstEvent.getX();
        float deltaY = currentEvent.getY() - firstEvent.getY();
        if (firstScroll) {
            // The direction is decided once, on the first scroll event of a gesture, and onDown
            // re-arms it.
            scrollHorizontal = Math.abs(deltaX) >= Math.abs(deltaY);
            firstScroll = false;
        }
        if (scrollHorizontal) {
            // The fraction of the view width slid since touch down. Sliding across the full width
            // moves by the whole duration.
            onHorizontalSlide(deltaX / width);
        }
    }

    /** Sends the pending seek if a slide happened, otherwise turns the timer updates back on. */
    @Override
    public void onEndGesture() {
        // Needs both a pending position and a slide in this gesture. A slide with no usable
        // duration leaves horizontalSlide false.
        if (seekProgress >= 0 && horizontalSlide) {
            sendSeekEvent((int) seekProgress);
            seekProgress = 0;
        } else {
            getGroupValue().putObject("timer_update_enable", Boolean.TRUE);
        }
        horizontalSlide = false;
    }
}
