/*
 * Applies a clicked live-TV setting to TvLiveActivity, choosing the action by the item's group
 * index and then by its position within the group. The groups cover picture aspect ratio (0),
 * decoder (1), channel feedback or an ad dialog (2), on/off display options and tips (3), reload,
 * tips or an ad dialog (4), and track choice (5). Choices that persist are written with Hawk under
 * keys such as play_ratio, play_type and live_show_time. Every focus gain, and every click on a
 * LiveSettingItem, first re-sends message 1070 with an 8000 ms delay.
 */
package app.search.listener;

import android.view.View;

import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;

import app.device.DeviceInfo;
import app.ui.ad.AdDialog;
import app.util.ServerConfig;
import com.google.gson.GsonBuilder;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.hawk.Hawk;
import com.weldano.xo.bean.Feedback;
import com.weldano.xo.bean.Header;
import com.weldano.xo.bean.LiveSettingItem;
import com.weldano.xo.ui.TvLiveActivity;
import com.weldano.xo.view.focus.MyItemBridgeAdapter;

import java.util.Locale;

public class LiveSettingItemAdapter extends MyItemBridgeAdapter {

    public final TvLiveActivity activity;

    public LiveSettingItemAdapter(TvLiveActivity activity, ObjectAdapter adapter) {
        super(adapter);
        this.activity = activity;
    }

    @Override
    public MyItemBridgeAdapter.OnItemFocusListener createFocusListener() {
        return new MyItemBridgeAdapter.OnItemFocusListener() {
            @Override
            public void onItemFocused(View fv, Presenter.ViewHolder itemViewHolder, Object item, boolean hasFocus, int position) {
                if (hasFocus) {
                    // Each focus gain inside the item list sends 1070 again, so every move
                    // restarts the 8000 ms delay.
                    TvLiveActivity.sendDelayedMessageTo(activity, 1070, 8000);
                }
            }
        };
    }

    @Override
    public MyItemBridgeAdapter.OnItemClickListener createItemClickListener() {
        return new MyItemBridgeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Presenter.ViewHolder viewHolder, Object item, int position) {
                if (item instanceof LiveSettingItem) {
                    // reset delayed setting hide
                    TvLiveActivity.sendDelayedMessageTo(activity, 1070, 8000);
                    LiveSettingItem liveSettingItem = (LiveSettingItem) item;
                    // Dispatch uses getGroupIndex from the item itself. Within a group, position
                    // is the row index in settingItemAdapter.
                    switch (liveSettingItem.getGroupIndex()) {
                        case 0:
                            // Clicking the ratio already in use returns early and leaves both the
                            // Hawk value and the view as they are.
                            if (liveSettingItem.isItemSelected()) {
                                return;
                            }
                            // 画面比例
                            TvLiveActivity.selectSettingItem(activity, liveSettingItem, position);
                            // Position maps to a ratio in row order: 0 is 16:9, 1 is 4:3, 2 is
                            // fill, 3 is match, 4 is fit and 5 is original. Each is stored under
                            // play_ratio and applied at once; a position above 5 matches no case,
                            // so nothing is stored or applied.
                            switch (position) {
                                case 0:
                                    AspectRatio ratio_A = AspectRatio.AspectRatio_16_9;
                                    Hawk.put("play_ratio", ratio_A);
                                    activity.mVideoView.setAspectRatio(ratio_A);
                                    break;
                                case 1:
                                    AspectRatio ratio02 = AspectRatio.AspectRatio_4_3;
                                    Hawk.put("play_ratio", ratio02);
                                    activity.mVideoView.setAspectRatio(ratio02);
                                    break;
                                case 2:
                                    AspectRatio ratio03 = AspectRatio.AspectRatio_FILL_PARENT;
                                    Hawk.put("play_ratio", ratio03);
                                    activity.mVideoView.setAspectRatio(ratio03);
                                    break;
                                case 3:
                                    AspectRatio ratio04 = AspectRatio.AspectRatio_MATCH_PARENT;
                                    Hawk.put("play_ratio", ratio04);
                                    activity.mVideoView.setAspectRatio(ratio04);
                                    break;
                                case 4:
                                    AspectRatio ratio05 = AspectRatio.AspectRatio_FIT_PARENT;
                                    Hawk.put("play_ratio", ratio05);
                                    activity.mVideoView.setAspectRatio(ratio05);
                                    break;
                                case 5:
                                    AspectRatio origin = AspectRatio.AspectRatio_ORIGIN;
                                    Hawk.put("play_ratio", origin);
                                    activity.mVideoView.setAspectRatio(origin);
                                    break;
                            }
                            break;

                        case 1:
                            // 选中条目
                            if (liveSettingItem.isItemSelected()) {
                                return;
                            }
                            // Without a current channel the click does nothing at all, not even
                            // selection.
                            if (activity.currentChannel != null) {
                                TvLiveActivity.selectSettingItem(activity, liveSettingItem, position);
                                // switchDecoder receives the row position as the decoder plan id.
                                // Only when it returns true is the choice stored in
                                // PlayerConfig.defaultPlanId and under play_type; after that the
                                // subtitle cover is rebound and the current channel is played
                                // again.
                                if (activity.mVideoView.switchDecoder(position)) {
                                    // 缓存设置
                                    PlayerConfig.defaultPlanId = position;
                                    Hawk.put("play_type", position);
                                    activity.noOp();
                                    activity.bindSubtitleCover();

                                    // 刷新播放频道内容
                                    if (activity.currentChannel != null) {
                                        activity.playChannel(activity.currentChannel);
                                    }
                                }
                            }
                            break;

                        case 2:
                            // The split uses getItemIndex rather than position: items 0 to 4
                            // report a problem, and any higher index opens an AdDialog.
                            if (liveSettingItem.getItemIndex() <= 4) {
                                // Before any channel is loaded there is none to report.
                                if (activity.currentChannel == null)
                                    break;
                                // 提交当前频道的问题反馈
                                Feedback feedback = new Feedback();
                                feedback.setVideo_id(0);
                                // With a channel named News and an item named No signal,
                                // error_content becomes News(No signal). The channel number goes
                                // in episodes, and video_id is fixed at 0.
                                feedback.setError_content(activity.currentChannel.getName() + "(" + liveSettingItem.getItemName() + ")");
                                feedback.setError_type("直播");
                                feedback.setEpisodes(activity.currentChannel.getChannelNum());
                                feedback.setClient_language(Locale.getDefault().toString());
                                String url = ServerConfig.BASE_URL + "/feedBack";
                                // Gson serialises the feedback to JSON, which is posted as the
                                // single data parameter to BASE_URL/feedBack. Tagging the request
                                // with the activity lets OkGo cancel it by that tag, and
                                // TvLiveMessageCallback handles the reply.
                                new PostRequest<Header<String>>(url).tag(activity)
                                        .params("data", new GsonBuilder().create().toJson(feedback))
                                        .execute(new TvLiveMessageCallback(activity));
                            } else {
                                new AdDialog(activity).show();
                            }
                            break;

                        case 5:
                            // 选中条目
                            if (liveSettingItem.isItemSelected()) {
                                return;
                            }
                            // The selected item carries its track info, and its track id goes
                            // straight to mVideoView.setTrack.
                            TvLiveActivity.selectSettingItem(activity, liveSettingItem, position);
                            activity.mVideoView.setTrack(liveSettingItem.getImTrackInfo().getTrackId());
                            break;

                        case 3: {
                            // selected stays false for the tips row and for any position past 3,
                            // so those items are always stored as unselected after a click.
                            boolean selected = false;
                            switch (position) {
                                // 直播时间 直播反转
                                // 直播跨组 配置操作
                                case 0: {
                                    // Each toggle reads the current value from DeviceInfo and
                                    // writes the inverse to Hawk. For example, if live_show_time
                                    // was true, selected becomes false and tvTime is made
                                    // invisible.
                                    selected = !DeviceInfo.isLiveShowTime();
                                    // 缓存设置
                                    Hawk.put("live_show_time", selected);
                                    if (selected) {
                                        activity.tvTime.setVisibility(View.VISIBLE);
                                    } else {
                                        activity.tvTime.setVisibility(View.INVISIBLE);
                                    }
                                    break;
                                }
                                case 1: {
                                    selected = !DeviceInfo.isLiveChannelReverse();
                                    Hawk.put("live_channel_reverse", selected);
                                    break;
                                }
                                case 2: {
                                    // isLiveCrossGroup is read with false as its argument, and the
                                    // inverse of its result is stored under live_cross_group.
                                    selected = !DeviceInfo.isLiveCrossGroup(false);
                                    // 缓存设置
                                    Hawk.put("live_cross_group", selected);
                                    break;
                                }
                                case 3: {
                                    // 操作说明
                                    if (activity.operating_tips.getVisibility() != View.VISIBLE) {
                                        activity.operating_tips.setVisibility(View.VISIBLE);
                                        activity.time_hint.setText("");
                                        activity.tipCountdown = 20;
                                        activity.sendDelayedMessage(1079, 1000);
                                    }
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                            // The item is written back into settingGroups, so refilling the list
                            // on group focus shows the new state. It is also written into
                            // settingItemAdapter at the same position, so the visible row redraws.
                            liveSettingItem.setItemSelected(selected);
                            // 更新设置信息项
                            activity.settingGroups.get(liveSettingItem.getGroupIndex()).getLiveSettingItems().set(position, liveSettingItem);
                            activity.settingItemAdapter.replace(position, liveSettingItem);
                            break;
                        }

                        case 4:
                            // Group 4 has three actions by position: 0 calls reload(true), 1 shows
                            // the same operating tips as group 3 position 3, and 2 opens the
                            // AdDialog. Other positions do nothing.
                            switch (position) {
                                case 0:
                                    activity.reload(true);
                                    break;
                                case 1:
                                    if (activity.operating_tips.getVisibility() != View.VISIBLE) {
                                        activity.operating_tips.setVisibility(View.VISIBLE);
                                        activity.time_hint.setText("");
                                        activity.tipCountdown = 20;
                                        activity.sendDelayedMessage(1079, 1000);
                                    }
                                    break;
                                case 2:
                                    new AdDialog(activity).show();
                                    break;
                            }
                            break;
                    }
                }
            }
        };
    }

}
