// Stand-in for the video-view library (not served by any registry): the base cover, a view laid over the video view.
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class BaseCover {
    public Context coverContext;
    /** The cover's root view. */
    public View coverView;
    public String key;
    public IReceiverGroup group;
    public PlayerStateGetter stateGetter;
    /** Set by the video view: receiver events sent by this cover go there. */
    public OnReceiverEventListener receiverEventListener;

    public BaseCover(Context context) {
        coverContext = context;
        coverView = onCreateCoverView(context);
        if (coverView != null) {
            coverView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    onCoverAttached();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    onCoverDetached();
                }
            });
        }
    }

    /** Creates the cover's view. */
    public View onCreateCoverView(Context context) {
        // Returns null in this stub, so a cover that does not override it has no view and gets no
        // attach callbacks; in the library this method is abstract.
        return null;
    }

    /** Bound to its group. */
    public void onBind() {
    }

    /** The cover's view was attached to the window. */
    public void onCoverAttached() {
    }

    /** The cover's view was detached from the window. */
    public void onCoverDetached() {
    }

    /** Player event. */
    public void onPlayerEvent(int eventCode, Bundle bundle) {
    }

    /** Error event. */
    public void onErrorEvent(int eventCode, Bundle bundle) {
    }

    /** Receiver event sent by another cover. */
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }

    /** Private event addressed to this cover by key. */
    public Bundle onPrivateEvent(int eventCode, Bundle bundle) {
        return null;
    }

    /** Cover level: covers are stacked from low to high. */
    public int getCoverLevel() {
        return 0;
    }

    public GroupValue getGroupValue() {
        return group.getGroupValue();
    }

    public PlayerStateGetter getPlayerStateGetter() {
        return stateGetter;
    }

    /** Sends a receiver event to the video view. */
    public void notifyReceiverEvent(int eventCode, Bundle bundle) {
        if (receiverEventListener != null) {
            receiverEventListener.onReceiverEvent(eventCode, bundle);
        }
    }

    /** Sends a private event to the cover of the same group with this key. */
    public Bundle notifyReceiverPrivateEvent(String key, int eventCode, Bundle bundle) {
        BaseCover cover = group != null ? group.getReceiver(key) : null;
        return cover != null ? cover.onPrivateEvent(eventCode, bundle) : null;
    }
}
