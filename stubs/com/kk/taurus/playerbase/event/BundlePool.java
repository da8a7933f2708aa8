// Stand-in for the video-view library (not served by any registry): hands out bundles for events.
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

public class BundlePool {
    /** A fresh, empty bundle (events may be kept by their receivers, so none is reused). */
    public static Bundle obtain() {
        return new Bundle();
    }
}
