// Stand-in for the video-view library (not served by any registry): handles the receiver events sent to an assist player.
package com.kk.taurus.playerbase.assist;

import android.os.Bundle;

public class OnAssistPlayEventHandler {
    /** Default handling: -66001 pause, -66003 resume, -66005 seek to "int_data". */
    public void onAssistHandle(AssistPlay assist, int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -66001:
                assist.pause();
                break;
            case -66003:
                assist.resume();
                break;
            case -66005:
                if (bundle != null) {
                    assist.seekTo(bundle.getInt("int_data"));
                }
                break;
        }
    }
}
