package app.database;

import static com.weldano.xo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.weldano.xo.App;
import com.weldano.xo.bean.LiveChannelGroup;
import com.weldano.xo.bean.LiveChannelItem;
import com.weldano.xo.bean.LiveFavorite;
import com.weldano.xo.ui.CRActivity;
import com.weldano.xo.ui.TvLiveActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The channel list of /l1 stored by ChannelGroupCallback and read back by TvLiveActivity. */
@RunWith(RobolectricTestRunner.class)
public class LiveDbManagerTest {

    /**
     * Each test gets a new database file, so a handle from the last test would point at the wrong
     * file.
     */
    @Before
    public void freshDatabase() {
        // The database file is new per test; the singleton still holds the last test's handle.
        LiveDbManager.instance = null;
    }

    /**
     * Kept so closeScreen can destroy the screen this test opened; it stays null when a test opens
     * none.
     */
    private ActivityController<TvLiveActivity> live;

    private TvLiveActivity openLive() {
        live = Robolectric.buildActivity(TvLiveActivity.class).setup();
        return live.get();
    }

    /** A screen left open would still take the EventBus's channel-update events in later tests. */
    @After
    public void closeScreen() {
        if (live != null) {
            live.pause().stop().destroy();
        }
    }

    /** CRActivity's own load: /l1 through ChannelGroupCallback, until its background write has ended. */
    private static void loadChannels() {
        CRActivity cr = Robolectric.buildActivity(CRActivity.class).setup().get();
        CRActivity.loadChannelList(cr);
        // Seven stored channels alone is not enough; the wait also needs App.isReady false, so the
        // background write has ended before the test reads the database.
        waitFor(() -> LiveDbManager.getInstance().loadAllChannels().size() == 7 && !App.isReady);
    }

    private static List<Long> tids(LiveChannelGroup group) {
        List<Long> tids = new ArrayList<>();
        for (LiveChannelItem item : group.getLiveChannels()) {
            tids.add(item.getTid());
        }
        return tids;
    }

    @Test
    public void favouriteWhoseChannelIsGoneIsDropped() {
        LiveDbManager db = LiveDbManager.getInstance();
        // Tid 102 is among the channels /l1 stores and 999 is not, so only 102 may reach the
        // favourite group.
        db.favoriteDao.insert(new LiveFavorite(102, "kept", "kept", "", "", "", "", 0, 1, 0, 1, 2, 0));
        db.favoriteDao.insert(new LiveFavorite(999, "gone", "gone", "", "", "", "", 0, 0, 0, 1, 9, 0));
        loadChannels();
        TvLiveActivity live = openLive();
        assertEquals(List.of(102L), tids(live.buildFavoriteGroup()));
    }
}
