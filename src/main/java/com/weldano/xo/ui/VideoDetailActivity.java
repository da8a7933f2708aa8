/*
 * Shows one Vod's details beside an embedded player and a row of recommended items, and lets the
 * player grow to full screen and be driven by a remote. onCreate reads the Vod from the intent and
 * hands it to loadVodDetail. The first call of loadVodDetail wires the focus and player listeners,
 * a ReceiverGroup of covers and the recommend grid, then sets the data source, starts playback and
 * posts a recommendation request. In full screen, dispatchKeyEvent and onBackPressed route D-pad
 * keys to the controller, gesture and setting covers, while adjustGestureOffset and endGestureSeek
 * build up a seek and then commit it. playerEventHandler turns setting-cover options into decoder,
 * aspect, speed and track changes. The cover fields stay null until a Vod with URLs is loaded.
 */
package com.weldano.xo.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.FocusHighlightHelper;
import androidx.leanback.widget.HorizontalGridView;

import app.device.DeviceInfo;
import app.cover.LoadingCover;
import app.cover.StatusCover;
import app.player.InstanceHolder;
import app.search.listener.RecommendVodCallback;
import app.search.listener.VideoDetailItemAdapter;
import app.util.ServerConfig;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.orhanobut.hawk.Hawk;

import butterknife.BindView;
import butterknife.OnClick;

import com.weldano.xo.R;
import com.weldano.xo.base.BaseActivity;
import com.weldano.xo.bean.Header;
import com.weldano.xo.bean.PlayerOption;
import com.weldano.xo.bean.Vod;
import com.weldano.xo.cover.ControllerCover;
import com.weldano.xo.cover.GestureCover;
import com.weldano.xo.cover.SettingCover;
import com.weldano.xo.presenter.VideoItemPresenter;
import com.weldano.xo.view.ScaleConstraintLayout;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.player.ImTrackInfo;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Objects;

/**
 * Registers itself as the window's global focus listener and as the player's event listener, both
 * during the first loadVodDetail call.
 */
public class VideoDetailActivity extends BaseActivity implements ViewTreeObserver.OnGlobalFocusChangeListener, OnPlayerEventListener {

    @BindView(R.id.video)
    public BaseVideoView mVideo;
    @BindView(R.id.video_name)
    public TextView video_name;
    @BindView(R.id.video_type)
    public TextView video_type;
    @BindView(R.id.video_director)
    public TextView video_director;
    @BindView(R.id.video_actors)
    public TextView video_actors;
    @BindView(R.id.video_introduction)
    public TextView video_introduction;
    @BindView(R.id.introduction_full)
    public TextView introduction_full;
    @BindView(R.id.full_screen)
    public ScaleConstraintLayout full_screen;
    @BindView(R.id.recommend_content)
    public HorizontalGridView recommend_content;
    @BindView(R.id.scrollView)
    public NestedScrollView scrollView;

    /**
     * Set by assist event -66001. While it is true, onResume does not resume a player that is
     * still in playback state.
     */
    public boolean suppressResume;
    public ControllerCover controllerCover;
    public GestureCover gestureCover;
    public SettingCover settingCover;
    public ReceiverGroup receiverGroup;
    public StatusCover subtitleCover;
    public ArrayObjectAdapter recommendAdapter;
    /**
     * Written only by setFullScreen. Key dispatch, back handling, the gesture seek and assist
     * events -100 and -104 all branch on it.
     */
    public boolean isFullScreen;

    /**
     * The last Vod loaded that had at least one URL. Its first URL is the source both for playback
     * and for rebuilding after a decoder switch.
     */
    public Vod vod;
    /**
     * Running total for one held D-pad seek: each right-key down adds 5 and each left-key down
     * subtracts 5. endGestureSeek resets it to 0.
     */
    public float gestureOffset;

    /**
     * Delay before message 1052, in seconds. onPlayerEvent multiplies it by 1000, so the default 6
     * gives 6000 ms.
     */
    public int autoHideDelaySeconds = 6;
    public boolean autoHideEnabled;
    /**
     * Start position that onResume passes to rePlay when the player is not in playback state, so
     * playback restarts from position 0.
     */
    public static final int DEFAULT_INT = 0;
    /**
     * Message 1052 only clears autoHideEnabled. It is posted from onPlayerEvent(int, Bundle), and only while
     * autoHideEnabled is true.
     */
    public Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1052:
                    autoHideEnabled = false;
                    break;
            }
        }
    };

    /**
     * Acts only in full screen. It shows the bottom bar if hidden, adds offset to gestureOffset,
     * and passes the total divided by gestureCover.slideRange to the gesture cover. For example,
     * three right-key downs (first press plus two repeats) give 15, so onHorizontalSlide receives
     * 15 / slideRange.
     */
    public final void adjustGestureOffset(float offset) {
        if (!isFullScreen) {
            return;
        }
        if (!controllerCover.isBottomVisible()) {
            controllerCover.animateBottomContainer(true);
        }
        gestureOffset += offset;
        gestureCover.onHorizontalSlide(gestureOffset / gestureCover.slideRange);
    }

    /**
     * Runs on the key-up after a left or right slide. It resets the offset and restarts the
     * controller's auto-hide. If the cover recorded a horizontal slide with a non-negative
     * seekProgress, it sends that progress as a seek (narrowed to int) and zeroes it. Otherwise it
     * puts timer_update_enable back to true in the cover's group values.
     */
    public final void endGestureSeek() {
        gestureOffset = 0;
        controllerCover.scheduleAutoHide();
        //松开方向键后提交拖动的进度
        GestureCover cover = gestureCover;
        long seekProgress = cover.seekProgress;
        if (seekProgress >= 0 && cover.horizontalSlide) {
            cover.sendSeekEvent((int) seekProgress);
            cover.seekProgress = 0;
        } else {
            cover.getGroupValue().putObject("timer_update_enable", Boolean.TRUE);
        }
        // Without this reset, a later key-up would pass the check above again and send a seek to
        // the zeroed progress.
        cover.horizontalSlide = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_videoplay;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Vod arrives as a Serializable extra. When it is absent nothing is loaded, so
        // receiverGroup and the covers stay null.
        vod = (Vod) getIntent().getSerializableExtra("vod_serializable");
        if (vod != null) {
            loadVodDetail(vod, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mVideo.stopPlayback();
        controllerCover = null;
        receiverGroup = null;
        settingCover = null;
        // Cancels pending requests tagged with this activity, such as the recommendation request
        // posted in loadVodDetail.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Player state 6 makes both onPause and onResume return without touching the player.
        if (mVideo.getState() == 6) return;
        // A player in playback state is paused, so onResume can resume it. Any other state is
        // stopped, and onResume then replays it from position 0.
        if (mVideo.isInPlaybackState()) mVideo.pause();
        else mVideo.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideo.getState() == 6) return;
        if (mVideo.isInPlaybackState()) {
            if (!suppressResume) mVideo.resume();
        } else mVideo.rePlay(DEFAULT_INT);
    }

    @Override
    public void onStop() {
        super.onStop();
        mVideo.stop();
    }

    /**
     * The full_screen tile enters full screen only after loadVodDetail has built the covers.
     * video_introduction reveals introduction_full with a copy of its own text, and onBackPressed
     * hides it again.
     */
    @OnClick({R.id.full_screen, R.id.video_introduction})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.full_screen: {
                // Without a played vod there are no covers, which full screen needs.
                if (receiverGroup != null) setFullScreen(true);
            }
            break;
            case R.id.video_introduction: {
                if (introduction_full.getVisibility() != View.VISIBLE) {
                    introduction_full.setVisibility(View.VISIBLE);
                    introduction_full.setText(video_introduction.getText());
                }
            }
        }
    }

    /**
     * A Vod with no URLs changes nothing. Otherwise it becomes the shown vod (the field the decoder
     * switch rebuilds its source from). The first call also sets up listeners, covers and the
     * recommend grid; later calls only refresh text and the data source.
     */
    public final void loadVodDetail(Vod vod, boolean first) {
        if (vod.getUrls().size() > 0) {
            this.vod = vod;
            if (first) {
                // This setup runs only on the first call, so a later load does not add a second
                // focus listener or rebuild the covers and grid.
                getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(VideoDetailActivity.this);
                //setPlayerEventHandler
                mVideo.setEventHandler(playerEventHandler);
                mVideo.setOnPlayerEventListener(this);
                // Throws a NullPointerException if InstanceHolder returns null, which happens
                // before any cover is created.
                Objects.requireNonNull(InstanceHolder.getInstance());
                receiverGroup = new ReceiverGroup(null);
                receiverGroup.addReceiver("loading_cover", new LoadingCover(this));
                receiverGroup.addReceiver("controller_cover", new ControllerCover(this));
                receiverGroup.addReceiver("gesture_cover", new GestureCover(this));
                receiverGroup.addReceiver("subtitle_cover", new StatusCover(this));
                receiverGroup.addReceiver("setting_cover", new SettingCover(this));
                mVideo.setReceiverGroup(receiverGroup);
                // These covers are fetched back by the keys used above, so each key must match its
                // addReceiver(...) call or the cast field ends up null.
                gestureCover = (GestureCover) receiverGroup.getReceiver("gesture_cover");
                controllerCover = (ControllerCover) receiverGroup.getReceiver("controller_cover");
                subtitleCover = (StatusCover) receiverGroup.getReceiver("subtitle_cover");
                // The subtitle cover also receives the player's timed-text callbacks.
                if (subtitleCover != null) {
                    mVideo.setOnTimedTextListener(subtitleCover);
                }
                settingCover = (SettingCover) receiverGroup.getReceiver("setting_cover");
                //RecyclerView recommend_content
                recommend_content.setItemAnimator(null);
                recommend_content.setHorizontalSpacing(DeviceInfo.dpToPx(this, 16));
                VideoItemPresenter videoItemPresenter = new VideoItemPresenter();
                recommendAdapter = new ArrayObjectAdapter(videoItemPresenter);
                VideoDetailItemAdapter itemAdapter = new VideoDetailItemAdapter(this, recommendAdapter);
                recommend_content.setAdapter(itemAdapter);
                // Focused recommend items zoom by the medium factor, and false turns off the
                // dimming of unfocused items.
                FocusHighlightHelper.setupBrowseItemFocusHighlight(itemAdapter, FocusHighlight.ZOOM_FACTOR_MEDIUM, false);
            }
            // Each text view is set only when its value is nonempty. A later call whose Vod has an
            // empty value therefore leaves the previous Vod's text in place.
            if (!TextUtils.isEmpty(vod.getName()))
                video_name.setText(vod.getName());

            if (!TextUtils.isEmpty(vod.getVod_type()))
                video_type.setText(vod.getVod_type());

            if (!TextUtils.isEmpty(vod.getVod_desc()))
                video_actors.setText(vod.getVod_desc());

            if (!TextUtils.isEmpty(vod.getVod_date())) {
                try {
                    // The date is parsed as "yyyy-MM-dd HH:mm:ss" and only its "yyyy-MM-dd" part
                    // is shown. A string that does not parse this way is shown unchanged.
                    video_director.setText(new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(vod.getVod_date())));
                } catch (ParseException e) {
                    video_director.setText(vod.getVod_date());
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(vod.getName()))
                video_introduction.setText(vod.getName());

            // Left and down from the full-screen tile both lead to the recommend grid. The tile
            // then takes focus, so remote navigation starts there.
            full_screen.setNextFocusLeftId(R.id.recommend_content);
            full_screen.setNextFocusDownId(R.id.recommend_content);
            full_screen.requestFocus();

            // Only the first URL is played. Every call replaces the data source, marks it as not
            // live, and starts it.
            DataSource dataSource = new DataSource(vod.getUrls().get(0));
            dataSource.setLive(false);
            dataSource.setRecord(true);
            mVideo.setDataSource(dataSource);
            mVideo.start();

            // Recommendations are requested only on the first call and only with a nonempty type,
            // since that call also creates recommendAdapter. The adapter is cleared before the
            // request, and the request is tagged so onDestroy can cancel it.
            if (!TextUtils.isEmpty(vod.getVod_type()) && first) {
                String type = vod.getVod_type();
                recommendAdapter.clear();
                String url = ServerConfig.BASE_URL + "" + "/getCrRcData";
                new PostRequest<Header<List<Vod>>>(url)
                        .tag(this)                 //请求的 tag, 主要用于取消对应的请求
                        .params("type_str", type)
                        .execute(new RecommendVodCallback(VideoDetailActivity.this));
            }
        }
    }

    /**
     * Outside full screen every key takes the normal path. In full screen, most keys fall through
     * to super while the setting cover is showing. Otherwise center toggles play and pause, left
     * and right drive the seek gesture, up shows the bottom bar, down is swallowed, menu opens the
     * setting cover and back closes it.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (!isFullScreen) {
            return super.dispatchKeyEvent(event);
        }
        boolean keyDown = event.getAction() == KeyEvent.ACTION_DOWN;
        // firstDown excludes auto-repeat events. bottomHidden is read once, before any case can
        // change the bar.
        boolean firstDown = keyDown && event.getRepeatCount() == 0;
        boolean bottomHidden = !controllerCover.isBottomVisible();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (settingCover.isShowing()) {
                    break;
                }
                // Only the key-up toggles playback, and only while the bottom bar is hidden.
                // Pausing shows the bar and resuming hides it, and returning true stops the key
                // here.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (controllerCover.isBottomVisible()) break;
                    if (mVideo.isPlaying()) {
                        mVideo.pause();
                        controllerCover.animateBottomContainer(true);
                    } else {
                        mVideo.resume();
                        controllerCover.animateBottomContainer(false);
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (settingCover.isShowing()) {
                    break;
                }
                // Every down event, repeats included, steps the offset by 5, and the key-up
                // commits the seek.
                if (keyDown) {
                    adjustGestureOffset(5f);
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    endGestureSeek();
                }
                if (isFullScreen) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (settingCover.isShowing()) {
                    break;
                }
                if (keyDown) {
                    adjustGestureOffset(-5f);
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    endGestureSeek();
                }
                if (isFullScreen) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                // Only the first down press made while the bar is hidden is consumed. Repeats, and
                // presses made while the bar is showing, go on to super.
                if (keyDown && firstDown && bottomHidden) {
                    if (settingCover.isShowing()) {
                        break;
                    }
                    if (!controllerCover.isBottomVisible()) {
                        controllerCover.animateBottomContainer(true);
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Down presses are swallowed unless the setting cover is showing. Key-ups fall
                // through to super.
                if (keyDown) {
                    if (settingCover.isShowing()) {
                        break;
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                // Opens the setting cover on key-down, and the event still continues to super.
                if (keyDown) {
                    if (settingCover.isShowing()) {
                        break;
                    }
                    settingCover.setShowing(true);
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                // Back first closes an open setting cover and consumes the event. Otherwise the
                // event reaches super, which on key-up leads to onBackPressed.
                if (keyDown) {
                    if (settingCover.isShowing()) {
                        settingCover.setShowing(false);
                        return true;
                    }
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Undoes one layer per press. In full screen, a visible bottom bar is hidden first (starting
     * playback if it was not playing), and the next press leaves full screen. In the small view,
     * an open introduction_full is hidden before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (isFullScreen) {
            if (controllerCover.isBottomVisible()) {
                if (!mVideo.isPlaying()) {
                    mVideo.start();
                }
                controllerCover.animateBottomContainer(false);
            } else
                setFullScreen(!isFullScreen);
        } else {
            if (introduction_full.getVisibility() == View.VISIBLE) {
                introduction_full.setVisibility(View.GONE);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * 设置全屏
     */
    public final void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
        // The player's layout params are edited in place and take effect only through the
        // setLayoutParams call at the end.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mVideo.getLayoutParams();
        if (fullScreen) {
            // Full screen drops the rounded corners, and the small view uses a 10 dp radius.
            mVideo.setRoundRectShape(0);
        } else {
            mVideo.setRoundRectShape(DeviceInfo.dpToPx(this, 10));
        }
        if (fullScreen) {
            layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            layoutParams.height = dm.heightPixels;
            layoutParams.setMargins(0, 0, 0, 0);
            //字幕显示时, 调整字幕字号
            if (subtitleCover.subtitleText.getVisibility() == View.VISIBLE) {
                subtitleCover.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.big_info_name));
            }
        } else {
            // The small view restores fixed size and left/top margins from dimension resources. It
            // also makes the player unfocusable and returns focus to the full-screen tile.
            layoutParams.width = (int) getResources().getDimension(R.dimen.w_326);
            layoutParams.height = (int) getResources().getDimension(R.dimen.h_184);
            layoutParams.setMargins((int) getResources().getDimension(R.dimen.margin_69), (int) getResources().getDimension(R.dimen.margin_40), 0, 0);
            mVideo.setFocusable(false);
            mVideo.setFocusableInTouchMode(false);
            full_screen.requestFocus();
            //字幕显示时, 调整字幕字号
            if (subtitleCover.subtitleText.getVisibility() == View.VISIBLE) {
                subtitleCover.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.media_info_value_color));
            }
        }
        mVideo.setLayoutParams(layoutParams);
    }

    /**
     * Ignores changes where either view is null, and in full screen ignores focus leaving the view
     * with id player. When focus moves off the video view, the scroll reset to the top is posted
     * to the handler instead of running during the focus change. Focus landing on tv_help restarts
     * the controller's auto-hide.
     */
    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (newFocus == null || oldFocus == null) {
            return;
        }
        if (isFullScreen && oldFocus.getId() == R.id.player) {
            return;
        }
        if (oldFocus.getId() == R.id.video && newFocus.getId() != R.id.video) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.setScrollY(0);
                }
            });
        }
        if (newFocus.getId() == R.id.tv_help) {
            controllerCover.scheduleAutoHide();
        }
    }

    /**
     * 播放器事件处理
     */
    public OnVideoViewEventHandler playerEventHandler = new OnVideoViewEventHandler() {
        @Override
        public void onAssistHandle(BaseVideoView v, int event, Bundle bundle) {
            // The base handler runs first, and the cases below add to its handling.
            super.onAssistHandle(v, event, bundle);
            switch (event) {
                case -66001:
                    suppressResume = true;
                    break;
                case -200:
                    // Event -200 carries a PlayerOption.Option under the key "option", and its
                    // type selects the setting. Values of the wrong class are ignored.
                    PlayerOption.Option option = (PlayerOption.Option) bundle.getSerializable("option");
                    if (option != null) {
                        String type = option.getType();
                        switch (type) {
                            case "decode":
                                if (option.getValue() instanceof Integer) {
                                    int decode = (int) option.getValue();
                                    // If switchDecoder rejects the decoder, nothing changes. On
                                    // success, the choice becomes the default plan and is stored
                                    // under play_type. The first URL is then reloaded from the
                                    // current position, so playback continues where it was.
                                    boolean support = mVideo.switchDecoder(decode);
                                    if (support) {
                                        PlayerConfig.defaultPlanId = decode;
                                        Hawk.put("play_type", decode);
                                        int cp = mVideo.getCurrentPosition();
                                        DataSource dataSource = new DataSource(vod.getUrls().get(0));
                                        dataSource.setStartPos(cp);
                                        mVideo.setDataSource(dataSource);
                                        // A playing video is replayed from cp, and a paused one is
                                        // started from the source's start position.
                                        if (mVideo.isPlaying()) {
                                            mVideo.rePlay(cp);
                                        } else {
                                            mVideo.start();
                                        }
                                    }
                                }
                                break;
                            case "resolution":
                                if (option.getValue() instanceof Integer) {
                                    int ratio = (int) option.getValue();
                                    // For example, value 1 selects 4:3 and value 0 selects 16:9.
                                    // Values outside 0 to 5 leave the ratio unchanged.
                                    switch (ratio) {
                                        case 5:
                                            mVideo.setAspectRatio(AspectRatio.AspectRatio_ORIGIN);
                                            break;
                                        case 4:
                                            mVideo.setAspectRatio(AspectRatio.AspectRatio_FIT_PARENT);
                                            break;
                                        case 3:
                                            mVideo.setAspectRatio(AspectRatio.AspectRatio_MATCH_PARENT);
                                            break;
                                        case 2:
                                            mVideo.setAspectRatio(AspectRatio.AspectRatio_FILL_PARENT);
                                            break;
                                        case 1:
                                            mVideo.setAspectRatio(AspectRatio.AspectRatio_4_3);
                                            break;
                                        case 0:
                                            mVideo.setAspectRatio(AspectRatio.AspectRatio_16_9);
                                            break;
                                    }
                                }
                                break;
                            case "speed":
                                if (option.getValue() instanceof Integer) {
                                    int speed = (int) option.getValue();
                                    // For example, value 2 sets 1.5x speed. Values outside 0 to 3
                                    // leave the speed unchanged.
                                    switch (speed) {
                                        case 3:
                                            mVideo.setSpeed(2.0f);
                                            break;
                                        case 2:
                                            mVideo.setSpeed(1.5f);
                                            break;
                                        case 1:
                                            mVideo.setSpeed(1.0f);
                                            break;
                                        case 0:
                                            mVideo.setSpeed(0.5f);
                                            break;
                                    }
                                }
                                break;
                            case "track":
                                if (option.getValue() instanceof ImTrackInfo) {
                                    ImTrackInfo imTrackInfo = (ImTrackInfo) option.getValue();
                                    if (imTrackInfo == null) {
                                        break;
                                    }
                                    int trackType = imTrackInfo.getTrackType();
                                    // Only tracks of type 2 or 3 are applied, and other types are
                                    // ignored.
                                    if (trackType == 2 || trackType == 3) {
                                        mVideo.setTrack(imTrackInfo.getTrackId());
                                    }
                                }
                                break;
                        }
                    }
                    break;
                case -111:
                    mVideo.stop();
                    break;
                case -100:
                    // In full screen, event -100 only requests portrait orientation. Outside full
                    // screen it closes the activity.
                    if (isFullScreen) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        finish();
                    }
                    break;
                case -104:
                    // Only the requested orientation changes here, and isFullScreen keeps its
                    // value.
                    setRequestedOrientation(isFullScreen ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
            }
        }
    };

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99004:
                // Event -99004 schedules message 1052 after autoHideDelaySeconds × 1000 ms (6000
                // ms by default). The hasMessages check keeps repeated events from queuing a
                // second message.
                if (autoHideEnabled && !uiHandler.hasMessages(1052)) {
                    uiHandler.sendEmptyMessageDelayed(1052, autoHideDelaySeconds * 1000);
                }
                break;
            case -99016: {
                // In full screen, event -99016 runs the back logic, which either hides the bottom
                // bar or leaves full screen.
                if (isFullScreen) {
                    onBackPressed();
                }
            }
            break;
        }
    }
}
