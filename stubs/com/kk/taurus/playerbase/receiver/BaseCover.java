// Stand-in for the video-view library (not served by any registry): the base cover, a view laid over the video view. Both name forms of its callbacks exist; the short one calls the long one.
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class BaseCover {
    public Context coverContext;
    /** The cover's root view; coverView is the same view. */
    public View f_2;
    public View coverView;
    public String key;
    public IReceiverGroup group;
    public PlayerStateGetter stateGetter;
    /** Set by the video view: receiver events sent by this cover go there. */
    public OnReceiverEventListener receiverEventListener;

    public BaseCover(Context context) {
        coverContext = context;
        f_2 = coverView = q(context);
        if (f_2 != null) {
            f_2.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    o();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    p();
                }
            });
        }
    }

    /** Creates the cover's view. */
    public View q(Context context) {
        return onCreateCoverView(context);
    }

    public View onCreateCoverView(Context context) {
        return null;
    }

    /** Bound to its group. */
    public void d() {
        onBind();
    }

    public void onBind() {
    }

    /** The cover's view was attached to the window. */
    public void o() {
        onCoverAttached();
    }

    public void onCoverAttached() {
    }

    /** The cover's view was detached from the window. */
    public void p() {
    }

    /** Player event. */
    public void a(int eventCode, Bundle bundle) {
        onPlayerEvent(eventCode, bundle);
    }

    public void onPlayerEvent(int eventCode, Bundle bundle) {
    }

    /** Error event. */
    public void b(int eventCode, Bundle bundle) {
        onErrorEvent(eventCode, bundle);
    }

    public void onErrorEvent(int eventCode, Bundle bundle) {
    }

    /** Receiver event sent by another cover. */
    public void c(int eventCode, Bundle bundle) {
        onReceiverEvent(eventCode, bundle);
    }

    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }

    /** Private event addressed to this cover by key. */
    public Bundle j(int eventCode, Bundle bundle) {
        return null;
    }

    /** Cover level: covers are stacked from low to high. */
    public int n() {
        return getCoverLevel();
    }

    public int getCoverLevel() {
        return 0;
    }

    public GroupValue k() {
        return group.getGroupValue();
    }

    public PlayerStateGetter h() {
        return stateGetter;
    }

    /** Sends a receiver event to the video view. */
    public void l(int eventCode, Bundle bundle) {
        if (receiverEventListener != null) {
            receiverEventListener.onReceiverEvent(eventCode, bundle);
        }
    }

    /** Sends a private event to the cover of the same group with this key. */
    public Bundle notifyReceiverPrivateEvent(String key, int eventCode, Bundle bundle) {
        BaseCover cover = group != null ? group.getReceiver(key) : null;
        return cover != null ? cover.j(eventCode, bundle) : null;
    }
}
