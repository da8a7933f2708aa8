package com.weldano.xo.dialog;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.weldano.xo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.weldano.xo.StandInApp;
import com.weldano.xo.base.UpdateCheckTest;
import com.weldano.xo.ui.CRActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import stub.server.StubServer;

/** UpdateDialog as checkUpdate opens it: download with progress, MD5 check, install; cancel. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    /**
     * Shared with all tests, so the gate is removed again in resetServer.
     */
    private final StubServer server = StandInApp.server();

    @After
    public void resetServer() {
        // File requests wait on the latch while it is set; left in place, it would hold every
        // later download.
        server.fileGate = null;
    }

    private static UpdateDialog openDialog() throws Exception {
        CRActivity a = UpdateCheckTest.start(WRITE_EXTERNAL_STORAGE);
        waitFor(() -> a.updateDialog != null && a.updateDialog.isShowing());
        return a.updateDialog;
    }

    @Test
    public void updateButtonDownloadsChecksAndInstallsThenInstallsAtOnce() throws Exception {
        UpdateDialog d = openDialog();
        // The dialog's context is the screen that opened it, where the install intent is started.
        CRActivity a = (CRActivity) d.context;
        d.updateButton.performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // Progress reached 100 before the installer was started.
        assertEquals(100, d.progressBar.getProgress());
        UpdateCheckTest.assertInstallIntent(shadowOf(a).getNextStartedActivity());
        assertFalse(d.isShowing());

        // the downloaded file is valid: the next press installs it without downloading
        d.show();
        d.updateButton.performClick();
        // No wait here: the install intent must be there at once, so no download happened.
        UpdateCheckTest.assertInstallIntent(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void cancelStopsDownloadAndCloses() throws Exception {
        // Holds the file response so the download is still running when the dialog is closed.
        server.fileGate = new CountDownLatch(1);
        UpdateDialog d = openDialog();
        CRActivity a = (CRActivity) d.context;
        d.updateButton.performClick();
        waitFor(() -> d.downloading);
        assertEquals(View.VISIBLE, d.progressBar.getVisibility());
        // Pressed while the response is held; the gate opens only afterwards, so the download
        // meets the cancel before any data arrives.
        d.findViewById(2131427453).performClick();
        server.fileGate.countDown();
        waitFor(() -> !d.downloading);
        assertFalse(d.isShowing());
        // A cancelled download resets the progress, starts nothing and leaves no partial file.
        assertEquals(0, d.progressBar.getProgress());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(new File(a.getCacheDir(), "com.weldano.xo.apk").exists());
    }
}
