/*
 * Handles focus on channel-group rows of TvLiveActivity. It mirrors focus into the row's selected
 * state and posts a delayed message 1078 to the activity's messageHandler, with the focused
 * position in arg1.
 */
package app.search.listener;

import android.os.Message;
import android.view.View;

import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;

import com.weldano.xo.bean.LiveChannelGroup;
import com.weldano.xo.ui.TvLiveActivity;
import com.weldano.xo.view.focus.MyItemBridgeAdapter;

public class ChannelGroupAdapter extends MyItemBridgeAdapter {

    public final TvLiveActivity activity;

    public ChannelGroupAdapter(TvLiveActivity activity, ObjectAdapter adapter) {
        super(adapter);
        this.activity = activity;
    }

    @Override
    public MyItemBridgeAdapter.OnItemFocusListener createFocusListener() {
        return new MyItemBridgeAdapter.OnItemFocusListener() {
            @Override
            public void onItemFocused(View fv, Presenter.ViewHolder itemViewHolder, Object item, boolean hasFocus, int position) {
                fv.setSelected(hasFocus);
                if (hasFocus && item instanceof LiveChannelGroup) {
                    LiveChannelGroup liveChannelGroup = (LiveChannelGroup) item;
                    // 延迟选中频道分组，避免快速移动焦点时频繁切换
                    activity.messageHandler.removeMessages(1078);
                    Message msg = new Message();
                    msg.what = 1078;
                    msg.arg1 = position;
                    activity.messageHandler.sendMessageDelayed(msg, 200);
                }
            }
        };
    }

    @Override
    public MyItemBridgeAdapter.OnItemClickListener createItemClickListener() {
        return new MyItemBridgeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Presenter.ViewHolder viewHolder, Object item, int position) {
                if (item instanceof LiveChannelGroup) {
                    LiveChannelGroup channelGroup = (LiveChannelGroup) item;
                    if (channelGroup == null) {
                    }
                }
            }
        };
    }

}
