package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.weldano.xo.StandInApp;
import com.weldano.xo.TestSupport;
import com.weldano.xo.bean.Category;
import com.weldano.xo.bean.Update;
import com.weldano.xo.dialog.UpdateDialog;
import com.weldano.xo.ui.CRActivity;
import com.weldano.xo.ui.PasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HttpRoundTripTest {

    @Test
    public void signedTagRequestReachesTheServerAndItsAnswerFillsTheTags() {
        StubServer server = StandInApp.server();
        CRActivity activity = Robolectric.buildActivity(CRActivity.class).setup().get();
        // the sign-in is refused; handleHeader shows its message
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        server.lastParams.remove("/getCrTagList");

        activity.loadTagList();
        TestSupport.waitFor(() -> activity.tagAdapter.size() > 0);

        Map<String, String> params = server.lastParams.get("/getCrTagList");
        assertNotNull(params.get("token"));
        assertNotNull(params.get("key"));
        assertEquals("8", server.lastHeaders.get("/getCrTagList").get("version"));
        assertEquals(4, activity.tagAdapter.size());
        assertEquals(20001, ((Category) activity.tagAdapter.get(0)).getType_id());
        assertEquals("Movies", ((Category) activity.tagAdapter.get(1)).getType_name_en());
        assertEquals(View.GONE, activity.tag_loading.getVisibility());
    }

    @Test
    public void unreachableServerEndsInTheErrorCallback() throws IOException {
        int port;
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
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(String.valueOf(port)));
        assertFalse(dialog.downloading);
    }
}
