/*
 * Routes clicks on items of a leanback row to a detail screen, choosing the target by the item's
 * runtime type. A Vod opens VideoDetailActivity with the Vod in the extras, a LiveChannelItem
 * opens TvLiveActivity with the channel's tid, and any other item starts nothing.
 */
package app.search.listener;

import android.content.Intent;
import android.view.View;

import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;

import com.weldano.xo.bean.LiveChannelItem;
import com.weldano.xo.bean.Vod;
import com.weldano.xo.ui.CRActivity;
import com.weldano.xo.ui.TvLiveActivity;
import com.weldano.xo.ui.VideoDetailActivity;
import com.weldano.xo.view.focus.MyItemBridgeAdapter;

public class ActivityItemAdapter extends MyItemBridgeAdapter {

    public final CRActivity activity;

    public ActivityItemAdapter(CRActivity activity,ObjectAdapter adapter) {
        super(adapter);
        this.activity=activity;
    }

    @Override
    public MyItemBridgeAdapter.OnItemClickListener createItemClickListener() {
        return new MyItemBridgeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Presenter.ViewHolder viewHolder, Object item,
                          int position) {
                if (item instanceof Vod) {
                    Vod vod = (Vod) item;
                    Intent intent = new Intent(activity, VideoDetailActivity.class);
                    intent.putExtra("vod_serializable",vod);
                    activity.startActivity(intent);
                } else if (item instanceof LiveChannelItem) {
                    LiveChannelItem channel = (LiveChannelItem) item;
                    // The channel intent is built and started from activity.context, while the Vod
                    // intent above uses the activity itself.
                    Intent intent = new Intent(activity.context, TvLiveActivity.class);
                    // The int cast narrows the long tid, so only ids within int range reach
                    // TvLiveActivity unchanged.
                    intent.putExtra("suggest_intent_data_id", (int) channel.getTid());
                    activity.context.startActivity(intent);
                }
            }
        };
    }




}
