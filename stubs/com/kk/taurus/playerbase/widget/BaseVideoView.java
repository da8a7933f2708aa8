// Stand-in for the video-view library (not served by any registry): a video view that decodes and renders nothing but keeps the playback state and drives its covers.
package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.graphics.Outline;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnTimedTextListener;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.player.ImTrackInfo;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;

import player.core.factory.PlayerFactory;

/**
 * States: -2 end, -1 error, 0 idle, 1 initialized, 2 prepared, 3 started, 4 paused, 5 stopped,
 * 6 complete. Every state change is sent as player event -99031 with "int_data" = state. Duration
 * and picture size come from the media's metadata; when that cannot be read the duration is 0 (a
 * stream) and the view goes to the error state. While started, a timer advances the position by the
 * elapsed time times the speed, once a second.
 */
public class BaseVideoView extends FrameLayout {
    public static final int TIMER_INTERVAL_MS = 1000;

    public DataSource dataSource;
    public int state = 0;
    public int position;
    public int duration;
    public int videoWidth;
    public int videoHeight;
    public float speed = 1.0f;
    public AspectRatio aspectRatio = AspectRatio.AspectRatio_FIT_PARENT;
    public int trackId = -1;
    public int decoderId = PlayerConfig.defaultPlanId;
    public int roundRectRadius;
    public final ArrayList<ImTrackInfo> subtitleTracks = new ArrayList<>();
    public final ArrayList<ImTrackInfo> audioTracks = new ArrayList<>();

    public OnPlayerEventListener onPlayerEventListener;
    public OnVideoViewEventHandler eventHandler;
    public OnTimedTextListener timedTextListener;
    public ReceiverGroup receiverGroup;
    public final List<BaseCover> covers = new ArrayList<>();

    /** Uptime of the last position update while started. */
    public long lastTick;
    public final Handler timerHandler = new Handler(Looper.getMainLooper());
    public final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            onTimerTick();
        }
    };

    public final GestureDetector gestureDetector;

    public final PlayerStateGetter stateGetter = new PlayerStateGetter() {
        @Override
        public int getState() {
            return state;
        }

        @Override
        public boolean isBuffering() {
            // Always false in this stub; the library reports true while its player is buffering.
            return false;
        }

        @Override
        public int getCurrentPosition() {
            return BaseVideoView.this.getCurrentPosition();
        }

        @Override
        public int getDuration() {
            return duration;
        }
    };

    /** Receiver events from the covers go to the other covers, then to the event handler. */
    public final OnReceiverEventListener coverEventListener = new OnReceiverEventListener() {
        @Override
        public void onReceiverEvent(int eventCode, Bundle bundle) {
            for (BaseCover cover : new ArrayList<>(covers)) {
                cover.onReceiverEvent(eventCode, bundle);
            }
            if (eventHandler != null) {
                eventHandler.onAssistHandle(BaseVideoView.this, eventCode, bundle);
            }
        }
    };

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                for (OnTouchGestureListener cover : gestureCovers()) cover.onDown(e);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (OnTouchGestureListener cover : gestureCovers()) cover.onSingleTapConfirmed(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                for (OnTouchGestureListener cover : gestureCovers()) cover.onDoubleTap(e);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                for (OnTouchGestureListener cover : gestureCovers()) cover.onLongPress(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                for (OnTouchGestureListener cover : gestureCovers()) cover.onScroll(e1, e2, distanceX, distanceY);
                return true;
            }
        });
    }

    /**
     * Lays the covers of the group over this view from the lowest cover level to the highest. Each
     * cover gets the state getter and the event sender before its view is attached.
     */
    public void setReceiverGroup(ReceiverGroup group) {
        for (BaseCover cover : covers) {
            removeView(cover.coverView);
            cover.receiverEventListener = null;
            cover.stateGetter = null;
        }
        covers.clear();
        receiverGroup = group;
        if (group == null) return;
        List<BaseCover> sorted = group.getCovers();
        Collections.sort(sorted, new Comparator<BaseCover>() {
            @Override
            public int compare(BaseCover x, BaseCover y) {
                return Integer.compare(x.getCoverLevel(), y.getCoverLevel());
            }
        });
        for (BaseCover cover : sorted) {
            cover.stateGetter = stateGetter;
            cover.receiverEventListener = coverEventListener;
            covers.add(cover);
            if (cover.coverView != null) {
                ViewGroup parent = (ViewGroup) cover.coverView.getParent();
                if (parent != null) parent.removeView(cover.coverView);
                addView(cover.coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
    }

    public void setEventHandler(OnVideoViewEventHandler handler) {
        eventHandler = handler;
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        onPlayerEventListener = listener;
    }

    public void setOnTimedTextListener(OnTimedTextListener listener) {
        timedTextListener = listener;
    }

    /** Sends a player event to the listener, then to every cover. */
    public void dispatchPlayerEvent(int eventCode, Bundle bundle) {
        if (onPlayerEventListener != null) {
            onPlayerEventListener.onPlayerEvent(eventCode, bundle);
        }
        for (BaseCover cover : new ArrayList<>(covers)) {
            cover.onPlayerEvent(eventCode, bundle);
        }
    }

    public void dispatchErrorEvent(int eventCode, Bundle bundle) {
        for (BaseCover cover : new ArrayList<>(covers)) {
            cover.onErrorEvent(eventCode, bundle);
        }
    }

    private List<OnTouchGestureListener> gestureCovers() {
        List<OnTouchGestureListener> list = new ArrayList<>();
        for (BaseCover cover : covers) {
            if (cover instanceof OnTouchGestureListener) list.add((OnTouchGestureListener) cover);
        }
        return list;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            for (OnTouchGestureListener cover : gestureCovers()) cover.onEndGesture();
        }
        return handled || super.onTouchEvent(event);
    }

    private void setState(int newState) {
        state = newState;
        Bundle bundle = new Bundle();
        bundle.putInt("int_data", newState);
        dispatchPlayerEvent(-99031, bundle);
    }

    /** Sets what to play: state initialized (event -99001 with the source). */
    public void setDataSource(DataSource source) {
        stopTimer();
        dataSource = source;
        position = source != null ? Math.max(0, source.startPos) : 0;
        duration = 0;
        videoWidth = 0;
        videoHeight = 0;
        setState(1);
        Bundle bundle = new Bundle();
        bundle.putSerializable("serializable_data", source);
        dispatchPlayerEvent(-99001, bundle);
    }

    /** Starts from a set or stopped source (preparing it first), or from the prepared or paused state. */
    public void start() {
        if (dataSource == null) return;
        if (state == 1 || state == 5 || state == 6 || state == -1) {
            if (state == 5 || state == 6 || state == -1) {
                position = Math.max(0, dataSource.startPos);
            }
            if (!prepare()) return;
        }
        if (state == 2 || state == 4) {
            setState(3);
            dispatchPlayerEvent(-99004, null);
            dispatchPlayerEvent(-99015, null);
            startTimer();
        }
    }

    /**
     * Reads duration and picture size from the media's metadata: state prepared (event -99018 with
     * "int_arg1"/"int_arg2" = width/height, then -99032 with the track lists). A source that cannot
     * be opened puts the view in the error state.
     */
    private boolean prepare() {
        // Metadata is read synchronously on the calling thread, so the prepared and track events
        // arrive before start() returns; the library prepares asynchronously and sends them later.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(dataSource.data, new HashMap<String, String>());
            duration = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            videoWidth = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            onError(e);
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (dataSource.live) duration = 0;
        if (duration > 0 && position > duration) position = duration;
        setState(2);
        Bundle prepared = new Bundle();
        prepared.putInt("int_arg1", videoWidth);
        prepared.putInt("int_arg2", videoHeight);
        dispatchPlayerEvent(-99018, prepared);
        Bundle tracks = new Bundle();
        tracks.putParcelableArrayList("subtitle_data", new ArrayList<>(subtitleTracks));
        tracks.putParcelableArrayList("audio_data", new ArrayList<>(audioTracks));
        dispatchPlayerEvent(-99032, tracks);
        return true;
    }

    private static int parseInt(String value) {
        if (value == null) return 0;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void onError(Exception e) {
        stopTimer();
        setState(-1);
        Bundle bundle = new Bundle();
        bundle.putString("string_data", String.valueOf(e.getMessage()));
        dispatchErrorEvent(-88011, bundle);
    }

    public void pause() {
        if (state != 3) return;
        updatePosition();
        stopTimer();
        setState(4);
        dispatchPlayerEvent(-99005, null);
    }

    public void resume() {
        if (state != 4) return;
        setState(3);
        dispatchPlayerEvent(-99006, null);
        startTimer();
    }

    public void stop() {
        if (state != 2 && state != 3 && state != 4 && state != 6) return;
        updatePosition();
        stopTimer();
        setState(5);
        dispatchPlayerEvent(-99007, null);
    }

    /** Stops and releases the player for good: state end. */
    public void stopPlayback() {
        stop();
        stopTimer();
        setState(-2);
        dispatchPlayerEvent(-99009, null);
    }

    public void reset() {
        stopTimer();
        position = 0;
        setState(0);
        dispatchPlayerEvent(-99008, null);
    }

    /** Seeks within the duration (events -99013 then -99014 with "int_data" = position). */
    public void seekTo(int msc) {
        if (!isInPlaybackState()) return;
        updatePosition();
        int target = Math.max(0, msc);
        if (duration > 0) target = Math.min(target, duration);
        Bundle bundle = new Bundle();
        bundle.putInt("int_data", target);
        // Both seek events go out at once in this stub; the library sends the second only when the
        // player reports that the seek is done.
        dispatchPlayerEvent(-99013, bundle);
        position = target;
        lastTick = SystemClock.uptimeMillis();
        dispatchPlayerEvent(-99014, bundle);
    }

    /** Sets the same source again and starts it at msc. */
    public void rePlay(int msc) {
        if (dataSource == null) return;
        setDataSource(dataSource);
        position = Math.max(0, msc);
        start();
    }

    /**
     * Switches to the registered decoder with this id: the view goes back to idle (position kept)
     * and must be given its source again. Returns false for the current or an unknown decoder.
     */
    public boolean switchDecoder(int id) {
        if (id == decoderId || !PlayerFactory.players.containsKey(id)) return false;
        updatePosition();
        stopTimer();
        decoderId = id;
        setState(0);
        return true;
    }

    public int getState() {
        return state;
    }

    public boolean isInPlaybackState() {
        return state != -2 && state != -1 && state != 0 && state != 1 && state != 5;
    }

    public boolean isPlaying() {
        return state == 3;
    }

    public int getCurrentPosition() {
        updatePosition();
        return position;
    }

    public int getDuration() {
        return duration;
    }

    public void setAspectRatio(AspectRatio ratio) {
        aspectRatio = ratio;
        requestLayout();
    }

    /** The aspect ratio's index: 0 16:9, 1 4:3, 2 fill, 3 match, 4 fit, 5 origin. */
    public int getAspectRatio() {
        return aspectRatio.ordinal();
    }

    public void setSpeed(float speed) {
        updatePosition();
        this.speed = speed;
    }

    public void setTrack(int trackId) {
        this.trackId = trackId;
    }

    /** Clips the view to a rectangle with corners of this radius (0 = square corners). */
    public void setRoundRectShape(final int radius) {
        roundRectRadius = radius;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(radius > 0);
    }

    private void startTimer() {
        lastTick = SystemClock.uptimeMillis();
        timerHandler.removeCallbacks(timerRunnable);
        timerHandler.postDelayed(timerRunnable, TIMER_INTERVAL_MS);
    }

    private void stopTimer() {
        timerHandler.removeCallbacks(timerRunnable);
    }

    /** While started, moves the position on by the elapsed time times the speed. */
    private void updatePosition() {
        if (state != 3) return;
        long now = SystemClock.uptimeMillis();
        position += (int) ((now - lastTick) * speed);
        lastTick = now;
        if (duration > 0 && position > duration) position = duration;
    }

    private void onTimerTick() {
        if (state != 3) return;
        updatePosition();
        if (duration > 0 && position >= duration) {
            position = duration;
            setState(6);
            dispatchPlayerEvent(-99016, null);
            return;
        }
        for (BaseCover cover : new ArrayList<>(covers)) {
            // The buffer percentage is always 0 in this stub; the library passes the player's own
            // buffer percentage.
            if (cover instanceof OnTimerUpdateListener) ((OnTimerUpdateListener) cover).onTimerUpdate(position, duration, 0);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("int_arg1", position);
        bundle.putInt("int_arg2", duration);
        bundle.putInt("int_arg3", 0);
        dispatchPlayerEvent(-99019, bundle);
        timerHandler.postDelayed(timerRunnable, TIMER_INTERVAL_MS);
    }
}
