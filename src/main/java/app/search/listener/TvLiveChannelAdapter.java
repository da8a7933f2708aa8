package app.search.listener;

import androidx.leanback.widget.ObjectAdapter;

import com.weldano.xo.presenter.ChannelBridgeAdapter;
import com.weldano.xo.ui.TvLiveActivity;

/**
 * Channel bridge adapter whose focus, click and long-click handlers are all empty default
 * implementations.
 */
public class TvLiveChannelAdapter extends ChannelBridgeAdapter {
    public final TvLiveActivity activity;

    @Override
    public FocusHandler getFocusHandler() {
        return new FocusHandler() {};
    }

    @Override
    public ClickHandler getClickHandler() {
        return new ClickHandler() {};
    }

    @Override
    public LongClickHandler getLongClickHandler() {
        return new LongClickHandler() {};
    }

    public TvLiveChannelAdapter(TvLiveActivity activity,ObjectAdapter adapter) {
        super(adapter);
        this.activity=activity;
    }
}
