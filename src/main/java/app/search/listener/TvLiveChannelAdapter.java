/*
 * Supplies the channel bridge adapter with handlers taken from a ChannelListHelper that it builds
 * for the given TvLiveActivity.
 */
package app.search.listener;

import androidx.leanback.widget.ObjectAdapter;

import com.weldano.xo.presenter.ChannelBridgeAdapter;
import com.weldano.xo.ui.TvLiveActivity;

import core.tv.app.live.ChannelListHelper;

/**
 * Channel bridge adapter whose focus, click and long-click handlers are those of a
 * ChannelListHelper on the activity.
 */
public class TvLiveChannelAdapter extends ChannelBridgeAdapter {
    public final TvLiveActivity activity;
    public final ChannelListHelper helper;

    @Override
    public FocusHandler getFocusHandler() {
        return helper.focusListener;
    }

    @Override
    public ClickHandler getClickHandler() {
        return helper.clickListener;
    }

    @Override
    public LongClickHandler getLongClickHandler() {
        return helper.longClickListener;
    }

    public TvLiveChannelAdapter(TvLiveActivity activity,ObjectAdapter adapter) {
        super(adapter);
        this.activity=activity;
        // Each adapter creates its own helper, so two adapters on one activity do not share
        // handler objects; the getters read the helper's fields each time they are called.
        this.helper=new ChannelListHelper(activity);
    }
}
