/*
 * Makes a click on a Vod in the detail screen's rows reload that same screen through
 * loadVodDetail, without starting a new activity.
 */
package app.search.listener;

import android.view.View;

import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;

import com.weldano.xo.bean.Vod;
import com.weldano.xo.ui.VideoDetailActivity;
import com.weldano.xo.view.focus.MyItemBridgeAdapter;

public class VideoDetailItemAdapter extends MyItemBridgeAdapter {
    public final VideoDetailActivity activity;

    public VideoDetailItemAdapter(VideoDetailActivity activity,ObjectAdapter adapter) {
        super(adapter);
        this.activity=activity;
    }

    @Override
    public MyItemBridgeAdapter.OnItemClickListener createItemClickListener() {
        return new MyItemBridgeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Presenter.ViewHolder viewHolder, Object item, int position) {
                // Items other than Vod are ignored, and the second argument is false on every
                // click.
                if (item instanceof Vod) {
                    Vod vodInfo = (Vod) item;
                    activity.loadVodDetail(vodInfo,false);
                }
            }
        };
    }
}
