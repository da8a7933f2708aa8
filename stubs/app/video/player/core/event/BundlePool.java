// Stand-in for the video-view library (not served by any registry): hands out bundles for events.
package app.video.player.core.event;

import android.os.Bundle;

public class BundlePool {
    /** A fresh, empty bundle (events may be kept by their receivers, so none is reused). */
    public static Bundle obtain() {
        return new Bundle();
    }
}
