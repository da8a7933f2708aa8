// Stand-in for the video-view library (not served by any registry): a player that is not tied to one layout; it plays through a video view of its own.
package com.kk.taurus.playerbase.assist;

import android.content.Context;
import android.os.Bundle;

import com.kk.taurus.playerbase.render.AspectRatio;
import com.kk.taurus.playerbase.widget.BaseVideoView;

public class RelationAssist implements AssistPlay {
    /** The receiver events of the inner view's covers go to this handler. */
    public OnAssistPlayEventHandler eventAssistHandler;
    /** The inner player. */
    public final BaseVideoView videoView;

    public RelationAssist(Context context) {
        videoView = new BaseVideoView(context);
        videoView.setEventHandler(new OnVideoViewEventHandler() {
            @Override
            public void onAssistHandle(BaseVideoView videoView, int eventCode, Bundle bundle) {
                if (eventAssistHandler != null) {
                    eventAssistHandler.onAssistHandle(RelationAssist.this, eventCode, bundle);
                }
            }
        });
    }

    /** Runs after a decoder switch to release the old render; this player has none. */
    public void releaseRender() {
    }

    /** Plays the current source again from msc. */
    public void rePlay(int msc) {
        videoView.rePlay(msc);
    }

    public void setAspectRatio(AspectRatio ratio) {
        videoView.setAspectRatio(ratio);
    }

    @Override
    public void pause() {
        videoView.pause();
    }

    @Override
    public void resume() {
        videoView.resume();
    }

    @Override
    public void seekTo(int msc) {
        videoView.seekTo(msc);
    }
}
