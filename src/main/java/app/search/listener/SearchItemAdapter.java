/*
 * Lets the search results row open a Vod's detail screen, passing the Vod as a serializable extra
 * under the key vod_serializable.
 */
package app.search.listener;

import android.content.Intent;
import android.view.View;

import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;

import com.weldano.xo.bean.Vod;
import com.weldano.xo.ui.SearchActivity;
import com.weldano.xo.ui.VideoDetailActivity;
import com.weldano.xo.view.focus.MyItemBridgeAdapter;

/**
 * Adapter for search results. A click on a Vod item opens its detail page through context.
 */
public class SearchItemAdapter extends MyItemBridgeAdapter {

    public final SearchActivity activity;

    public SearchItemAdapter(SearchActivity activity,ObjectAdapter adapter) {
        super(adapter);
        this.activity=activity;
    }

    @Override
    public MyItemBridgeAdapter.OnItemClickListener createItemClickListener() {
        return new MyItemBridgeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Presenter.ViewHolder viewHolder, Object item,
                          int position) {
                // Items other than Vod are ignored, so a click on them starts nothing.
                if (item instanceof Vod) {
                    Vod vod = (Vod) item;
                    Intent intent = new Intent(activity.context, VideoDetailActivity.class);
                    // This extra key matches the one used for Vods in ActivityItemAdapter, so both
                    // paths give VideoDetailActivity the same kind of input.
                    intent.putExtra("vod_serializable",vod);
                    activity.context.startActivity(intent);
                }
            }
        };
    }




}
