/*
 * Builds one click, one long-click and one focus handler for the channel list, all holding a back
 * reference to the same helper. The activity field is assigned before the handlers are created, so
 * each handler's helper already carries the activity. The handlers reach the activity only through
 * that shared helper.
 */
package core.tv.app.live;

import com.weldano.xo.presenter.ChannelBridgeAdapter;
import com.weldano.xo.ui.TvLiveActivity;

/**
 * Ties the channel list's handlers to the live activity: ChannelBridgeAdapter reaches the activity
 * through each listener's helper to switch channels and to restart the panel's auto-hide.
 */
public class ChannelListHelper {

    public final TvLiveActivity activity;
    public final ChannelClickListener clickListener;
    public final ChannelLongClickListener longClickListener;
    public final ChannelFocusListener focusListener;

    public ChannelListHelper(TvLiveActivity activity) {
        this.activity = activity;
        // Passing this from the constructor is sound here only because every field the handlers
        // need is already assigned.
        this.clickListener = new ChannelClickListener(this);
        this.longClickListener = new ChannelLongClickListener(this);
        this.focusListener = new ChannelFocusListener(this);
    }

    public static class ChannelClickListener implements ChannelBridgeAdapter.ClickHandler {
        public final ChannelListHelper helper;

        public ChannelClickListener(ChannelListHelper helper) {
            this.helper = helper;
        }
    }

    public static class ChannelLongClickListener implements ChannelBridgeAdapter.LongClickHandler {
        public final ChannelListHelper helper;

        public ChannelLongClickListener(ChannelListHelper helper) {
            this.helper = helper;
        }
    }

    public static class ChannelFocusListener implements ChannelBridgeAdapter.FocusHandler {
        public final ChannelListHelper helper;

        public ChannelFocusListener(ChannelListHelper helper) {
            this.helper = helper;
        }
    }
}
