/*
 * Checks that an update download from a port where nothing listens ends in an error toast that
 * names the port, with the dialog no longer downloading.
 */
package app.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weldano.xo.TestSupport;
import com.weldano.xo.bean.Update;
import com.weldano.xo.dialog.UpdateDialog;
import com.weldano.xo.ui.PasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class HttpRoundTripTest {

    @Test
    public void unreachableServerEndsInTheErrorCallback() throws IOException {
        int port;
        // Binds an ephemeral loopback port and closes it at once, so the port number is known and
        // nothing listens on it.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = closed.getLocalPort();
        }
        PasswordActivity activity = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        Update update = new Update();
        update.setApp_content("update");
        update.setApp_url("http://127.0.0.1:" + port + "/files/app.apk");
        UpdateDialog dialog = new UpdateDialog(activity, update);
        dialog.show();

        dialog.updateButton.performClick();
        // The click starts the download; waitFor runs the main looper until the error toast
        // appears, for at most ten seconds.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);

        // The toast text is also the assertion message, so a failure shows what was actually
        // reported.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(String.valueOf(port)));
        assertFalse(dialog.downloading);
    }
}
