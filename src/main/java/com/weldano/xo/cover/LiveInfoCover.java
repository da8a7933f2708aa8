/*
 * Shows a fading channel-info panel over the player and hides it again on a timer. show() fades
 * the panel in, or only restarts the timer if the panel is already visible, and fills in the
 * channel text. A fade-in that finishes calls scheduleAutoHide(), which posts message 1002 to a
 * main-looper handler; 10 s later that message calls hide(), which fades the panel out. Both fades
 * run through animateContainerVisibility(), which keeps at most one animator alive in the animator
 * field.
 */
package com.weldano.xo.cover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import app.device.DeviceInfo;
import com.kk.taurus.playerbase.receiver.BaseCover;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.weldano.xo.R;
import com.weldano.xo.bean.LiveChannelItem;

public class LiveInfoCover extends BaseCover {
    @BindView(R.id.channel_info)
    public TextView channel_info;
    @BindView(R.id.live_info_container)
    public View mLiveInfoContainer;
    @BindView(R.id.version)
    public TextView version;
    public Unbinder unbinder;
    /**
     * The running fade, if any; the next animateContainerVisibility() call cancels it before
     * starting a new one.
     */
    public ObjectAnimator animator;

    /**
     * Bound to the main looper so that the delayed message 1002 runs hide() on the UI
     * thread.
     */
    public Handler handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // auto-hide message posted by scheduleAutoHide()
                case 1002:
                    hide();
                    break;
            }
        }
    };

    public LiveInfoCover(Context context) {
        super(context);
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.m_live_info_cover, null);
    }

    @Override
    public void onBind() {
        // Runs before show(), hide() and isShowing(), since they use the bound views; the returned
        // Unbinder can clear those fields later.
        unbinder = ButterKnife.bind(this,coverView);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onReceiverEvent(int event, Bundle bundle) {

    }

    @Override
    public void onErrorEvent(int event, Bundle bundle) {

    }

    @Override
    public void onCoverAttached() {
        version.setText("V1.0.8");
    }

    public void hide() {
        if (isShowing()) {
            animateContainerVisibility(false);
        }
    }

    /**
     * Stays true for the whole fade-out, because the container is set to GONE only when that
     * animation ends.
     */
    public boolean isShowing() {
        return mLiveInfoContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Each call restarts the 10,000 ms countdown, so a panel shown again keeps its full 10 s.
     */
    public void scheduleAutoHide() {
        if (handler.hasMessages(1002)) {
            handler.removeMessages(1002);
        }
        handler.sendEmptyMessageDelayed(1002, 10000);
    }

    public final void animateContainerVisibility(final boolean visible) {
        mLiveInfoContainer.clearAnimation();
        if (animator != null) {
            // cancel() runs while the old listener is still attached, so the old animation's
            // onAnimationEnd still fires before its listeners are removed.
            animator.cancel();
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
        }
        // Fade-in goes from alpha 0 to 1 and fade-out from 1 to 0, each over 300 ms.
        animator = ObjectAnimator.ofFloat(mLiveInfoContainer, "alpha", visible ? 0.0f : 1.0f, visible ? 1.0f : 0.0f).setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (visible) {
                    // Made visible at the start so the fade-in can be seen; a fade-out leaves
                    // visibility alone until it ends.
                    mLiveInfoContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!visible) {
                    // GONE at the end, so the container stops taking layout space only after it is
                    // fully transparent.
                    mLiveInfoContainer.setVisibility(View.GONE);
                } else {
                    // A completed fade-in starts the timer, so a freshly shown panel hides about
                    // 300 ms plus 10 s later.
                    scheduleAutoHide();
                }
            }
        });
        animator.start();
    }

    public void show(LiveChannelItem item){
        if (isShowing()){
            scheduleAutoHide();
        }else{
            animateContainerVisibility(true);
        }
        // A null item keeps the previous text; otherwise channel number 12 with the name "News"
        // shows as "12/News", using the English name unless the device language is Chinese.
        if (item!=null){
            channel_info.setText(item.getChannelNum()+"/"+(DeviceInfo.isChineseLanguage()?item.getName():item.getName_en()));
        }
    }
}
