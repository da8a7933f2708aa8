/*
 * Runs a live-TV screen that loads channel groups from a greenDAO database, puts a favorites group
 * built from the favorites table in front of them, and plays the chosen channel in a playerbase
 * video view. The groups and the channels of one group are shown in two leanback grids, and a
 * second pair of grids shows the player settings. Remote keys drive everything: digits type a
 * channel number, up and down step through channels, the other D-pad keys open the channel panel
 * and menu opens the settings panel. A main-thread Handler carries the delayed work: auto-hiding
 * panels, the tips countdown, committing a typed number, replay retries and the exit window.
 * currentGroupIndex and currentItemIndex point at the playing channel inside channelGroupAdapter,
 * and playingGroupIndex names the group whose channels fill channelItemAdapter. loadChannelData
 * must fill the group adapter before handleIntent, selectChannel or the key handlers touch it.
 */
package com.weldano.xo.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.ArrayObjectAdapter;

import app.cover.LoadingCover;
import app.cover.StatusCover;
import app.database.LiveDbManager;
import app.device.DeviceInfo;
import app.player.InstanceHolder;
import app.search.listener.ChannelGroupAdapter;
import app.search.listener.LiveSettingGroupAdapter;
import app.search.listener.LiveSettingItemAdapter;
import app.search.listener.TvLiveChannelAdapter;
import app.search.listener.TvLiveGestureListener;
import app.util.holder.BooleanFlagHolder;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.orhanobut.hawk.Hawk;

import butterknife.BindView;

import com.weldano.xo.App;
import com.weldano.xo.R;
import com.weldano.xo.base.BaseActivity;
import com.weldano.xo.bean.LiveChannelGroup;
import com.weldano.xo.bean.LiveChannelItem;
import com.weldano.xo.bean.LiveFavorite;
import com.weldano.xo.bean.LiveSettingGroup;
import com.weldano.xo.bean.LiveSettingItem;
import com.weldano.xo.cover.LiveGestureCover;
import com.weldano.xo.cover.LiveInfoCover;
import com.weldano.xo.data.greendao.LiveChannelGroupDao;
import com.weldano.xo.data.greendao.LiveChannelItemDao;
import com.weldano.xo.data.greendao.LiveFavoriteDao;
import com.weldano.xo.presenter.ChannelGroupPresenter;
import com.weldano.xo.presenter.ChannelItemPresenter;
import com.weldano.xo.presenter.SettingItemPresenter;
import com.weldano.xo.view.AnimLogoView;
import com.weldano.xo.view.ChannelVerticalGridView;
import com.kk.taurus.playerbase.widget.BaseVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered in onCreate as the player event listener, so onPlayerEvent below receives the video
 * view's events and uses them to schedule or cancel replays of the current channel.
 */
public class TvLiveActivity extends BaseActivity implements OnPlayerEventListener {

    @BindView(R.id.animLogoView)
    public AnimLogoView animLogoView;
    @BindView(R.id.player_container)
    public BaseVideoView mVideoView;
    @BindView(R.id.channelLiveView)
    public View channelLiveView;
    @BindView(R.id.channelGroupView)
    public ChannelVerticalGridView channelGroupView;
    @BindView(R.id.channelItemView)
    public ChannelVerticalGridView channelItemView;
    @BindView(R.id.settingGroupView)
    public ChannelVerticalGridView settingGroupView;
    @BindView(R.id.settingItemView)
    public ChannelVerticalGridView settingItemView;
    @BindView(R.id.setting_player_view)
    public View setting_player_view;
    @BindView(R.id.data_load_view)
    public ConstraintLayout data_load_view;
    @BindView(R.id.btn_exit)
    public Button mBtnExit;
    @BindView(R.id.group_info)
    public TextView group_info;
    @BindView(R.id.operating_tips)
    public View operating_tips;
    @BindView(R.id.time_hint)
    public TextView time_hint;
    @BindView(R.id.channel_number)
    public TextView channel_number;
    @BindView(R.id.tvTime)
    public TextClock tvTime;

    /**
     * Fetched back from the receiver group in onCreate. liveInfoCover shows the channel on each
     * playChannel and is checked by the back and menu keys, and subtitleCover is rebound as the
     * timed-text listener after some player events.
     */
    public LiveInfoCover liveInfoCover;
    public LiveGestureCover liveGestureCover;
    public StatusCover subtitleCover;
    /**
     * channelGroupAdapter holds every group, with favorites at DEFAULT_INDEX, in the same order as
     * channelGroups. channelItemAdapter holds only the channels of the group at playingGroupIndex,
     * so row indexes in it are item indexes within that group.
     */
    public ArrayObjectAdapter channelGroupAdapter;
    public ArrayObjectAdapter channelItemAdapter;
    public ArrayObjectAdapter settingGroupAdapter;
    public ArrayObjectAdapter settingItemAdapter;
    /**
     * Position of the playing channel in channelGroupAdapter. It starts at 1, the first database
     * group, because loadChannelData puts favorites at index 0.
     */
    public int currentGroupIndex = 1;
    public int currentItemIndex = 0;
    public static final int DEFAULT_INDEX = 0;
    /**
     * Group currently listed in channelItemAdapter. It stays -1 until selectGroup first runs,
     * which is how selectGroup recognizes its first call.
     */
    public int playingGroupIndex = -1;
    public List<LiveChannelGroup> channelGroups = new ArrayList<>();
    public List<LiveSettingGroup> settingGroups = new ArrayList<>();
    /**
     * Set by the first back press and cleared by message 1009 two seconds later. A second press
     * while it is set leaves the screen.
     */
    public boolean exitPending;
    /**
     * Seconds left before the operating tips hide; message 1079 counts it down once a second.
     */
    public int tipCountdown = 20;
    /**
     * Digits typed on the remote so far, as a number; 0 means nothing has been typed.
     */
    public int pendingChannelNumber;
    /**
     * Kept so that a new toggle can cancel the animation still running from the previous one.
     */
    public ObjectAnimator settingPanelAnimator;
    public ObjectAnimator channelPanelAnimator;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * creates the activity, the main thread, and every message below touches views directly.
     */
    public final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Fills the channel list with the group whose index arrives in arg1.
                case 1078:
                    selectGroup(msg.arg1);
                    break;
                case 1079:
                    // Counts down once a second. From the start value of 20, the twentieth tick
                    // reaches 0 and hides the tips instead of scheduling another tick; the guard
                    // keeps a count already at 0 from going negative.
                    if (tipCountdown > 0)
                        tipCountdown--;
                    if (tipCountdown == 0) {
                        operating_tips.setVisibility(View.GONE);
                    } else {
                        time_hint.setText(String.valueOf(tipCountdown));
                        messageHandler.sendEmptyMessageDelayed(1079, 1000);
                    }
                    break;
                case 1080:
                    // Replay retry scheduled by onPlayerEvent: the last channel handed to
                    // playChannel is started again.
                    if (currentChannel != null)
                        playChannel(currentChannel);
                    break;
                case 1070:
                    // Auto-hide timers for the two panels. They are rescheduled each time a panel
                    // opens, and message 1071 is rescheduled again by selectGroup.
                    toggleSettingPanel(false);
                    break;
                case 1071:
                    toggleChannelPanel(false);
                    break;
                case 1008:
                    // Commits a typed number three seconds after the last digit. Groups are
                    // scanned in adapter order, favorites first, and the first channel whose
                    // number matches is selected; typing 1 then 2 looks for channel 12. A channel
                    // that is also a favorite is therefore found in the favorites group.
                    channel_number.setVisibility(View.GONE);
                    if (pendingChannelNumber > 0) {
                        search:
                        for (int z = 0; z < channelGroupAdapter.size(); z++) {
                            LiveChannelGroup group = getChannelGroup(z);
                            for (int i = 0; i < group.getLiveChannels().size(); i++) {
                                LiveChannelItem item = group.getLiveChannels().get(i);
                                if (item.getChannelNum() == pendingChannelNumber) {
                                    selectChannel(item, z, i);
                                    break search;
                                }
                            }
                        }
                    }
                    // Cleared whether or not a channel matched, so the next digit starts a new
                    // number.
                    pendingChannelNumber = 0;
                    break;
                case 1009:
                    // Ends the two-second window in which a second back press exits.
                    exitPending = false;
                    break;
            }
        }
    };

    /**
     * Last channel passed to playChannel; the replay message and onResume start it again.
     */
    public LiveChannelItem currentChannel;
    /**
     * Handles events from the covers and retry requests from the video view.
     */
    public OnVideoViewEventHandler eventHandler = new OnVideoViewEventHandler() {

        @Override
        public void onAssistHandle(@NonNull BaseVideoView base, int eventId, Bundle bundle) {
            super.onAssistHandle(base, eventId, bundle);
            switch (eventId) {
                // Each listed event id maps to one action on the view: stop, pause, or a request
                // for portrait orientation.
                case -111:
                    mVideoView.stop();
                    break;
                case -66001:
                    mVideoView.pause();
                    break;
                case -104:
                case -100:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
            }
        }

        @Override
        public void requestRetry(@NonNull BaseVideoView videoView, Bundle extra) {
            // A retry goes to the default handling only when this activity is the top activity of
            // the most recent task, as reported by getRunningTasks(1). Otherwise the retry is
            // dropped.
            boolean ret = false;
            Class<?> clz = TvLiveActivity.this.getClass();
            if (clz != null) {
                String clzName = clz.getName();
                if (!TextUtils.isEmpty(clzName)) {
                    ActivityManager manager = (ActivityManager) TvLiveActivity.this.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
                    if (runningTaskInfos != null
                            && runningTaskInfos.size() > 0
                            && clzName.equals(runningTaskInfos.get(0).topActivity.getClassName())) {
                        ret = true;
                    }
                }
            }
            if (ret)
                super.requestRetry(videoView, extra);
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.app_activity_tv_live;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes onLiveDbUpdateCompelte to the default EventBus; onDestroy unsubscribes.
        EventBus.getDefault().register(this);
        InstanceHolder.getInstance();
        // Covers are stored under string keys and read back by the same keys, so each cast below
        // depends on the key matching the type added under it.
        ReceiverGroup coverGroup = new ReceiverGroup(null);
        coverGroup.addReceiver("loading_cover", new LoadingCover(this));
        coverGroup.addReceiver("live_info_cover", new LiveInfoCover(this));
        coverGroup.addReceiver("live_gesture_cover", new LiveGestureCover(this));
        coverGroup.addReceiver("subtitle_cover", new StatusCover(this));
        liveInfoCover = (LiveInfoCover) coverGroup.getReceiver("live_info_cover");
        subtitleCover = (StatusCover) coverGroup.getReceiver("subtitle_cover");
        liveGestureCover = (LiveGestureCover) coverGroup.getReceiver("live_gesture_cover");
        liveGestureCover.setOnTouchGestureListener(new TvLiveGestureListener(this));
        // Timed text goes to the subtitle cover; bindSubtitleCover and onPlayerEvent set it again
        // later.
        mVideoView.setOnTimedTextListener(subtitleCover);
        mVideoView.setReceiverGroup(coverGroup);
        mVideoView.setEventHandler(eventHandler);
        mVideoView.setOnPlayerEventListener(this);
        // The tips the layout shows at the start count down from tipCountdown.
        messageHandler.sendEmptyMessageDelayed(1079, 1000);
        // Each grid is a single column. Every ArrayObjectAdapter gets the presenter that draws its
        // rows and is wrapped in an adapter that receives the activity so it can call back into
        // it.
        channelGroupView.setColumnNumbers(1);
        channelGroupAdapter = new ArrayObjectAdapter(new ChannelGroupPresenter());
        channelGroupView.setAdapter(new ChannelGroupAdapter(this, channelGroupAdapter));

        channelItemView.setColumnNumbers(1);
        channelItemAdapter = new ArrayObjectAdapter(new ChannelItemPresenter());
        channelItemView.setAdapter(new TvLiveChannelAdapter(this, channelItemAdapter));

        settingGroupView.setColumnNumbers(1);
        settingGroupAdapter = new ArrayObjectAdapter(new SettingItemPresenter());
        settingGroupView.setAdapter(new LiveSettingGroupAdapter(this, settingGroupAdapter));

        settingItemView.setColumnNumbers(1);
        settingItemAdapter = new ArrayObjectAdapter(new SettingItemPresenter());
        settingItemView.setAdapter(new LiveSettingItemAdapter(this, settingItemAdapter));

        // Setting group i takes its option names from the (i+1)th items array. The loop below runs
        // over groupNames, so that array must not have more entries than the five option lists.
        List<String> groupNames = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.setting_group_names)));
        List<List<String>> groupOptions = new ArrayList<>();
        List<String> items1 = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.setting_group_01_items)));
        List<String> items2 = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.setting_group_02_items)));
        List<String> items3 = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.setting_group_03_items)));
        // Drops the entry at index 5, the sixth option of the third group, so it is never listed.
        // The array needs at least six entries, or this throws IndexOutOfBoundsException.
        items3.remove(5);
        List<String> items4 = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.setting_group_04_items)));
        List<String> items5 = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.setting_group_05_items)));
        groupOptions.add(items1);
        groupOptions.add(items2);
        groupOptions.add(items3);
        groupOptions.add(items4);
        groupOptions.add(items5);
        settingGroups.clear();
        for (int i = 0; i < groupNames.size(); i++) {
            LiveSettingGroup group = new LiveSettingGroup();
            List<LiveSettingItem> groupItems = new ArrayList<>();
            group.setGroupIndex(i);
            group.setGroupName(groupNames.get(i));
            for (int j = 0; j < groupOptions.get(i).size(); j++) {
                LiveSettingItem item = new LiveSettingItem();
                item.setGroupIndex(i);
                item.setItemIndex(j);
                item.setItemName(groupOptions.get(i).get(j));
                // Marks the option that matches the saved state. In group 0 the ratio stored in
                // Hawk under play_ratio (MATCH_PARENT by default) is applied to the view, and
                // option j is marked when it equals the index the view then reports. In group 1
                // the option matching play_type (default 0) is marked. In group 3 options 0 to 2
                // mirror the show-time, reverse-channel and cross-group flags. Every other option
                // gets no mark here.
                switch (i) {
                    case 0:
                        AspectRatio aspectRatio = Hawk.get("play_ratio", AspectRatio.AspectRatio_MATCH_PARENT);
                        mVideoView.setAspectRatio(aspectRatio);
                        item.setItemSelected(j == mVideoView.getAspectRatio());
                        break;
                    case 1:
                        item.setItemSelected(j == Hawk.get("play_type", 0));
                        break;
                    case 3:
                        switch (j) {
                            case 0:
                                item.setItemSelected(DeviceInfo.isLiveShowTime());
                                break;
                            case 1:
                                item.setItemSelected(DeviceInfo.isLiveChannelReverse());
                                break;
                            case 2:
                                item.setItemSelected(DeviceInfo.isLiveCrossGroup(false));
                                break;
                        }
                        break;
                }
                groupItems.add(item);
            }
            group.setLiveSettingItems(groupItems);
            settingGroups.add(group);
        }
        // The clock is made visible only when the show-time setting is on; otherwise it keeps its
        // layout visibility.
        if (DeviceInfo.isLiveShowTime())
            tvTime.setVisibility(View.VISIBLE);
        settingGroupAdapter.clear();
        settingGroupAdapter.addAll(0, settingGroups);
        // Channels load here only while App.isReady is false. Otherwise the grids stay empty until
        // onLiveDbUpdateCompelte or reload calls loadChannelData.
        if (!App.isReady) {
            loadChannelData();
        }
    }

    /**
     * Builds the group that sits at index 0, with fixed Chinese and English names, from every
     * favorites row whose IsFav is 1, each converted by toChannelItem. It always returns a group,
     * which is empty when there are no favorites.
     */
    public final LiveChannelGroup buildFavoriteGroup() {
        LiveChannelGroup favoriteGroup = new LiveChannelGroup();
        favoriteGroup.setGroupIndex(0);
        favoriteGroup.setGroupName("收藏");
        favoriteGroup.setGroupNameEn("Collect");
        LiveDbManager dbManager = LiveDbManager.getInstance();
        QueryBuilder<LiveFavorite> queryBuilder = dbManager.favoriteDao.queryBuilder();
        queryBuilder.where(LiveFavoriteDao.Properties.IsFav.eq(1));
        List<LiveFavorite> favorites = queryBuilder.list();
        List<LiveChannelItem> liveChannelItems = new ArrayList<>();
        if (favorites.size() > 0) {
            for (int i = 0; i < favorites.size(); i++) {
                liveChannelItems.add(dbManager.toChannelItem(favorites.get(i)));
            }
        }
        favoriteGroup.setLiveChannels(liveChannelItems);
        return favoriteGroup;
    }

    /**
     * Adds the channel to the favorites, or removes it when it is one, then refreshes the
     * favorites group and the channel's row (the presenter reads the mark from the database).
     */
    public final void toggleFavorite(LiveChannelItem item, int itemIndex) {
        LiveFavoriteDao favoriteDao = LiveDbManager.getInstance().favoriteDao;
        // A row found by the channel's tid is deleted whatever its IsFav value. A new row is
        // stored with IsFav 1, so buildFavoriteGroup picks it up.
        if (favoriteDao.load(item.getTid()) == null)
            favoriteDao.insert(new LiveFavorite(item.tid, item.name, item.name_en, item.logo, item.url, item.getKey_word(),
                    item.getType(), item.getTime(), item.getChannelIndex(), item.getGroupIndex(), 1, item.channelNum, item.getNoFav()));
        else
            favoriteDao.deleteByKey(item.getTid());
        // The rebuilt favorites group holds new item objects without playing flags, which is why
        // the playing favorite is looked up and marked again below.
        channelGroupAdapter.replace(DEFAULT_INDEX, buildFavoriteGroup());
        if (currentGroupIndex == DEFAULT_INDEX) {
            // Playing from the favorites, the playing channel is looked up in the rebuilt group,
            // and goes on from its own group once it is no longer in it.
            List<LiveChannelItem> favorites = getChannelGroup(DEFAULT_INDEX).getLiveChannels();
            currentItemIndex = 0;
            while (currentItemIndex < favorites.size() && favorites.get(currentItemIndex).getTid() != currentChannel.getTid())
                currentItemIndex++;
            if (currentItemIndex == favorites.size()) {
                // An empty Intent makes handleIntent fall back to last_channel_tid. selectChannel
                // stored the playing channel's tid there, so the channel is found again in its
                // database group; the search starts at index 1.
                handleIntent(new Intent());
                return;
            }
            favorites.get(currentItemIndex).setPlaying(true);
        }
        // When the channel list shows favorites, the whole list comes from the rebuilt group and
        // is handed to selectGroup; otherwise only this channel's row is redrawn.
        if (playingGroupIndex == DEFAULT_INDEX)
            selectGroup(DEFAULT_INDEX);
        else
            channelItemAdapter.replace(itemIndex, item);
    }

    public final void loadChannelData() {
        List<LiveChannelGroup> groups = loadChannelGroups();
        // No channels stored yet: the loading view stays until the database-update event.
        if (groups == null)
            return;
        // Favorites are inserted at index 0, so database group k sits at adapter index k + 1.
        groups.add(DEFAULT_INDEX, buildFavoriteGroup());
        channelGroupAdapter.clear();
        channelGroupAdapter.addAll(0, groups);
        // channelGroups holds the same groups as the adapter, so a repeated load drops the earlier
        // ones.
        channelGroups.clear();
        channelGroups.addAll(groups);
        // Chooses and starts a channel: the one in the launch intent, or the one played last.
        handleIntent(getIntent());
        // The loading view and the logo animation stop only once there is data to show.
        data_load_view.setVisibility(View.GONE);
        animLogoView.stop();
    }

    /**
     * Picks the channel to play and starts it. The tid comes from the search-suggestion extra, or
     * else from the last played tid in Hawk, or else -1. Only a positive tid is searched for. When
     * none matches, the current indexes are kept, so the adapter must already hold a channel at
     * currentGroupIndex and currentItemIndex.
     */
    public final void handleIntent(Intent intent) {
        int tvChannelId = intent.getIntExtra(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID, Hawk.get("last_channel_tid", -1));
        if (tvChannelId > 0) {
            if (channelGroups.size() > 1) {
                // The search skips favorites at index 0. Along the way it clears the selected flag
                // of each group it visits and the playing flag of each channel it passes up to and
                // including the match. Clearing the match's own flag lets selectChannel accept it,
                // since selectChannel ignores a channel already marked playing.
                search:
                for (int i = 1; i < channelGroups.size(); i++) {
                    channelGroups.get(i).setSelected(false);
                    for (int j = 0; j < channelGroups.get(i).getLiveChannels().size(); j++) {
                        channelGroups.get(i).getLiveChannels().get(j).setPlaying(false);
                        if (channelGroups.get(i).getLiveChannels().get(j).getTid() == tvChannelId) {
                            // selectChannel clears the channel playing before only through the
                            // indexes, which move here, so it is cleared first.
                            if (currentChannel != null)
                                currentChannel.setPlaying(false);
                            currentGroupIndex = i;
                            currentItemIndex = j;
                            break search;
                        }
                    }
                }
            }
        }
        // INVISIBLE rather than GONE, which isChannelPanelShowing also treats as hidden.
        channelLiveView.setVisibility(View.INVISIBLE);
        LiveChannelGroup channelGroup = getChannelGroup(currentGroupIndex);
        channelGroupView.setSelectedPosition(currentGroupIndex);
        channelItemAdapter.clear();
        channelItemAdapter.addAll(0, channelGroup.getLiveChannels());
        selectGroup(currentGroupIndex);
        selectChannel(channelGroup.getLiveChannels().get(currentItemIndex), currentGroupIndex, currentItemIndex);
    }

    /**
     * Marks or unmarks a group as selected and one of its channels as playing, then redraws the
     * group row. An item index past the end of the group only updates the group flag. Marking a
     * channel as playing also fills the channel list through selectGroup.
     */
    public final void setChannelPlaying(boolean isPlaying, int groupIndex, int itemIndex) {
        LiveChannelGroup channelGroup = (LiveChannelGroup) channelGroupAdapter.get(groupIndex);
        if (isPlaying != channelGroup.isSelected())
            channelGroup.setSelected(isPlaying);
        List<LiveChannelItem> channelItems = channelGroup.getLiveChannels();
        if (itemIndex < channelItems.size()) {
            LiveChannelItem channelItem = channelItems.get(itemIndex);
            channelItem.setPlaying(isPlaying);
            channelItems.set(itemIndex, channelItem);
            channelGroup.setLiveChannels(channelItems);
        }
        if (isPlaying)
            selectGroup(groupIndex);
        channelGroupAdapter.replace(groupIndex, channelGroup);
    }

    /**
     * Switches playback to the given channel. A null channel, or one already marked playing, is
     * ignored. Moving to another group unmarks the old position through setChannelPlaying before
     * the indexes move. Within the same group, the old row is unmarked in the displayed list. Then
     * the new row is marked, its tid is saved as last_channel_tid and the channel is played. For
     * example, with item 5 of group 2 playing, a call with item 6 of group 2 unmarks row 5, marks
     * row 6 and plays it.
     */
    public final void selectChannel(LiveChannelItem channelItem, int groupIndex, int itemIndex) {
        if (channelItem != null && !channelItem.isPlaying()) {
            if (groupIndex != currentGroupIndex) {
                setChannelPlaying(false, currentGroupIndex, currentItemIndex);
                currentGroupIndex = groupIndex;
                if (currentItemIndex != itemIndex)
                    currentItemIndex = itemIndex;
                setChannelPlaying(true, currentGroupIndex, currentItemIndex);
            } else {
                int childIndex = currentItemIndex;
                if (playingGroupIndex != currentGroupIndex)
                    selectGroup(currentGroupIndex);
                LiveChannelItem childItem = getChannelItem(childIndex);
                childItem.setPlaying(false);
                channelItemAdapter.replace(childIndex, childItem);
                currentItemIndex = itemIndex;
            }
            // Rows are replaced by position in channelItemAdapter, so the list must show the
            // playing group before its rows are updated.
            if (playingGroupIndex != currentGroupIndex)
                selectGroup(currentGroupIndex);
            LiveChannelItem childItem = getChannelItem(currentItemIndex);
            childItem.setPlaying(true);
            channelItemAdapter.replace(currentItemIndex, childItem);
            // The tid is cast to int because handleIntent reads it back with an int default.
            Hawk.put("last_channel_tid", (int) getChannelItem(currentItemIndex).getTid());
            playChannel(getChannelGroup(currentGroupIndex).getLiveChannels().get(currentItemIndex));
        }
    }

    /**
     * Fills the channel list with the group at index and shows its name, Chinese or English
     * according to DeviceInfo, with the channel count on a second line. Nothing happens when that
     * group is already listed and marked selected.
     */
    public final void selectGroup(int index) {
        List<LiveChannelItem> channelItems;
        LiveChannelGroup channelGroup = (LiveChannelGroup) channelGroupAdapter.get(index);
        if (playingGroupIndex != index || !channelGroup.isSelected()) {
            group_info.setText((DeviceInfo.isChineseLanguage() ? channelGroup.getGroupName() : channelGroup.getGroupNameEn()) + "\n" + channelGroup.getLiveChannels().size());
            channelItems = channelGroup.getLiveChannels();
            channelItemAdapter.clear();
            channelItemAdapter.addAll(0, channelItems);
            // On the first call, while playingGroupIndex is still -1, the group is marked
            // selected.
            if (playingGroupIndex < 0) {
                channelGroup.setSelected(true);
                channelGroupAdapter.replace(currentGroupIndex, channelGroup);
            }
            playingGroupIndex = index;
            // The cursor returns to the playing row only when the group grid points at the playing
            // group.
            if (channelGroupView.getSelectedPosition() == currentGroupIndex)
                channelItemView.setSelectedPosition(currentItemIndex);
            // Listing a group restarts the ten-second auto-hide of the channel panel.
            sendDelayedMessage(1071, 10000L);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveDbUpdateCompelte(BooleanFlagHolder holder) {
        loadChannelData();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Runs before the superclass call, so playback switches to the channel named in the new
        // intent.
        handleIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Each press closes one layer, checked in this order: tips, channel panel, info cover,
        // settings panel, and only then the exit prompt.
        if (operating_tips.getVisibility() == View.VISIBLE) {
            operating_tips.setVisibility(View.GONE);
            return;
        }
        if (isChannelPanelShowing()) {
            toggleChannelPanel(false);
            return;
        }
        // The settings panel is still VISIBLE right after its hide animation starts. When the info
        // cover is not showing, the check at the next branch therefore sets it GONE at once and
        // returns.
        if (isSettingPanelShowing())
            toggleSettingPanel(false);
        if (liveInfoCover != null && liveInfoCover.isShowing()) {
            liveInfoCover.hide();
            return;
        }
        if (isSettingPanelShowing()) {
            setting_player_view.setVisibility(View.GONE);
            return;
        }
        // The first press opens a two-second window and shows a toast; only a second press within
        // that window finishes the activity.
        if (!exitPending) {
            exitPending = true;
            messageHandler.sendEmptyMessageDelayed(1009, 2000L);
            Toast.makeText(this, getResources().getString(R.string.app_exit_hint), Toast.LENGTH_SHORT).show();
        } else {
            finishAfterTransition();
            super.onBackPressed();
        }
    }

    /**
     * Builds a channel number of up to four digits. After 1, 2, 3 and 4 the number is 1234, and a
     * fifth digit, say 5, starts over at 5. A leading 0 is lost: 0 then 7 gives 7, and a lone 0
     * never selects a channel. Each digit restarts the three-second timer of message 1008.
     */
    public final void onNumberKey(KeyEvent event, int keyNum) {
        if (event.getAction() == KeyEvent.ACTION_UP)
            return;
        if (pendingChannelNumber > 0 && String.valueOf(pendingChannelNumber).length() < 4) {
            pendingChannelNumber = pendingChannelNumber * 10 + keyNum;
        } else {
            pendingChannelNumber = keyNum;
        }
        if (channel_number.getVisibility() != View.VISIBLE)
            channel_number.setVisibility(View.VISIBLE);
        channel_number.setText(String.valueOf(pendingChannelNumber));
        if (messageHandler.hasMessages(1008))
            messageHandler.removeMessages(1008);
        messageHandler.sendEmptyMessageDelayed(1008, 3000L);
    }

    /**
     * Slides the settings panel in from its right edge, or back out. When showing, translationX
     * goes from the panel width to 0 over 400 ms; when hiding, it goes from 0 to the width. The
     * panel becomes VISIBLE when a show starts and GONE when a hide ends. Showing also schedules
     * the eight-second auto-hide, and hiding cancels it.
     */
    public final void toggleSettingPanel(boolean isShow) {
        if (isShow)
            sendDelayedMessage(1070, 8000L);
        else
            messageHandler.removeMessages(1070);
        setting_player_view.clearAnimation();
        // A toggle during a running animation cancels the old animator first, so the two never
        // fight over translationX.
        if (settingPanelAnimator != null) {
            settingPanelAnimator.cancel();
            settingPanelAnimator.removeAllListeners();
            settingPanelAnimator.removeAllUpdateListeners();
            settingPanelAnimator = null;
        }
        settingPanelAnimator = ObjectAnimator.ofFloat(setting_player_view
                , "translationX"
                , isShow ? (float) setting_player_view.getWidth() : 0
                , !isShow ? (float) setting_player_view.getWidth() : 0);
        settingPanelAnimator.setDuration(400);
        settingPanelAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (isShow) {
                    setting_player_view.setVisibility(View.VISIBLE);
                    // Each time the panel opens, focus goes to the first settings group.
                    settingGroupView.setSelectedPosition(0);
                    settingGroupView.requestFocus();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isShow) {
                    setting_player_view.setVisibility(View.GONE);
                }
            }
        });
        settingPanelAnimator.start();
    }

    /**
     * Mirror of toggleSettingPanel for the channel panel, which slides in from the left (negative
     * width) and auto-hides after ten seconds.
     */
    public final void toggleChannelPanel(boolean isShow) {
        if (isShow)
            sendDelayedMessage(1071, 10000L);
        else
            messageHandler.removeMessages(1071);
        channelLiveView.clearAnimation();
        if (channelPanelAnimator != null) {
            channelPanelAnimator.cancel();
            channelPanelAnimator.removeAllListeners();
            channelPanelAnimator.removeAllUpdateListeners();
            channelPanelAnimator = null;
        }
        channelPanelAnimator = ObjectAnimator.ofFloat(channelLiveView
                , "translationX"
                , isShow ? -(float) channelLiveView.getWidth() : 0
                , !isShow ? -(float) channelLiveView.getWidth() : 0);
        channelPanelAnimator.setDuration(400);
        channelPanelAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (isShow) {
                    channelLiveView.setVisibility(View.VISIBLE);
                    // Opening the panel moves the cursors back to the playing group and channel
                    // and gives the channel list focus.
                    channelGroupView.setSelectedPosition(currentGroupIndex);
                    channelItemView.setSelectedPosition(currentItemIndex);
                    if (!channelItemView.isFocused())
                        channelItemView.requestFocus();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isShow) {
                    channelLiveView.setVisibility(View.GONE);
                    // After browsing other groups in the panel, the list is refilled with the
                    // playing group once the panel is closed.
                    selectGroup(currentGroupIndex);
                }
            }
        });
        channelPanelAnimator.start();
    }

    /**
     * Handles key-down events; the event is always passed on to the superclass afterwards, so the
     * focused grids still get the keys for their own navigation.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_0:
                    onNumberKey(event, 0);
                    break;
                case KeyEvent.KEYCODE_1:
                    onNumberKey(event, 1);
                    break;
                case KeyEvent.KEYCODE_2:
                    onNumberKey(event, 2);
                    break;
                case KeyEvent.KEYCODE_3:
                    onNumberKey(event, 3);
                    break;
                case KeyEvent.KEYCODE_4:
                    onNumberKey(event, 4);
                    break;
                case KeyEvent.KEYCODE_5:
                    onNumberKey(event, 5);
                    break;
                case KeyEvent.KEYCODE_6:
                    onNumberKey(event, 6);
                    break;
                case KeyEvent.KEYCODE_7:
                    onNumberKey(event, 7);
                    break;
                case KeyEvent.KEYCODE_8:
                    onNumberKey(event, 8);
                    break;
                case KeyEvent.KEYCODE_9:
                    onNumberKey(event, 9);
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Channel stepping works only with both panels closed and groups loaded. By
                    // default up moves to the previous channel and down to the next; the reverse
                    // setting swaps the two.
                    if (!isSettingPanelShowing() && channelGroupAdapter.size() > 0 && !isChannelPanelShowing()) {
                        if (DeviceInfo.isLiveChannelReverse()) {
                            switchChannel(true);
                        } else {
                            switchChannel(false);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (!isSettingPanelShowing() && channelGroupAdapter.size() > 0 && !isChannelPanelShowing()) {
                        if (DeviceInfo.isLiveChannelReverse()) {
                            switchChannel(false);
                        } else {
                            switchChannel(true);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // The other D-pad keys and enter open the channel panel when nothing else is
                    // open.
                    if (!isSettingPanelShowing() && !isChannelPanelShowing() && channelGroupAdapter.size() != 0) {
                        toggleChannelPanel(true);
                    }
                    break;
                case KeyEvent.KEYCODE_MENU:
                    // Menu closes the channel panel and the info cover, then opens the settings
                    // panel unless it is already visible.
                    if (isChannelPanelShowing())
                        toggleChannelPanel(false);
                    if (liveInfoCover.isShowing())
                        liveInfoCover.hide();
                    if (setting_player_view.getVisibility() != View.VISIBLE)
                        toggleSettingPanel(true);
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Moves one channel forward or back. At a group end it wraps inside the group, or with
     * cross-group on, moves to the next group, wrapping around the adapter and skipping the
     * current group and groups without channels, or stays in it when no other group holds any.
     */
    public final void switchChannel(boolean isNumAdd) {
        noOp();
        bindSubtitleCover();
        int itemIndex = currentItemIndex;
        int groupIndex = currentGroupIndex;
        if (isNumAdd) {
            // Stepping forward past the last channel wraps to index 0. For example, in a group of
            // 10, index 9 becomes 0, in the same group or, with cross-group on, in the next group
            // that has channels; after the last adapter index the search continues at 0, the
            // favorites.
            itemIndex += 1;
            if (itemIndex >= getChannelGroup(currentGroupIndex).getLiveChannels().size()) {
                itemIndex = 0;
                // When no other group holds channels, the search comes back to the current group
                // and stays in it.
                if (DeviceInfo.isLiveCrossGroup(false)) {
                    do {
                        groupIndex += 1;
                        if (groupIndex >= channelGroupAdapter.size())
                            groupIndex = 0;
                    } while (groupIndex != currentGroupIndex && getChannelGroup(groupIndex).getLiveChannels().isEmpty());
                }
            }
        } else {
            itemIndex -= 1;
            if (itemIndex < 0) {
                itemIndex = 0;
                if (DeviceInfo.isLiveCrossGroup(false)) {
                    do {
                        groupIndex -= 1;
                        if (groupIndex < 0)
                            groupIndex = channelGroupAdapter.size() - 1;
                    } while (groupIndex != currentGroupIndex && getChannelGroup(groupIndex).getLiveChannels().isEmpty());
                }
                // Stepping back from index 0 lands on the last channel of the group found, which
                // is the same group when cross-group is off. For example, from index 0 of group 3
                // with group 2 holding 8 channels, it goes to index 7 of group 2.
                itemIndex = getChannelGroup(groupIndex).getLiveChannels().size() - 1;
            }
        }
        selectChannel(getChannelGroup(groupIndex).getLiveChannels().get(itemIndex), groupIndex, itemIndex);
    }

    /**
     * Points the video view's timed-text output at the subtitle cover again, when that cover
     * exists.
     */
    public final void bindSubtitleCover() {
        if (subtitleCover != null)
            mVideoView.setOnTimedTextListener(subtitleCover);
    }

    public final boolean isChannelPanelShowing() {
        // Only VISIBLE counts; handleIntent hides the panel with INVISIBLE, which reads as closed
        // here.
        return channelLiveView != null && channelLiveView.getVisibility() == View.VISIBLE;
    }

    public final boolean isSettingPanelShowing() {
        return setting_player_view.getVisibility() == View.VISIBLE;
    }

    /**
     * Any pending replay retry is cancelled first. The channel is remembered and announced on the
     * info cover. The URL is read from the channel at currentGroupIndex and currentItemIndex,
     * which selectChannel has just set to this channel. With an empty URL the info is still shown,
     * but the video view is left as it was.
     */
    public final void playChannel(LiveChannelItem channelItem) {
        messageHandler.removeMessages(1080);
        if (channelItem == null)
            return;
        currentChannel = channelItem;
        liveInfoCover.show(channelItem);
        if (!TextUtils.isEmpty(getChannelItem(currentItemIndex).getUrl())) {
            String videoUrl = getChannelItem(currentItemIndex).getUrl();
            DataSource dataSource = new DataSource(videoUrl);
            // The data source is flagged as a live stream before it is handed to the view and
            // started.
            dataSource.setLive(true);
            mVideoView.setDataSource(dataSource);
            mVideoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The screen may sleep while paused. An active stream is paused so onResume can resume it;
        // otherwise the view is stopped.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mVideoView.isInPlaybackState())
            mVideoView.pause();
        else
            mVideoView.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mVideoView.getState() == 6) {
            return;
        }
        // A paused stream resumes; without one, the remembered channel is started from the
        // beginning.
        if (mVideoView.isInPlaybackState())
            mVideoView.resume();
        else {
            if (currentChannel != null)
                playChannel(currentChannel);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mVideoView != null)
            mVideoView.stopPlayback();
        // Removes every pending delayed message so none runs against a destroyed activity.
        if (messageHandler != null)
            messageHandler.removeCallbacksAndMessages(null);
        // Clears the playing flags of the current group's channels, guarded for an adapter that
        // holds fewer groups than the index.
        if (currentGroupIndex < channelGroupAdapter.size())
            for (LiveChannelItem item : getChannelGroup(currentGroupIndex).getLiveChannels()) {
                item.setPlaying(false);
            }
    }

    /**
     * Player events drive the replay timer: one event cancels a pending replay, another schedules
     * one in 20 seconds, and an event whose int_data is -1 rebinds subtitles and schedules one in
     * 5 seconds. Each scheduling first removes the earlier message, so only the latest delay
     * counts, and playChannel cancels it whenever a channel starts.
     */
    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        if (eventCode != -99019)
            Log.d("TvLiveActivity", "onPlayerEvent() called with: eventCode = [" + eventCode + "], bundle = [" + bundle + "]");
        switch (eventCode) {
            case -99011:
                messageHandler.removeMessages(1080);
                break;
            case -99004:
                if (subtitleCover != null)
                    mVideoView.setOnTimedTextListener(subtitleCover);
                break;
            case -99010:
                messageHandler.removeMessages(1080);
                messageHandler.sendEmptyMessageDelayed(1080, 20000L);
                break;
            case -99031:
                if (bundle != null) {
                    int index = bundle.getInt("int_data");
                    if (index == -1) {
                        bindSubtitleCover();
                        messageHandler.removeMessages(1080);
                        messageHandler.sendEmptyMessageDelayed(1080, 5000L);
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. When write access to external storage is granted,
        // checkUpdate(false) from BaseActivity is called.
        for (int i = 0; i < permissions.length; i++) {
            switch (requestCode) {
                case 1:
                    if (TextUtils.equals(permissions[i], Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            checkUpdate(false);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Reads from the playing group in channelGroupAdapter, not from the displayed list, so the
     * index must be valid in group currentGroupIndex.
     */
    public final LiveChannelItem getChannelItem(int itemIndex) {
        return getChannelGroup(currentGroupIndex).getLiveChannels().get(itemIndex);
    }

    /**
     * Removing before sending keeps at most one pending message per code, so each call restarts
     * that timer.
     */
    public final void sendDelayedMessage(int what, long delayed) {
        messageHandler.removeMessages(what);
        messageHandler.sendEmptyMessageDelayed(what, delayed);
    }

    /**
     * Same as sendDelayedMessage, for callers that hold only an activity reference.
     */
    public static void sendDelayedMessageTo(TvLiveActivity activity, int what, long delayed) {
        activity.messageHandler.removeMessages(what);
        activity.messageHandler.sendEmptyMessageDelayed(what, delayed);
    }

    /**
     * Returns the database groups ordered by GroupIndex, or null when there are none. Each group
     * is filled with the channels whose GroupIndex matches, ordered by ChannelIndex, by one query
     * per group. Selected flags are reset so no group starts marked.
     */
    public final List<LiveChannelGroup> loadChannelGroups() {
        LiveChannelGroupDao groupDao = LiveDbManager.getInstance().groupDao;
        QueryBuilder<LiveChannelGroup> groupQuery = groupDao.queryBuilder();
        groupQuery.orderAsc(LiveChannelGroupDao.Properties.GroupIndex);
        List<LiveChannelGroup> groups = groupQuery.list();
        if (groups.size() == 0) return null;
        for (int i = 0; i < groups.size(); i++) {
            LiveChannelGroup group = groups.get(i);
            group.setSelected(false);
            LiveDbManager dbManager = LiveDbManager.getInstance();
            LiveChannelItemDao itemDao = dbManager.itemDao;
            QueryBuilder<LiveChannelItem> itemQuery = itemDao.queryBuilder();
            itemQuery.where(LiveChannelItemDao.Properties.GroupIndex.eq(group.getGroupIndex()));
            itemQuery.orderAsc(LiveChannelItemDao.Properties.ChannelIndex);
            List<LiveChannelItem> channelItems = itemQuery.list();
            group.setLiveChannels(channelItems);
        }
        return groups;
    }

    /**
     * Makes the option at index the only selected one in its setting group, like a radio button.
     * Only the chosen row and rows that were selected are rewritten. For example, with option 1
     * selected and index 3, option 1 is cleared and 3 is set, while 0 and 2 are left alone. Rows
     * are replaced by position in settingItemAdapter, so that adapter must be listing this group.
     */
    public static void selectSettingItem(TvLiveActivity activity, LiveSettingItem settingItem, int index) {
        for (int i = 0; i < activity.settingGroups.get(settingItem.getGroupIndex()).getLiveSettingItems().size(); i++) {
            LiveSettingItem item = activity.settingGroups.get(settingItem.getGroupIndex()).getLiveSettingItems().get(i);
            if (i == index || item.isItemSelected()) {
                item.setItemSelected(i == index);
                activity.settingGroups.get(settingItem.getGroupIndex()).getLiveSettingItems().set(i, item);
                activity.settingItemAdapter.replace(i, item);
            }
        }
    }

    public final LiveChannelGroup getChannelGroup(int groupIndex) {
        return (LiveChannelGroup) channelGroupAdapter.get(groupIndex);
    }

    public final void noOp() {
    }

    /**
     * Reloads the channel groups from the database; loadChannelData drops the groups loaded
     * before, with clear set or not.
     */
    public final void reload(boolean clear) {
        if (clear)
            channelGroups.clear();
        loadChannelData();
    }
}
