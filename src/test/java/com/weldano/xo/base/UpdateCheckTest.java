package com.weldano.xo.base;

import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.weldano.xo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;

import app.util.FileMd5Util;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DTaskWrapper;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.listener.ISchedulers;
import com.arialyy.aria.core.scheduler.TaskSchedulers;
import com.arialyy.aria.core.task.DownloadTask;
import com.orhanobut.hawk.Hawk;
import com.weldano.xo.StandInApp;
import com.weldano.xo.dialog.UpdateDialog;
import com.weldano.xo.ui.CRActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import stub.server.StubServer;

/** The update check: BaseActivity.checkUpdate (/u1) and, after the refused sign-in, CRActivity.handleHeader with UpdateCallback. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /**
     * The update text the server sends; every update dialog must show exactly this.
     */
    private static final String CONTENT = "1. Faster search\n2. Bug fixes";
    /**
     * Shared with all tests, so the settings changed here are put back in resetServer.
     */
    private final StubServer server = StandInApp.server();

    @After
    public void resetServer() {
        server.forceUpdate = null;
        server.corruptUpdateFile = false;
    }

    /** CRActivity with the given permissions granted; with storage it runs checkUpdate(false) itself. */
    public static CRActivity start(String... permissions) throws ReflectiveOperationException {
        // FileProvider keeps its roots statically, and Robolectric gives every test new data directories
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Granted before setup, since the screen decides at creation whether to run checkUpdate.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        return Robolectric.buildActivity(CRActivity.class).setup().get();
    }

    public static void assertInstallIntent(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The APK is offered through the app's FileProvider authority, not as a plain file path.
        assertEquals("com.weldano.xo.fileProvider", intent.getData().getAuthority());
    }

    @Test
    public void normalUpdateOpensDialogAndForcedOneInstallsSilently() throws Exception {
        CRActivity a = start(WRITE_EXTERNAL_STORAGE);
        // The normal answer opens the dialog and starts nothing until the user presses.
        waitFor(() -> a.updateDialog != null && a.updateDialog.isShowing());
        assertEquals(CONTENT, a.updateDialog.contentText.getText().toString());
        assertNull(shadowOf(a).getNextStartedActivity());

        // A forced answer downloads, checks and starts the installer with no dialog and no press.
        server.forceUpdate = 1;
        a.checkUpdate(false);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertInstallIntent(shadowOf(a).getNextStartedActivity());
        // No new dialog appeared for the forced update; the latest is still the one from the
        // normal check.
        assertSame(a.updateDialog, ShadowDialog.getLatestDialog());
        // The file in the cache directory has the MD5 the server reports, so it was written whole.
        assertEquals(server.updateMd5(), FileMd5Util.getFileMd5(new File(a.getCacheDir(), "com.weldano.xo.apk")));
    }

    @Test
    public void forcedUpdateDeletesAndRefusesCorruptedFile() throws Exception {
        server.forceUpdate = 1;
        // Forced and corrupted: the MD5 check must fail, the file be deleted, nothing installed
        // and no dialog opened.
        server.corruptUpdateFile = true;
        CRActivity a = start(WRITE_EXTERNAL_STORAGE);
        waitFor(() -> ShadowToast.showedToast("com.weldano.xo.apk MD5 incorrect"));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(new File(a.getCacheDir(), "com.weldano.xo.apk").exists());
        assertNull(a.updateDialog);
    }

    @Test
    public void refusedSignInHandsUpdateToAriaWhoseProxyOpensDialog() throws Exception {
        // Aria's scheduler is a singleton that outlives the test's activities, which never unregister
        Field observers = TaskSchedulers.class.getDeclaredField("mObservers");
        observers.setAccessible(true);
        ((Map<?, ?>) observers.get(TaskSchedulers.getInstance())).clear();
        CRActivity a = start(INTERNET, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // The Hawk key "com.weldano.xo" holds Aria's task id once the download has been handed
        // over; -1 means not yet.
        waitFor(() -> Hawk.get("com.weldano.xo", -1L) != -1L && a.updateDialog != null);
        DownloadEntity entity = Aria.download(a).load((long) Hawk.get("com.weldano.xo", -1L)).getEntity();
        assertEquals(a.update.getApp_url(), entity.getUrl());
        // Aria writes into the files directory, while the forced path above uses the cache
        // directory.
        assertEquals(new File(a.getFilesDir(), "com.weldano.xo.apk").getPath(), entity.getFilePath());

        // Aria's engine cannot finish under the JDK's HttpURLConnection (it looks up "Content-Length" in a
        // case-sensitive header map), so its scheduler is handed the completion as the engine sends it.
        DownloadTask task = new DownloadTask.Builder(new DTaskWrapper(entity)).build();
        // handleMessage runs on this thread, so the dialog it opens exists on the next line
        // without waiting.
        TaskSchedulers.getInstance().handleMessage(Message.obtain(null, ISchedulers.COMPLETE, task));
        Dialog shown = ShadowDialog.getLatestDialog();
        // The completion opens a new dialog, not the one left in a.updateDialog.
        assertNotSame(a.updateDialog, shown);
        assertTrue(shown.isShowing());
        assertEquals(CONTENT, ((UpdateDialog) shown).contentText.getText().toString());
    }

    @Test
    public void validDownloadedFileOpensDialogAtOnce() throws Exception {
        // Without storage permission no checkUpdate runs at creation; a.update comes from the
        // refused sign-in.
        CRActivity a = start();
        waitFor(() -> a.update != null);
        // Puts the server's valid APK where Aria would have written it, so handleHeader finds a
        // finished download.
        try (InputStream in = new URL(a.update.getApp_url()).openStream()) {
            Files.copy(in, new File(a.getFilesDir(), "com.weldano.xo.apk").toPath());
        }
        // With the file already present and valid, the dialog must open without any download.
        a.handleHeader(null);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(CONTENT, ((UpdateDialog) ShadowDialog.getLatestDialog()).contentText.getText().toString());
    }
}
