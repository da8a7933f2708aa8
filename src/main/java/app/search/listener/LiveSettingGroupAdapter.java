/*
 * Drives the settings panel of TvLiveActivity. Focusing a setting group re-sends message 1070 with
 * an 8000 ms delay and refills settingItemAdapter with that group's items; a click only re-sends
 * the message.
 */
package app.search.listener;

import android.view.View;

import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;

import com.weldano.xo.bean.LiveSettingGroup;
import com.weldano.xo.ui.TvLiveActivity;
import com.weldano.xo.view.focus.MyItemBridgeAdapter;

public class LiveSettingGroupAdapter extends MyItemBridgeAdapter {

    public final TvLiveActivity activity;

    public LiveSettingGroupAdapter(TvLiveActivity activity, ObjectAdapter adapter) {
        super(adapter);
        this.activity = activity;
    }

    @Override
    public MyItemBridgeAdapter.OnItemFocusListener createFocusListener() {
        return new MyItemBridgeAdapter.OnItemFocusListener() {
            @Override
            public void onItemFocused(View fv, Presenter.ViewHolder itemViewHolder, Object item, boolean hasFocus, int position) {
                if (hasFocus && item instanceof LiveSettingGroup) {
                    TvLiveActivity.sendDelayedMessageTo(activity, 1070, 8000);
                    // The adapter is cleared and refilled from settingGroups by position, so
                    // settingGroups must be in the same order as the group rows. For example,
                    // focusing position 2 shows the items of settingGroups.get(2).
                    activity.settingItemAdapter.clear();
                    activity.settingItemAdapter.addAll(0, activity.settingGroups.get(position).getLiveSettingItems());
                }
            }
        };
    }

    @Override
    public MyItemBridgeAdapter.OnItemClickListener createItemClickListener() {
        return new MyItemBridgeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Presenter.ViewHolder viewHolder, Object item, int position) {
                // 重置延迟设置隐藏
                TvLiveActivity.sendDelayedMessageTo(activity, 1070, 8000);
            }
        };
    }

}
