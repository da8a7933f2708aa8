// Stand-in for the video-view library (not served by any registry): a player that is not tied to one layout; it plays through a video view of its own.
package com.kk.taurus.playerbase.assist;

import android.content.Context;
import android.os.Bundle;

import com.kk.taurus.playerbase.render.AspectRatio;
import com.kk.taurus.playerbase.widget.BaseVideoView;

public class RelationAssist implements AssistPlay {
    /** The receiver events of the inner view's covers go to this handler. */
    public OnAssistPlayEventHandler l;
    /** The inner player. */
    public final BaseVideoView b_4;

    public RelationAssist(Context context) {
        b_4 = new BaseVideoView(context);
        b_4.setEventHandler(new OnVideoViewEventHandler() {
            @Override
            public void onAssistHandle(BaseVideoView videoView, int eventCode, Bundle bundle) {
                if (l != null) {
                    l.onAssistHandle(RelationAssist.this, eventCode, bundle);
                }
            }
        });
    }

    /** Runs after a decoder switch to release the old render; this player has none. */
    public void e() {
    }

    /** Plays the current source again from msc. */
    public void a(int msc) {
        b_4.rePlay(msc);
    }

    public void setAspectRatio(AspectRatio ratio) {
        b_4.setAspectRatio(ratio);
    }

    @Override
    public void pause() {
        b_4.pause();
    }

    @Override
    public void resume() {
        b_4.resume();
    }

    @Override
    public void seekTo(int msc) {
        b_4.seekTo(msc);
    }
}
