/*
 * Draws the player's control overlay: title, play button, seek bar with a buffered range, current
 * and total times, and a video size label. Player events and timer ticks feed updateProgress,
 * which writes every progress view at once. User seeks go the other way: they are debounced on
 * hideHandler and sent to other receivers as an event. The bottom panel fades in and out and hides
 * again 8 seconds after a show. The group value map holds the current data source and can disable
 * taps and timer updates.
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
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.util.ScreenUtils;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;
import com.kk.taurus.playerbase.event.BundlePool;
import com.weldano.xo.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

/**
 * 控制器层
 */
public class ControllerCover extends BaseCover implements OnTimerUpdateListener, OnTouchGestureListener {

    @BindView(R.id.video_title)
    public TextView video_title;
    @BindView(R.id.cover_player_controller_bottom_container)
    public View mBottomContainer;
    @BindView(R.id.cover_player_controller_image_play_state)
    public ImageView mStateIcon;
    @BindView(R.id.cover_player_controller_text_curr_time)
    public TextView mCurrTime;
    @BindView(R.id.cover_player_controller_text_total_time)
    public TextView mTotalTime;
    @BindView(R.id.cover_player_controller_seek_bar)
    public SeekBar mSeekBar;
    @BindView(R.id.hvga)
    public TextView hvga;


    public Unbinder unbinder;
    public ObjectAnimator bottomAnimator;
    public String timeFormat;
    public int bufferPercent;
    /**
     * -1 means no seek has been requested yet; seekRunnable sends nothing until a drag sets a
     * position of 0 or more.
     */
    public int pendingSeekPosition = -1;

    /**
     * Cleared when a drag ends so that timer ticks cannot pull the thumb back before the seek
     * lands. It is set again by the -99015 and -99014 events or by the timer_update_enable group
     * value.
     */
    public boolean timerUpdateEnabled = true;

    public ControllerCover(Context context) {
        super(context);
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.cover_controller_cover, null);
    }

    @Override
    public void onBind() {
        // Views must be bound first, because mSeekBar is null until this call returns.
        unbinder = ButterKnife.bind(this, coverView);
        mSeekBar.setOnSeekBarChangeListener(seekBarListener);
        getGroupValue().registerOnGroupValueUpdateListener(dataSourceListener);
    }

    @Override
    public void onCoverAttached() {
        // Reads the data source last stored in the group, so the title is right even when the
        // cover attaches after the source was set; a missing entry passes null and leaves the
        // title unchanged.
        Object value = getGroupValue().valueMap.get("data_source");
        updateTitle((DataSource) value);
    }

    @Override
    public void onCoverDetached() {
        // Hides at once without animation and drops any pending auto-hide message, so no hide
        // fires on a detached view.
        mBottomContainer.setVisibility(View.GONE);
        cancelAutoHide();
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99001:
                // Clearing timeFormat makes onTimerUpdate choose a fresh format for the new
                // source's duration.
                timeFormat = null;
                bufferPercent = 0;
                updateProgress(0, 0);
                DataSource dataSource = (DataSource) bundle.getSerializable("serializable_data");
                getGroupValue().putObject("data_source", dataSource);
                updateTitle(dataSource);
                break;
            case -99018:
                // Shows the size label only when the event carries a bundle, formatted as width x
                // height; for example, 1920 and 1080 give 1920x1080.
                if (bundle != null) {
                    int width = bundle.getInt("int_arg1");
                    int height = bundle.getInt("int_arg2");
                    hvga.setVisibility(View.VISIBLE);
                    hvga.setText(width + "x" + height);
                }
                break;
            case -99015:
            case -99014:
                timerUpdateEnabled = true;
                break;
            case -99031:
                int status = bundle.getInt("int_data");
                // Status 4 marks the button selected and 3 clears it; any other status leaves the
                // icon as it is.
                if (status == 4) {
                    mStateIcon.setSelected(true);
                } else if (status == 3) {
                    mStateIcon.setSelected(false);
                }
                break;
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        // do nothing
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
        // do nothing
    }

    @Override
    public Bundle onPrivateEvent(int commandCode, Bundle bundle) {
        // Lets another receiver push a position and duration directly; always returns null, so the
        // sender gets no reply bundle.
        if (commandCode == -201 && bundle != null) {
            updateProgress(bundle.getInt("int_arg1"), bundle.getInt("int_arg2"));
        }
        return null;
    }

    @Override
    public void onTimerUpdate(int currentPosition, int duration, int bufferPercentage) {
        if (!timerUpdateEnabled) return;
        // The format is recomputed on the first tick and whenever the duration differs from the
        // seek bar max that updateProgress set on the last tick. For example, 3000000 gives 3000
        // seconds and mm:ss, while 4000000 gives 4000 and hh:mm:ss.
        if (timeFormat == null || duration != mSeekBar.getMax()) {
            // hours are shown only for durations of an hour or more
            timeFormat = duration / 1000 >= 3600 ? "%02d:%02d:%02d" : "%02d:%02d";
        }
        this.bufferPercent = bufferPercentage;
        updateProgress(currentPosition, duration);
    }

    @Override
    public int getCoverLevel() {
        return 0;
    }

    public IReceiverGroup.OnGroupValueUpdateListener dataSourceListener = new IReceiverGroup.OnGroupValueUpdateListener() {
        @Override
        public String[] filterKeys() {
            return new String[]{
                    "complete_show",
                    "timer_update_enable",
                    "data_source",
                    "isLandscape",
                    "controller_top_enable"
            };
        }

        @Override
        public void onValueUpdate(String key, Object value) {
            if (key.equals("complete_show")) {
                boolean showComplete = (boolean) value;
                if (showComplete) {
                    setControllerVisible(false);
                }
                // While the completion screen shows, single taps are ignored, so the controller
                // cannot reappear over it; a false value enables taps again.
                touchEnabled = !showComplete;
            } else if (key.equals("timer_update_enable")) {
                timerUpdateEnabled = (boolean) value;
            } else if (key.equals("data_source")) {
                DataSource dataSource = (DataSource) value;
                updateTitle(dataSource);
            }
        }
    };

    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags refresh the labels here; programmatic changes from updateProgress
            // have already written them.
            if (fromUser) {
                updateProgress(progress, seekBar.getMax());
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            applySeek(seekBar.getProgress());
        }
    };

    private void applySeek(int progress) {
        timerUpdateEnabled = false;
        this.pendingSeekPosition = progress;
        // Removing the queued callback first means a burst of releases within 300 ms sends a
        // single seek, to the last position.
        hideHandler.removeCallbacks(this.seekRunnable);
        hideHandler.postDelayed(this.seekRunnable, 300L);
    }

    public Runnable seekRunnable=new Runnable() {
        @Override
        public void run() {
            if (pendingSeekPosition < 0) return;
            Bundle bundle = BundlePool.obtain();
            bundle.putInt("int_data", pendingSeekPosition);
            notifyReceiverEvent(-66005, bundle);
        }
    };

    public Handler hideHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101) {
                setControllerVisible(false);
            }
        }
    };

    @OnClick(R.id.cover_player_controller_image_play_state)
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.cover_player_controller_image_play_state) {
            // The icon's selected state decides the event: selected sends -66003 and unselected
            // sends -66001. The icon flips at once, before the player reports back through -99031.
            boolean selected = mStateIcon.isSelected();
            if (selected) {
                notifyReceiverEvent(-66003, null);
            } else {
                notifyReceiverEvent(-66001, null);
            }
            mStateIcon.setSelected(!selected);
        }
    }

    @Override
    public void onSingleTapConfirmed(MotionEvent event) {
        if (!touchEnabled) return;
        // Each confirmed tap toggles the panel, unless complete_show has disabled touch.
        if (isBottomVisible()) {
            setControllerVisible(false);
        } else {
            setControllerVisible(true);
        }
    }

    @Override
    public void onDoubleTap(MotionEvent event) {
        // do nothing
    }

    @Override
    public void onDown(MotionEvent event) {
        // do nothing
    }

    @Override
    public void onLongPress(MotionEvent event) {
        // do nothing
    }

    @Override
    public void onScroll(MotionEvent firstEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
        if (!touchEnabled) {
        }
    }

    @Override
    public void onEndGesture() {
        // do nothing
    }

    public boolean isBottomVisible() {
        return mBottomContainer.getVisibility() == View.VISIBLE;
    }

    public void cancelAutoHide() {
        hideHandler.removeMessages(101);
    }

    public void scheduleAutoHide() {
        // Removing any pending 101 first restarts the 8 second countdown instead of stacking
        // messages, so the panel hides 8 seconds after the latest show.
        if (hideHandler.hasMessages(101)) {
            cancelAutoHide();
        }
        hideHandler.sendEmptyMessageDelayed(101, 8000L);
    }

    public boolean touchEnabled = true;

    public void animateBottomContainer(boolean visible) {
        // A show request on an already visible panel returns early and keeps its alpha, because
        // setControllerVisible has already restarted the timer. Hide requests always run, even on
        // a hidden panel.
        if (isBottomVisible() && visible) return;
        cancelAutoHide();
        if (visible) {
            scheduleAutoHide();
        }
        mBottomContainer.clearAnimation();
        // The old animator is cancelled before a new one starts; cancel still delivers its end
        // callback. So an interrupted fade-out sets GONE just before the new fade-in's start
        // callback makes the panel VISIBLE again. Its listeners are removed after that.
        if (bottomAnimator != null) {
            bottomAnimator.cancel();
            bottomAnimator.removeAllListeners();
            bottomAnimator.removeAllUpdateListeners();
        }
        // Fades alpha from 0 to 1 when showing and from 1 to 0 when hiding, over 300 ms.
        bottomAnimator = ObjectAnimator.ofFloat(mBottomContainer, "alpha", new float[]{visible ? 0 : 1, visible ? 1 : 0}).setDuration(300L);
        bottomAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                if (!visible) {
                    mBottomContainer.setVisibility(View.GONE);
                } else {
                    mStateIcon.requestFocus();
                }
            }

            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                if (visible) {
                    // Made VISIBLE at the start so the fade-in can be seen; hiding sets GONE only
                    // at the end, once the fade-out has finished.
                    mBottomContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        bottomAnimator.start();
    }

    public void setControllerVisible(boolean visible) {
        if (visible)
            scheduleAutoHide();
        else
            cancelAutoHide();
        // animateBottomContainer cancels and schedules the timer again itself, so the net effect
        // is one auto-hide 8 seconds after a show and none after a hide.
        animateBottomContainer(visible);
    }

    public final void updateTitle(DataSource dataSource) {
        if (dataSource != null) {
            String title = dataSource.getTitle();
            if (!TextUtils.isEmpty(title)) {
                video_title.setText(title);
            }
        }
    }

    public final void updateProgress(int position, int duration) {
        mSeekBar.setMax(duration);
        mSeekBar.setProgress(position);
        // Scales the total duration by bufferPercent; for example, 50 with a duration of 200000
        // gives a secondary progress of 100000.
        int secondProgress = (int) (bufferPercent * 1f / 100 * duration);
        mSeekBar.setSecondaryProgress(secondProgress);
        mCurrTime.setText(ScreenUtils.formatTime(timeFormat, position));
        mTotalTime.setText(ScreenUtils.formatTime(timeFormat, duration));

    }
}
