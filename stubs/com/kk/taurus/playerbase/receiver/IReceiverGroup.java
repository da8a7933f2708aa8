// Stand-in for the video-view library (not served by any registry): a group of covers sharing one GroupValue.
package com.kk.taurus.playerbase.receiver;

public interface IReceiverGroup {
    void addReceiver(String key, BaseCover cover);

    BaseCover getReceiver(String key);

    GroupValue getGroupValue();

    /** Listener for changes of group values whose keys it names. */
    interface OnGroupValueUpdateListener {
        String[] filterKeys();

        void onValueUpdate(String key, Object value);
    }
}
