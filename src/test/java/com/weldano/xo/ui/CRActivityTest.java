package com.weldano.xo.ui;

import static com.weldano.xo.TestSupport.pressOnRemote;
import static com.weldano.xo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.database.LiveDbManager;
import app.ui.ad.AdDialog;
import app.util.RoundedCornersTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.google.gson.Gson;
import com.weldano.xo.App;
import com.weldano.xo.R;
import com.weldano.xo.StandInApp;
import com.weldano.xo.bean.AD;
import com.weldano.xo.bean.Category;
import com.weldano.xo.bean.LiveChannelItem;
import com.weldano.xo.bean.Vod;
import com.weldano.xo.view.TvVerticalGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.security.Permission;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import stub.server.StubServer;

/**
 * The main screen against the test server: refused sign-in, categories and paging, live channels,
 * card recycling, image pausing and exit.
 */
@RunWith(RobolectricTestRunner.class)
public class CRActivityTest {

    private final StubServer server = StandInApp.server();

    @Before
    public void reset() {
        // lastParams keeps each path's latest request; cleared so waits on it see only this test's
        // requests.
        server.lastParams.clear();
        // Each test has a new database file, so the previous test's handle is dropped.
        LiveDbManager.instance = null;
    }

    /** Starts the screen as the password screen does and waits until the refused sign-in reached the update check. */
    private CRActivity startRefused() {
        CRActivity activity = Robolectric.buildActivity(CRActivity.class).setup().get();
        // The /u1 request comes after the sign-in answer was handled, so waiting for it covers the
        // refusal.
        waitFor(() -> server.lastParams.containsKey("/u1"));
        return activity;
    }

    /** Behind the sign-in: the tags, with /l1 answered and its channels stored. */
    private CRActivity startWithTags() {
        CRActivity activity = startRefused();
        activity.loadTagList();
        // Four tags, useCache false, App.isReady false and seven stored channels: both the tag
        // answer and the /l1 write have ended.
        waitFor(() -> activity.tagAdapter.size() == 4 && !activity.useCache && !App.isReady
                && LiveDbManager.getInstance().loadAllChannels().size() == 7);
        return activity;
    }

    private static View item(TvVerticalGridView grid, int position) {
        // The grid lays out holders asynchronously, and a position not yet laid out has none.
        waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent nextStarted(CRActivity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails with a NullPointerException if no screen was started at all.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void refusedSignInToastsItsMessageThenChecksForUpdate() {
        startRefused();
        assertTrue(server.lastParams.containsKey("/NewLogin"));
        assertEquals("This device is not activated. Please contact your provider.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoriesFillTheGridAndPagingAppends() {
        CRActivity activity = startWithTags();
        // The request is signed and carries the app's version; the answer hides the tag spinner.
        assertNotNull(server.lastParams.get("/getCrTagList").get("token"));
        assertNotNull(server.lastParams.get("/getCrTagList").get("key"));
        assertEquals("8", server.lastHeaders.get("/getCrTagList").get("version"));
        assertEquals(View.GONE, activity.tag_loading.getVisibility());
        assertEquals(20001, ((Category) activity.tagAdapter.get(0)).getType_id());
        assertEquals("Movies", ((Category) activity.tagAdapter.get(1)).getType_name_en());

        item(activity.tag_list, 1).performClick();
        waitFor(() -> activity.videoAdapter.size() == 25 && activity.videoAdapter.get(0) instanceof Vod);
        // The category's filter goes to the server as JSON in cate_id_data.
        assertEquals("{\"type\":1}", server.lastParams.get("/getCrByFilterId").get("cate_id_data"));
        assertEquals("1/2", activity.page_info.getText().toString());

        // At the last row, a further DOWN makes the grid ask for the next page.
        activity.video_list.setSelectedPosition(24);
        item(activity.video_list, 24).requestFocus();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        // 25 from page one plus 3 from page two make 28; the first item is still 1001, so the page
        // was appended, not replacing the first.
        waitFor(() -> activity.videoAdapter.size() == 28);
        assertEquals(1001L, ((Vod) activity.videoAdapter.get(0)).getVod_id());
        assertEquals("2/2", activity.page_info.getText().toString());
    }

    @Test
    public void liveCategoryListsChannelsAndItemsOpenTheirScreens() {
        CRActivity activity = startWithTags();
        // The first showing of Live, with no other category visited, lists every stored channel.
        waitFor(() -> activity.videoAdapter.size() == 7);
        assertEquals(101L, ((LiveChannelItem) activity.videoAdapter.get(0)).getTid());
        assertEquals(View.GONE, activity.searching.getVisibility());
        ImageView logo = item(activity.video_list, 0).findViewById(R.id.coverView);
        waitFor(() -> logo.getDrawable() != null);
        item(activity.video_list, 0).performClick();
        // The channel's tid reaches TvLiveActivity as the int extra suggest_intent_data_id.
        assertEquals(101, nextStarted(activity, TvLiveActivity.class).getIntExtra("suggest_intent_data_id", -1));
        // Clicking the Live category itself also opens TvLiveActivity.
        item(activity.tag_list, 0).performClick();
        nextStarted(activity, TvLiveActivity.class);

        item(activity.tag_list, 1).performClick();
        // Another category replaces the seven channels with that category's 25 videos.
        waitFor(() -> activity.videoAdapter.size() == 25);
        item(activity.video_list, 0).performClick();
        Intent detail = nextStarted(activity, VideoDetailActivity.class);
        // The detail screen receives the whole Vod as a Serializable extra.
        assertEquals(1001L, ((Vod) detail.getSerializableExtra("vod_serializable")).getVod_id());

        // UP from the first category reaches the search button, and OK opens the search screen.
        item(activity.tag_list, 0).requestFocus();
        pressOnRemote(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(activity.mBtnSearch.hasFocus());
        pressOnRemote(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        nextStarted(activity, SearchActivity.class);
    }

    @Test
    public void aRecycledCardShowsNothingOfItsEarlierItem() {
        CRActivity activity = startWithTags();
        item(activity.tag_list, 1).performClick();
        waitFor(() -> activity.videoAdapter.size() == 25 && activity.videoAdapter.get(0) instanceof Vod);
        View card = item(activity.video_list, 1);
        ImageView cover = card.findViewById(R.id.coverView);
        TextView title = card.findViewById(R.id.titleView);
        Bitmap empty = ((BitmapDrawable) activity.getDrawable(R.mipmap.icon_empty_data)).getBitmap();
        // The real cover must first replace the empty-data icon, so the icon seen later comes from
        // the rebinding alone.
        waitFor(() -> !empty.sameAs(((BitmapDrawable) cover.getDrawable()).getBitmap()));

        // While the grid scrolls, image loading pauses and the card is rebound: to another video, back to its own (whose
        // cover is in memory, so its load ends the moment loading resumes), then to a video with no poster at all.
        Glide.with(activity.context).pauseRequests();
        Vod bare = new Gson().fromJson("{\"vod_name\":\"No poster\",\"vod_big\":\"\",\"vod_nor\":\"\"}", Vod.class);
        for (Vod vod : new Vod[] {(Vod) activity.videoAdapter.get(2), (Vod) activity.videoAdapter.get(1), bare}) {
            activity.videoAdapter.replace(1, vod);
            // Each rebinding is awaited through the title, so the three binds happen in order.
            waitFor(() -> title.getText().toString().equals(vod.getName()));
        }
        Glide.with(activity.context).resumeRequests();
        // Loads from the earlier binds must not land after the resume and cover the icon of the
        // video with no poster.
        assertTrue("the card shows the empty-data icon", empty.sameAs(((BitmapDrawable) cover.getDrawable()).getBitmap()));

        // Back on Live, the channel cards, bound in the video cards' holders, show no video type.
        item(activity.tag_list, 0).requestFocus();
        waitFor(() -> activity.videoAdapter.size() == 7);
        for (int i = 0; i < 7; i++) {
            // Channel cards reuse the video cards' holders, so the type text left by a video must
            // be cleared.
            assertEquals("", ((TextView) item(activity.video_list, i).findViewById(R.id.typeView)).getText().toString());
        }
    }

    @Test
    public void aSquareCropOfATallCoverStaysWithinIt() {
        // A 100x200 cover cropped for a 50x50 request gives 100x100: the largest square inside the
        // cover, not the requested size.
        Bitmap tall = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        RoundedCornersTransformation corners = new RoundedCornersTransformation(App.instance, 10);
        Bitmap square = corners.transform(App.instance, BitmapResource.obtain(tall, Glide.get(App.instance).getBitmapPool()), 50, 50).get();
        assertEquals(100, square.getWidth());
        assertEquals(100, square.getHeight());
    }

    @Test
    public void imageLoadingPausesWhileTheGridScrolls() {
        CRActivity activity = startRefused();
        // Scrolling pauses image loading at once; after a second the scroll has settled and
        // loading resumes.
        activity.video_list.smoothScrollBy(0, 300);
        assertTrue(Glide.with(activity.context).isPaused());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(Glide.with(activity.context).isPaused());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        CRActivity activity = startRefused();
        pressOnRemote(activity, KeyEvent.KEYCODE_BACK);
        assertEquals(activity.getString(R.string.app_exit_hint), ShadowToast.getTextOfLatestToast());
        // 2001 ms is just past the two-second window, so the next BACK counts as a first press
        // again.
        ShadowLooper.idleMainLooper(2001, TimeUnit.MILLISECONDS);
        pressOnRemote(activity, KeyEvent.KEYCODE_BACK); // the window has closed: only the hint again
        SecurityManager before = System.getSecurityManager();
        // Turns System.exit into a SecurityException carrying its status, so the exit can be
        // checked without ending the JVM; every other permission check passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // This press follows the previous one within two seconds, so the screen exits with
            // status 0.
            SecurityException exit = assertThrows(SecurityException.class, () -> pressOnRemote(activity, KeyEvent.KEYCODE_BACK));
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Restored even when the assertion fails, so later tests run under the previous
            // security manager.
            System.setSecurityManager(before);
        }
    }

    @Test
    public void refusalShowsTheBannerAdImage() throws Exception {
        File png = new File(App.instance.getCacheDir(), "banner.png");
        ImageIO.write(new BufferedImage(40, 10, BufferedImage.TYPE_INT_RGB), "png", png);
        // Set before the screen starts so the refusal already finds a banner to show.
        App.instance.bannerAd = new Gson().fromJson("{\"ad_pos\":[17],\"ad_url\":\"" + png.getAbsolutePath() + "\"}", AD.class);
        startRefused();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AdDialog);
        waitFor(() -> ((AdDialog) dialog).adImageView.getDrawable() instanceof BitmapDrawable);
        android.graphics.Bitmap shown = ((BitmapDrawable) ((AdDialog) dialog).adImageView.getDrawable()).getBitmap();
        // 40x10 is 4:1; fitted to 640 wide it is 640x160, and either way width is four times the
        // height.
        assertEquals(4 * shown.getHeight(), shown.getWidth()); // the 40x10 banner, fitted to the 640x360 view
    }
}
