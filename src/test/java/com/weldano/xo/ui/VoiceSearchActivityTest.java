/*
 * Robolectric tests that drive the voice search screen end to end. open() reaches it the way the
 * search key does from another screen: it starts SearchActivity, calls onSearchRequested, and
 * launches the intent that call started. Each test then answers the speech recognizer the screen
 * starts as it opens, either by cancelling it and typing or by returning recognizer results. It
 * checks the parameters that StandInApp.server() recorded for "/getCrBySearch" and the row the
 * fragment builds. pause advances the main looper's clock so delayed work runs, and
 * TestSupport.waitFor polls until the fragment's searchRows hold one row.
 */
package com.weldano.xo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;

import com.weldano.xo.R;
import com.weldano.xo.StandInApp;
import com.weldano.xo.TestSupport;
import com.weldano.xo.bean.Vod;
import com.weldano.xo.ui.fragment.VoiceSearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VoiceSearchActivityTest {

    /** Opens the voice search screen as the search key does on any screen: BaseActivity.onSearchRequested. */
    private static VoiceSearchActivity open() {
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        screen.onSearchRequested();
        // The intent onSearchRequested started is handed to buildActivity, so the voice screen is
        // created with exactly that action and those extras.
        Intent started = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(VoiceSearchActivity.class, started).setup().get();
    }

    /**
     * idleFor moves the main looper's clock forward by millis and runs every main-thread task that
     * falls due within that span.
     */
    private static void pause(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String header(VoiceSearchFragment fragment) {
        // Casts the first row to ListRow, so call this only after waitFor has seen a row; with
        // none, get(0) throws.
        return ((ListRow) fragment.searchRows.get(0)).getHeaderItem().getName();
    }

    @Test
    public void typedQueryShowsOneRowAndAClickOpensTheDetail() {
        VoiceSearchActivity activity = open();
        VoiceSearchFragment fragment = activity.searchFragment;
        EditText editor = fragment.getView().findViewById(R.id.lb_search_text_editor);
        // the screen starts the recognizer; the user leaves it and presses the search key to type
        ShadowActivity.IntentForResult recognizer = shadowOf(activity).getNextStartedActivityForResult();
        // RESULT_CANCELED with null data stands for the user leaving the recognizer without
        // speaking.
        shadowOf(activity).receiveResult(recognizer.intent, Activity.RESULT_CANCELED, null);
        // The search key must move focus into the text editor, which the next assertion checks.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        assertTrue(editor.hasFocus());
        editor.setText("龙");
        // IME_ACTION_SEARCH submits the text as the keyboard's search button would.
        editor.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        pause(600);
        TestSupport.waitFor(() -> fragment.searchRows.size() == 1);
        // The typed text is sent unchanged, with page 1 and 20 items per page.
        assertEquals("龙", StandInApp.server().lastParams.get("/getCrBySearch").get("search_key"));
        assertEquals("1", StandInApp.server().lastParams.get("/getCrBySearch").get("page"));
        assertEquals("20", StandInApp.server().lastParams.get("/getCrBySearch").get("number"));
        assertEquals(5, fragment.videoAdapter.size());
        // The header is built from the adapter size and the query: 5 items and "龙" give 5 results
        // for "龙".
        assertEquals("5 results for \"龙\"", header(fragment));

        pause(100);
        // Clearing earlier starts makes the next started intent read after the click the one the
        // click produced.
        shadowOf(activity).clearNextStartedActivities();
        ListRowPresenter.ViewHolder row = (ListRowPresenter.ViewHolder) fragment.getRowsSupportFragment()
                .getRowViewHolder(0);
        // Clicks the second card (position 1), so the check does not depend on the first item.
        ItemBridgeAdapter.ViewHolder item = (ItemBridgeAdapter.ViewHolder) row.getGridView().findViewHolderForAdapterPosition(1);
        item.getViewHolder().view.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the clicked Vod under "vod_serializable"; matching vod_id ties
        // it to that card.
        assertEquals(((Vod) item.getItem()).getVod_id(), ((Vod) detail.getSerializableExtra("vod_serializable")).getVod_id());

        // With results shown, the search key starts the recognizer again
        activity.onSearchRequested();
        assertEquals("android.speech.action.RECOGNIZE_SPEECH", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // The first back press is swallowed once; the second leaves the screen
        for (int i = 0; i < 2; i++) {
            assertFalse(activity.isFinishing());
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recognizerResultIsSearchedAndStopWordsAloneSendNothing() {
        VoiceSearchActivity activity = open();
        VoiceSearchFragment fragment = activity.searchFragment;
        // the screen starts the recognizer as it opens
        ShadowActivity.IntentForResult recognizer = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.speech.action.RECOGNIZE_SPEECH", recognizer.intent.getAction());

        shadowOf(activity).receiveResult(recognizer.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("android.speech.extra.RESULTS", new ArrayList<>(Arrays.asList("我想看猫", "猫咪"))));
        TestSupport.waitFor(() -> fragment.searchRows.size() == 1);
        assertEquals("猫", StandInApp.server().lastParams.get("/getCrBySearch").get("search_key"));
        assertEquals("3 results for \"猫\"", header(fragment));

        // Dropping the recorded entry lets containsKey below show whether any new request was
        // sent.
        StandInApp.server().lastParams.remove("/getCrBySearch");
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("android.speech.extra.RESULTS", new ArrayList<>(Arrays.asList("我想看"))));
        fragment.onQueryTextSubmit("");
        pause(500);
        // After 500 ms, neither input has produced a request.
        assertFalse(StandInApp.server().lastParams.containsKey("/getCrBySearch"));
    }
}
