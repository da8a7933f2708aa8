/*
 * Relays each gesture callback from the player's touch handling to one replaceable listener,
 * unchanged and in the order received; while no listener is set, every gesture is dropped. The
 * layout is inflated without a parent, and on attach the cover hands itself to a
 * LiveGestureLayoutListener registered on that view's tree observer.
 */
package com.weldano.xo.cover;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import app.cover.LiveGestureLayoutListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;
import com.weldano.xo.R;

/**
 * Touch layer of the live screen: passes every gesture on the video view to the listener set with
 * setOnTouchGestureListener.
 */
public class LiveGestureCover extends BaseCover implements OnTouchGestureListener {
    /**
     * Public and never assigned in this class; the layout listener registered in onCoverAttached
     * receives this instance.
     */
    public int width;
    public int height;
    /**
     * Stays null until setOnTouchGestureListener is called; each callback checks it first, so a
     * null listener makes every gesture a no-op, and setting null again turns forwarding off.
     */
    public OnTouchGestureListener onTouchGestureListener;

    public LiveGestureCover(Context context) {
        super(context);
    }

    public void setOnTouchGestureListener(OnTouchGestureListener listener) {
        onTouchGestureListener = listener;
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.cover_live_gesture, null);
    }

    @Override
    public void onCoverAttached() {
        coverView.getViewTreeObserver().addOnGlobalLayoutListener(new LiveGestureLayoutListener(this));
    }

    @Override
    public void onSingleTapConfirmed(MotionEvent event) {
        if (onTouchGestureListener != null) onTouchGestureListener.onSingleTapConfirmed(event);
    }

    @Override
    public void onDoubleTap(MotionEvent event) {
        if (onTouchGestureListener != null) onTouchGestureListener.onDoubleTap(event);
    }

    @Override
    public void onDown(MotionEvent event) {
        if (onTouchGestureListener != null) onTouchGestureListener.onDown(event);
    }

    @Override
    public void onLongPress(MotionEvent event) {
        if (onTouchGestureListener != null) onTouchGestureListener.onLongPress(event);
    }

    @Override
    public void onScroll(MotionEvent firstEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
        // The distances are forwarded as given, with no scaling or clamping.
        if (onTouchGestureListener != null) onTouchGestureListener.onScroll(firstEvent, currentEvent, distanceX, distanceY);
    }

    @Override
    public void onEndGesture() {
        if (onTouchGestureListener != null) onTouchGestureListener.onEndGesture();
    }
}
