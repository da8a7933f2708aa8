package com.weldano.xo.ui;

import static com.weldano.xo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.cover.LoadingCover;
import app.database.LiveDbManager;
import app.ui.ad.AdDialog;
import app.util.holder.BooleanFlagHolder;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.orhanobut.hawk.Hawk;
import com.weldano.xo.App;
import com.weldano.xo.R;
import com.weldano.xo.StandInApp;
import com.weldano.xo.bean.LiveChannelGroup;
import com.weldano.xo.bean.LiveChannelItem;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The live screen, opened as the main screen opens it, over the channels /l1 served. */
@RunWith(RobolectricTestRunner.class)
public class TvLiveActivityTest {

    private CRActivity main;
    private final List<ActivityController<TvLiveActivity>> opened = new ArrayList<>();

    @Before
    public void loadChannels() {
        // The database file is new per test; the singleton still holds the last test's handle.
        LiveDbManager.instance = null;
        main = Robolectric.buildActivity(CRActivity.class).setup().get();
        CRActivity.loadChannelList(main);
        waitFor(() -> LiveDbManager.getInstance().loadAllChannels().size() == 7 && !App.isReady);
    }

    /** Screens left open would, through the EventBus, play (and store) channels in the next test. */
    @After
    public void closeScreens() {
        for (ActivityController<TvLiveActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /** The main screen's Live category (or, with a channel id, one of its channels). */
    private TvLiveActivity open(Intent intent) {
        ActivityController<TvLiveActivity> controller = Robolectric.buildActivity(TvLiveActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private TvLiveActivity openLive() {
        return open(new Intent(main, TvLiveActivity.class));
    }

    private static void press(TvLiveActivity activity, int... codes) {
        for (int code : codes) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
    }

    private static void pause(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static long playing(TvLiveActivity activity) {
        String url = activity.mVideoView.dataSource.data;
        assertEquals(activity.currentChannel.getUrl(), url);
        return activity.currentChannel.getTid();
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Focuses setting group g, then clicks its item at position. */
    private static void clickSetting(TvLiveActivity activity, int group, int position) {
        row(activity.settingGroupView, group).requestFocus();
        pause(50);
        row(activity.settingItemView, position).performClick();
    }

    /** Holds OK on the channel panel's row at position past the long-press timeout. */
    private static void holdOk(TvLiveActivity activity, int position) {
        row(activity.channelItemView, position).requestFocus();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        pause(600);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
    }

    private static int mark(TvLiveActivity activity, int position) {
        return row(activity.channelItemView, position).findViewById(R.id.favoriteView).getVisibility();
    }

    private static void showGroup(TvLiveActivity activity, int group) {
        row(activity.channelGroupView, group).requestFocus();
        pause(300);
    }

    private static MotionEvent at(float x) {
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 200, 0);
    }

    @Test
    public void opensWithFavouritesFirstAndPlaysTheChosenThenTheLastThenTheFirstChannel() {
        // A channel of the main screen's list (from the database once it is filled): its id goes in the intent.
        CRActivity.loadChannelList(main);
        waitFor(() -> main.videoAdapter.size() == 7);
        int position = 5;
        row(main.video_list, position).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        long chosen = ((LiveChannelItem) main.videoAdapter.get(position)).getTid();
        assertEquals(chosen, intent.getIntExtra("suggest_intent_data_id", -1));
        TvLiveActivity live = open(intent);
        assertEquals("Collect", ((LiveChannelGroup) live.channelGroupAdapter.get(0)).getGroupNameEn());
        assertEquals("CCTV", ((LiveChannelGroup) live.channelGroupAdapter.get(1)).getGroupNameEn());
        assertEquals("Regional", ((LiveChannelGroup) live.channelGroupAdapter.get(2)).getGroupNameEn());
        assertEquals(chosen, playing(live));
        assertTrue(live.liveInfoCover.isShowing());
        assertEquals(live.currentChannel.getChannelNum() + "/" + live.currentChannel.getName_en(),
                live.liveInfoCover.channel_info.getText().toString());

        // The Live category: the last played channel, or with none stored the first one.
        assertEquals(chosen, playing(openLive()));
        Hawk.delete("last_channel_tid");
        assertEquals(101, playing(openLive()));
    }

    @Test
    public void aChannelChosenOnTheMainScreenLeavesTheOnePlayingBeforeToChooseAgain() {
        TvLiveActivity live = openLive();
        press(live, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_2);
        pause(3000);
        assertEquals(202, playing(live));
        // The main screen's row of channel 101 reaches the open live screen as a new intent.
        CRActivity.loadChannelList(main);
        waitFor(() -> main.videoAdapter.size() == 7);
        row(main.video_list, 0).performClick();
        opened.get(0).newIntent(shadowOf(main).getNextStartedActivity());
        assertEquals(101, playing(live));
        press(live, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_2);
        pause(3000);
        assertEquals(202, playing(live));
    }

    @Test
    public void withNoChannelsStoredWaitsForTheImportAndClosesCleanly() throws InterruptedException {
        // As at the first start, before any import.
        LiveDbManager.getInstance().groupDao.deleteAll();
        LiveDbManager.getInstance().itemDao.deleteAll();
        TvLiveActivity waiting = openLive();
        assertEquals(View.VISIBLE, waiting.data_load_view.getVisibility());
        // A feedback needs a channel to report.
        press(waiting, KeyEvent.KEYCODE_MENU);
        pause(50);
        clickSetting(waiting, 2, 0);
        assertTrue(waiting.isSettingPanelShowing());
        // Closed before any channel came, its speed cover samples no more.
        LoadingCover speed = (LoadingCover) waiting.mVideoView.receiverGroup.getReceiver("loading_cover");
        opened.remove(0).pause().stop().destroy();
        speed.handler.removeMessages(101010);
        // Longer than the sampling period of 1.8 s.
        Thread.sleep(2000);
        assertFalse(speed.handler.hasMessages(101010));
        // Opened again, it plays once the import has written the channels.
        TvLiveActivity live = openLive();
        CRActivity.loadChannelList(main);
        waitFor(() -> live.data_load_view.getVisibility() == View.GONE);
        assertEquals(101, playing(live));
    }

    @Test
    public void anImportWithoutTheFirstGroupKeepsPlayingTheChannel() {
        TvLiveActivity live = openLive();
        press(live, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_2);
        pause(3000);
        // The import wrote a list without CCTV and sends its update event.
        LiveDbManager.getInstance().groupDao.deleteByKey(0L);
        EventBus.getDefault().post(new BooleanFlagHolder(true));
        assertEquals(202, playing(live));
        assertEquals(1, live.currentGroupIndex);
        assertEquals(2, live.channelGroups.size());
    }

    @Test
    public void keysAndGesturesSwitchChannels() {
        TvLiveActivity live = openLive();
        // Up/down are reversed by default: down goes back, wrapping inside the group.
        press(live, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(104, playing(live));
        press(live, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(101, playing(live));
        Hawk.put("live_channel_reverse", false);
        press(live, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(102, playing(live));
        // Across groups, both ways past the empty favourites group.
        Hawk.put("live_cross_group", true);
        press(live, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(203, playing(live));
        press(live, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(101, playing(live));

        // Digits typed within 3 s make one number.
        press(live, KeyEvent.KEYCODE_2);
        pause(2000);
        press(live, KeyEvent.KEYCODE_2);
        assertEquals("22", live.channel_number.getText().toString());
        pause(2900);
        assertEquals(101, playing(live));
        pause(100);
        assertEquals(202, playing(live));
        assertEquals(View.GONE, live.channel_number.getVisibility());

        // A swipe from left to right steps forward once per gesture.
        live.liveGestureCover.onDown(at(100));
        live.liveGestureCover.onScroll(at(100), at(400), -300, 5);
        live.liveGestureCover.onScroll(at(100), at(500), -100, 5);
        assertEquals(203, playing(live));
        live.liveGestureCover.onEndGesture();

        // A tap on the left half opens the channel panel, on the right half the setting panel.
        int right = live.getResources().getDisplayMetrics().widthPixels - 100;
        live.liveGestureCover.onSingleTapConfirmed(at(100));
        assertTrue(live.isChannelPanelShowing());
        live.liveGestureCover.onSingleTapConfirmed(at(right));
        pause(500);
        assertFalse(live.isChannelPanelShowing());
        live.liveGestureCover.onSingleTapConfirmed(at(right));
        assertTrue(live.isSettingPanelShowing());

        // A long press toggles the info cover.
        assertTrue(live.liveInfoCover.isShowing());
        live.liveGestureCover.onLongPress(at(100));
        pause(400);
        assertFalse(live.liveInfoCover.isShowing());
        live.liveGestureCover.onLongPress(at(100));
        assertTrue(live.liveInfoCover.isShowing());
    }

    @Test
    public void holdingOkOnAChannelAddsThenRemovesAFavourite() {
        TvLiveActivity live = openLive();
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        pause(50);
        holdOk(live, 2);
        showGroup(live, 2);
        holdOk(live, 0);
        assertEquals(2, LiveDbManager.getInstance().favoriteDao.count());
        assertEquals(View.VISIBLE, mark(live, 0));
        showGroup(live, 1);
        assertEquals(View.VISIBLE, mark(live, 2));
        holdOk(live, 2);
        assertEquals(View.GONE, mark(live, 2));
        assertEquals(1, LiveDbManager.getInstance().favoriteDao.count());
        List<LiveChannelItem> favourites = ((LiveChannelGroup) live.channelGroupAdapter.get(0)).getLiveChannels();
        assertEquals(1, favourites.size());
        assertEquals(201, favourites.get(0).getTid());
        // Number keys and, across groups, Up/Down reach the copy in the favourites group.
        press(live, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK);
        pause(500);
        press(live, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_1);
        pause(3000);
        assertEquals(201, playing(live));
        assertEquals(0, live.currentGroupIndex);
        Hawk.put("live_cross_group", true);
        press(live, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(101, playing(live));
        press(live, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(201, playing(live));
        assertEquals(0, live.currentGroupIndex);
        // Removing the favourite that plays from the favourites group goes on from its own group,
        // whose first channel Down leaves for the last of the group before.
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        pause(50);
        holdOk(live, 0);
        assertEquals(0, LiveDbManager.getInstance().favoriteDao.count());
        assertEquals(201, playing(live));
        press(live, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(104, playing(live));
    }

    @Test
    public void crossGroupWrapsInsideTheOnlyGroupWithChannels() {
        // Only CCTV is left, as if the server had sent one group; Up steps forward by default.
        LiveDbManager.getInstance().groupDao.deleteByKey(1L);
        Hawk.put("live_cross_group", true);
        TvLiveActivity live = openLive();
        press(live, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(101, playing(live));
    }

    @Test
    public void channelPanelShowsAFocusedGroupPlaysAClickAndHides() {
        TvLiveActivity live = openLive();
        press(live, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(live.isChannelPanelShowing());
        pause(50);
        row(live.channelGroupView, 2).requestFocus();
        pause(100);
        assertEquals(4, live.channelItemAdapter.size());
        pause(150);
        assertEquals(3, live.channelItemAdapter.size());
        assertEquals("Regional\n3", live.group_info.getText().toString());
        pause(50);
        row(live.channelItemView, 1).performClick();
        assertEquals(202, playing(live));
        // Ten seconds after the group was shown.
        pause(9500);
        assertTrue(live.isChannelPanelShowing());
        pause(1000);
        assertFalse(live.isChannelPanelShowing());
    }

    @Test
    public void settingPanelChangesAndStoresSettingsAndHides() {
        TvLiveActivity live = openLive();
        press(live, KeyEvent.KEYCODE_MENU);
        assertTrue(live.isSettingPanelShowing());
        pause(50);
        clickSetting(live, 0, 1);
        assertEquals(1, live.mVideoView.getAspectRatio());
        assertEquals(1, ((AspectRatio) Hawk.get("play_ratio")).ordinal());

        clickSetting(live, 1, 1);
        assertEquals(1, live.mVideoView.decoderId);
        assertEquals(1, (int) Hawk.get("play_type", 0));
        assertEquals(3, live.mVideoView.getState());

        int before = StandInApp.server().feedbacks.size();
        clickSetting(live, 2, 0);
        waitFor(() -> "Thank you, your feedback has been received".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, StandInApp.server().feedbacks.size());
        assertEquals(live.currentChannel.getName() + "(Channel does not play)",
                StandInApp.server().feedbacks.get(before).error_content);

        clickSetting(live, 3, 0);
        clickSetting(live, 3, 1);
        clickSetting(live, 3, 2);
        assertTrue(Hawk.get("live_show_time"));
        assertEquals(View.VISIBLE, live.tvTime.getVisibility());
        assertFalse(Hawk.get("live_channel_reverse"));
        assertTrue(Hawk.get("live_cross_group"));

        clickSetting(live, 4, 0);
        assertEquals(3, live.channelGroups.size());
        assertEquals(101, playing(live));
        // Back first closes the tips shown at the start; the action shows them again, counting down.
        press(live, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, live.operating_tips.getVisibility());
        clickSetting(live, 4, 1);
        assertEquals(View.VISIBLE, live.operating_tips.getVisibility());
        pause(1000);
        assertEquals("19", live.time_hint.getText().toString());
        clickSetting(live, 4, 2);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdDialog);
        ShadowDialog.getLatestDialog().dismiss();

        pause(7900);
        assertTrue(live.isSettingPanelShowing());
        pause(600);
        assertFalse(live.isSettingPanelShowing());
    }

    @Test
    public void backClosesInOrderThenAsksBeforeExitingAndPlayerEventsScheduleReplays() {
        TvLiveActivity live = openLive();
        // The tips count down from 20 s at the start.
        assertEquals(View.VISIBLE, live.operating_tips.getVisibility());
        pause(1000);
        assertEquals("19", live.time_hint.getText().toString());
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        press(live, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, live.operating_tips.getVisibility());
        assertTrue(live.isChannelPanelShowing());
        press(live, KeyEvent.KEYCODE_BACK);
        pause(500);
        assertFalse(live.isChannelPanelShowing());
        assertTrue(live.liveInfoCover.isShowing());
        press(live, KeyEvent.KEYCODE_BACK);
        pause(400);
        assertFalse(live.liveInfoCover.isShowing());
        press(live, KeyEvent.KEYCODE_MENU);
        press(live, KeyEvent.KEYCODE_BACK);
        pause(500);
        assertFalse(live.isSettingPanelShowing());
        press(live, KeyEvent.KEYCODE_BACK);
        assertEquals(live.getString(R.string.app_exit_hint), ShadowToast.getTextOfLatestToast());
        pause(2100);
        press(live, KeyEvent.KEYCODE_BACK);
        assertFalse(live.isFinishing());
        press(live, KeyEvent.KEYCODE_BACK);
        assertTrue(live.isFinishing());

        live.messageHandler.removeMessages(1080);
        live.mVideoView.dispatchPlayerEvent(-99010, null);
        assertTrue(live.messageHandler.hasMessages(1080));
        live.mVideoView.dispatchPlayerEvent(-99011, null);
        assertFalse(live.messageHandler.hasMessages(1080));
        Bundle error = new Bundle();
        error.putInt("int_data", -1);
        live.mVideoView.dispatchPlayerEvent(-99031, error);
        assertTrue(live.messageHandler.hasMessages(1080));
    }
}
