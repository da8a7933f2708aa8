// Stand-in for the video-view library (not served by any registry): handles the receiver events covers send to a video view.
package com.kk.taurus.playerbase.assist;

import android.os.Bundle;

import com.kk.taurus.playerbase.widget.BaseVideoView;

public class OnVideoViewEventHandler {
    /** Default handling: -66001 pause, -66003 resume, -66005 seek to "int_data", -66011 retry. */
    public void onAssistHandle(BaseVideoView videoView, int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -66001:
                videoView.pause();
                break;
            case -66003:
                videoView.resume();
                break;
            case -66005:
                if (bundle != null) {
                    videoView.seekTo(bundle.getInt("int_data"));
                }
                break;
            case -66011:
                requestRetry(videoView, bundle);
                break;
        }
    }

    /** Retry: plays the data source again from "int_data" (0 when absent). */
    public void requestRetry(BaseVideoView videoView, Bundle bundle) {
        videoView.rePlay(bundle != null ? bundle.getInt("int_data") : 0);
    }
}
