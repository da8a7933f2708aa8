/*
 * Turns focus and click events on category items of a CRActivity into filter changes and
 * navigation. Both listeners read and write the activity's filterMap, which is keyed by a
 * category's params and holds the chosen type id, and both skip a category already recorded there.
 * Category 20001 is handled apart: focusing it records it and loads the channel list, and clicking
 * it opens TvLiveActivity. Clicking any other category replaces its tag, resets paging and reloads
 * search results.
 */
package app.search.listener;

import android.content.Intent;
import android.view.View;

import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;

import app.database.LiveDbManager;
import com.weldano.xo.bean.Category;
import com.weldano.xo.ui.CRActivity;
import com.weldano.xo.ui.TvLiveActivity;
import com.weldano.xo.view.focus.MyItemBridgeAdapter;

public class CategoryAdapter extends MyItemBridgeAdapter {

    public final CRActivity activity;

    public CategoryAdapter(CRActivity activity, ObjectAdapter adapter) {
        super(adapter);
        this.activity = activity;
    }

    @Override
    public MyItemBridgeAdapter.OnItemFocusListener createFocusListener() {
        return new MyItemBridgeAdapter.OnItemFocusListener() {
            @Override
            public void onItemFocused(View fv, Presenter.ViewHolder itemViewHolder, Object item, boolean hasFocus, int position) {
                if (item instanceof Category) {
                    Category category = (Category) item;
                    // Focus on the category already stored for its params does nothing, so moving
                    // focus back and forth over it does not trigger another load.
                    if (activity.filterMap.get(category.getParams()) == category.getType_id()) {
                        return;
                    }
                    // 焦点落在直播频道分类上
                    if (hasFocus && category.getType_id() == 20001) {
                        // The entry is recorded before loading, so the next focus event on the
                        // same item takes the early return above.
                        activity.filterMap.put(category.getParams(), category.getType_id());
                        CRActivity.loadChannelList(activity);
                    }
                }
            }
        };
    }

    @Override
    public MyItemBridgeAdapter.OnItemClickListener createItemClickListener() {
        return new MyItemBridgeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Presenter.ViewHolder viewHolder, Object item, int position) {
                if (item instanceof Category) {
                    Category category = (Category) item;
                    // 开启直播频道页
                    if (category.getType_id() == 20001) {
                        // A click on 20001 returns before the filter logic, so filterMap is left
                        // unchanged. When useCache is true, only the channel load runs and no
                        // screen opens.
                        LiveDbManager.getInstance().loadAllChannels();
                        if (!activity.useCache) {
                            activity.startActivity(new Intent(activity, TvLiveActivity.class));
                        }
                        return;
                    }
                    if (activity.filterMap.get(category.getParams()) == category.getType_id()) {
                        return;
                    }
                    // 更改搜索条件
                    activity.tagAdapter.replace(position, category);
                    // A new filter starts again from page 1, and the map entry is written before
                    // loadSearchResults is called.
                    activity.currentPage = 1;
                    activity.filterMap.put(category.getParams(), category.getType_id());
                    activity.loading = false;
                    activity.loadSearchResults();
                }
            }
        };
    }

}
