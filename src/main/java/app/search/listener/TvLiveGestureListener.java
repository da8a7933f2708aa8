/*
 * Maps touch gestures on the live player to TvLiveActivity actions. Taps toggle the channel or
 * settings panel depending on the screen side, horizontal swipes switch channel, and long presses
 * show or hide channel info. gestureHandled limits each gesture to one channel switch and is
 * cleared in onDown and onEndGesture.
 */
package app.search.listener;

import android.view.MotionEvent;

import app.util.ScreenUtils;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;
import com.weldano.xo.ui.TvLiveActivity;

public class TvLiveGestureListener implements OnTouchGestureListener {

    public boolean horizontalScroll;
    public final TvLiveActivity activity;
    public boolean gestureHandled;

    public TvLiveGestureListener(TvLiveActivity activity) {
        this.activity = activity;
        this.gestureHandled = false;
    }

    @Override
    public void onSingleTapConfirmed(MotionEvent e) {
        float x = e.getX();
        // A tap on the left half closes the settings panel if it is open, and otherwise toggles
        // the channel panel. The right half mirrors this, so at most one panel changes per tap.
        if (x <= ScreenUtils.getDisplayWidth(activity) / 2) {
            if (activity.isSettingPanelShowing()) {
                activity.toggleSettingPanel(false);
            } else {
                activity.toggleChannelPanel(!activity.isChannelPanelShowing());
            }
        } else if (x > ScreenUtils.getDisplayWidth(activity) / 2) {
            if (activity.isChannelPanelShowing()) {
                activity.toggleChannelPanel(false);
            } else {
                activity.toggleSettingPanel(!activity.isSettingPanelShowing());
            }
        }
    }

    @Override
    public void onDoubleTap(MotionEvent e) {
    }

    @Override
    public void onDown(MotionEvent e) {
        gestureHandled = false;
    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Whatever the names say, e1 holds the gesture's starting event and e2 the current one, so
        // -swipedX is the total rightward travel. The horizontal test uses only this step's
        // distanceX and distanceY.
        float currentX = e1.getX();
        float currentY = e1.getY();
        float originY = e2.getY();
        float originX = e2.getX();
        float swipedX = currentX - originX;
        this.horizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY);
        if (horizontalScroll) {
            if (!gestureHandled) {
                float percentArea = -swipedX;
                ScreenUtils.getScreenWidth(activity);
                // 横向滑动超过屏幕宽度的 10% 时切换频道
                if (percentArea / ScreenUtils.getScreenWidth(activity) > 0.1F) {
                    gestureHandled = true;
                    activity.switchChannel(true);
                } else if (percentArea / ScreenUtils.getScreenWidth(activity) < -0.1F) {
                    gestureHandled = true;
                    activity.switchChannel(false);
                }
            }
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (activity.liveInfoCover.isShowing()) {
            // 隐藏频道信息
            activity.liveInfoCover.hide();
        } else {
            // 弹出当前频道信息
            if (activity.currentChannel != null) {
                activity.liveInfoCover.show(activity.currentChannel);
            }
        }
    }

    @Override
    public void onEndGesture() {
        gestureHandled = false;
    }

}
