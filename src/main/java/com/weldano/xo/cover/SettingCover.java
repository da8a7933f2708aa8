/*
 * Builds the player settings overlay as a vertical list of leanback ListRows, each holding one
 * setting's options. onBind() builds the resolution, decoder and speed rows once. The first track
 * event with its data adds subtitle and audio track rows. Clicking an option sends it to the
 * receiver listener in a Bundle under "option" with event -200, moves the row's selected mark to
 * that option through setSelect(), and hides the cover. rowAdapter is the state shared by these
 * paths, and tracksLoaded keeps the track rows from being added twice.
 */
package com.weldano.xo.cover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.ShadowOverlayHelper;

import app.device.DeviceInfo;
import app.player.VideoPlayerManager;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.render.AspectRatio;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.weldano.xo.R;
import com.weldano.xo.base.BaseListRowPresenter;
import com.weldano.xo.base.BasePresenterSelector;
import com.weldano.xo.bean.PlayerOption;
import com.weldano.xo.presenter.PlayerSettingPresenter;
import com.weldano.xo.view.SettingVerticalGridView;
import com.kk.taurus.playerbase.player.ImTrackInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Player settings overlay. Rows keep fixed positions: resolution 0, decoder 1, speed 2, then any
 * track rows. setSelect() looks the first three up by these positions and a track row by the
 * option it holds.
 */
public class SettingCover extends BaseCover {

    @BindView(R.id.cover_setting_grid)
    public SettingVerticalGridView cover_setting_grid;
    @BindView(R.id.cover_setting_view)
    public View cover_setting_view;

    public Unbinder unbinder;
    /**
     * One ListRow per setting; it is created on the first bind and reused by later binds.
     */
    public ArrayObjectAdapter rowAdapter;
    /**
     * Set on the first track event that has a bundle; later track events are ignored, so each
     * instance adds track rows at most once.
     */
    public boolean tracksLoaded;
    public Context context;

    public SettingCover(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.m_setting_cover, null);
    }

    @Override
    public void onBind() {
        unbinder = ButterKnife.bind(this, coverView);
        // Rows are built only on the first bind; a later bind only rebinds the views.
        if (rowAdapter == null) {
            cover_setting_grid.setVerticalSpacing(DeviceInfo.dpToPx(context, 10.0F));
            cover_setting_grid.setColumnNumbers(1);
            BasePresenterSelector mPresenter = new BasePresenterSelector();
            SettingsListRowPresenter listRowPresenter = new SettingsListRowPresenter();

            // register the row presenter for ListRows whose items use PlayerSettingPresenter
            ArrayMap<Class<?>, Presenter> classPresenters = mPresenter.presenterMaps.get(ListRow.class);
            // Get or create the map, so any presenters already registered for ListRow are kept.
            if (classPresenters == null) {
                classPresenters = new ArrayMap<>();
            }
            classPresenters.put(PlayerSettingPresenter.class, listRowPresenter);
            mPresenter.presenterMaps.put(ListRow.class, classPresenters);
            // Keeps the presenter from being registered twice.
            if (!mPresenter.presenters.contains(listRowPresenter)) {
                mPresenter.presenters.add(listRowPresenter);
            }
            rowAdapter = new ArrayObjectAdapter(mPresenter);
            ItemBridgeAdapter mRowBridgeAdapter = new ItemBridgeAdapter(rowAdapter);
            cover_setting_grid.setAdapter(mRowBridgeAdapter);
            rowAdapter.clear();
            ArrayList<PlayerOption> data = new ArrayList<>();
            Resources resources = coverContext.getResources();
            String[] ratio = resources.getStringArray(R.array.play_ratio);
            String[] decode = resources.getStringArray(R.array.decode);
            String[] speed = resources.getStringArray(R.array.play_speed);
            // Stays -1 if the aspect ratio is null or not one of the six listed; since no option
            // index equals -1, createOptions() then marks no resolution option selected.
            int ratio_prompt = -1;
            // lazily create the shared player manager
            if (VideoPlayerManager.instance == null) {
                synchronized (VideoPlayerManager.class) {
                    if (VideoPlayerManager.instance == null) {
                        VideoPlayerManager.instance = new VideoPlayerManager(context);
                    }
                }
            }
            // Reads the shared player's current aspect ratio, so the row opens on the active one;
            // for example, AspectRatio_4_3 gives 1, so the option at index 1 starts selected.
            AspectRatio ratio_default = VideoPlayerManager.instance.player.videoView.aspectRatio;
            if (ratio_default != null) {
                if (ratio_default == AspectRatio.AspectRatio_16_9) {
                    ratio_prompt = 0;
                } else if (ratio_default == AspectRatio.AspectRatio_4_3) {
                    ratio_prompt = 1;
                } else if (ratio_default == AspectRatio.AspectRatio_FILL_PARENT) {
                    ratio_prompt = 2;
                } else if (ratio_default == AspectRatio.AspectRatio_MATCH_PARENT) {
                    ratio_prompt = 3;
                } else if (ratio_default == AspectRatio.AspectRatio_FIT_PARENT) {
                    ratio_prompt = 4;
                } else if (ratio_default == AspectRatio.AspectRatio_ORIGIN) {
                    ratio_prompt = 5;
                } else {
                    ratio_prompt = -1;
                }
            }
            // The decoder row pre-selects PlayerConfig.defaultPlanId as an index, and the speed
            // row pre-selects index 1.
            int decode_prompt = PlayerConfig.defaultPlanId;
            int speed_prompt = 1;
            data.add(new PlayerOption(resources.getString(R.string.resolution), "resolution", ratio_prompt, createOptions(ratio, "resolution", ratio_prompt)));
            data.add(new PlayerOption(resources.getString(R.string.decoder_type), "decode", decode_prompt, createOptions(decode, "decode", decode_prompt)));
            data.add(new PlayerOption(resources.getString(R.string.play_speed), "speed", speed_prompt, createOptions(speed, "speed", speed_prompt)));
            // Rows go in at positions 0, 1 and 2 in this order, which setSelect() relies on.
            for (PlayerOption item : data) {
                ListRow row = createRow(item);
                addRow(row);
            }
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        switch (eventCode) {
            case -99032:
                if (!tracksLoaded) {
                    tracksLoaded = true;
                    // The subtitle list is read under "subtitle_data" and the audio list under
                    // "audio_data".
                    ArrayList<ImTrackInfo> mMediaTrackInfo = bundle.getParcelableArrayList("subtitle_data");
                    ArrayList<ImTrackInfo> mAudioTrackInfo = bundle.getParcelableArrayList("audio_data");
                    // A row is added only when there are at least two tracks, because a single
                    // track gives nothing to choose between.
                    if (mMediaTrackInfo != null && mMediaTrackInfo.size() > 1) {
                        PlayerOption option = new PlayerOption(
                                context.getResources().getString(R.string.play_media),
                                "track",
                                0,
                                createTrackOptions(mMediaTrackInfo, "track"));
                        ListRow row = createRow(option);
                        addRow(row);
                    }
                    // The audio row follows the subtitle row, so it lands at position 4 when both
                    // rows exist and at position 3 otherwise.
                    if (mAudioTrackInfo != null && mAudioTrackInfo.size() > 1) {
                        PlayerOption option = new PlayerOption(
                                context.getResources().getString(R.string.play_audio),
                                "track",
                                0,
                                createTrackOptions(mAudioTrackInfo, "track"));
                        ListRow row = createRow(option);
                        addRow(row);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceiverEvent(int event, Bundle bundle) {

    }

    @Override
    public void onErrorEvent(int event, Bundle bundle) {

    }

    /**
     * Row presenter for the setting rows. It sets the item spacing and focus scrolling, styles
     * each row header, and attaches the click handler that applies an option.
     */
    public class SettingsListRowPresenter extends BaseListRowPresenter {

        @Override
        public ShadowOverlayHelper.Options createShadowOverlayOptions() {
            return ShadowOverlayHelper.Options.DEFAULT.dynamicShadowZ(0f, 50.0f).roundedCornerRadius(10);
        }


        @SuppressLint("RestrictedApi")
        @Override
        public void initializeRowViewHolder(RowPresenter.ViewHolder holder) {
            super.initializeRowViewHolder(holder);
            ListRowPresenter.ViewHolder viewHolder = (ListRowPresenter.ViewHolder) holder;
            viewHolder.getGridView().setHorizontalSpacing(DeviceInfo.dpToPx(viewHolder.getGridView().getContext(), 20.0F));
            viewHolder.getGridView().setFocusScrollStrategy(HorizontalGridView.FOCUS_SCROLL_ITEM);
            TextView header = viewHolder.getHeaderViewHolder().view.findViewById(R.id.row_header);
            header.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceInfo.dpToPx(header.getContext(), 16.0F));
            header.getPaint().setFakeBoldText(true);
            header.setTextColor(header.getContext().getResources().getColor(R.color.white_trans_80));
            // This bottom padding is 20 raw pixels, whereas the spacing and text size above are
            // converted from dp.
            header.setPadding(0, 0, 0, 20);
            viewHolder.setOnItemViewClickedListener(new OnItemViewClickedListener() {
                @Override
                public void onItemClicked(Presenter.ViewHolder viewHolder, Object item, RowPresenter.ViewHolder itemViewHolder, Row row) {
                    if (item instanceof PlayerOption.Option) {
                        PlayerOption.Option option = (PlayerOption.Option) item;
                        // The listener receives the option before setSelect() updates the row, so
                        // it sees the option with its old selected state.
                        Bundle bundle = BundlePool.obtain();
                        bundle.putSerializable("option", option);
                        if (SettingCover.this.receiverEventListener != null) {
                            SettingCover.this.receiverEventListener.onReceiverEvent(-200, bundle);
                        }
                        setSelect(option);
                        // Choosing any option closes the overlay.
                        setShowing(false);
                    }
                }
            });
        }
    }

    /**
     * Maps the option type to its row position; a track option to the track row holding it.
     * Unknown types change nothing.
     */
    private void setSelect(PlayerOption.Option option) {
        if (option != null) {
            ListRow row = null;
            switch (option.getType()) {
                case "decode":
                    row = (ListRow) rowAdapter.get(1);
                    break;
                case "resolution":
                    row = (ListRow) rowAdapter.get(0);
                    break;
                case "speed":
                    row = (ListRow) rowAdapter.get(2);
                    break;
                case "track":
                    // Track rows exist only for media with several tracks of a kind, so their
                    // positions vary: the row is the one holding this option.
                    row = rowHolding(option);
                    break;
                default:
                    break;
            }
            if (row != null) {
                // Clears the selected mark on the first other option that has it and then stops,
                // so each row is expected to hold at most one selected option. Option indexes
                // double as adapter positions, which holds because createRow() adds options in
                // list order.
                for (int index = 0; index < row.getAdapter().size(); index++) {
                    if (option.getIndex() != index) {
                        PlayerOption.Option temp = (PlayerOption.Option) row.getAdapter().get(index);
                        if (temp.isSelected()) {
                            temp.setSelected(false);
                            row.getAdapter().notifyItemRangeChanged(index, 1, temp);
                            break;
                        }
                    }
                }
                option.setSelected(true);
                // The option itself is passed as the change payload, so the presenter can refresh
                // that one item in place.
                row.getAdapter().notifyItemRangeChanged(option.getIndex(), 1, option);
            }
        }
    }

    /** The row whose options include this very option, or null. */
    private ListRow rowHolding(PlayerOption.Option option) {
        // Matches by reference, so only the exact Option object stored in a row is found; an equal
        // copy is not. The search scans every option of every row.
        for (int position = 0; position < rowAdapter.size(); position++) {
            ListRow candidate = (ListRow) rowAdapter.get(position);
            for (int index = 0; index < candidate.getAdapter().size(); index++) {
                if (candidate.getAdapter().get(index) == option) {
                    return candidate;
                }
            }
        }
        return null;
    }

    /**
     * Each track becomes an option with its position as index, its language as text and the track
     * object itself attached; the first track starts selected. An empty list gives no options.
     */
    public final List<PlayerOption.Option> createTrackOptions(List<ImTrackInfo> data, String title) {
        List<PlayerOption.Option> options = new ArrayList<>();
        PlayerOption.Option option;
        for (int index = 0; index < data.size(); index++) {
            if (index == 0) {
                option = new PlayerOption.Option(title, data.get(index).getLanguage(), index, data.get(index), true);
            } else {
                option = new PlayerOption.Option(title, data.get(index).getLanguage(), index, data.get(index), false);
            }
            options.add(option);
        }
        return options;
    }

    //生成设置项Page内容
    public final List<PlayerOption.Option> createOptions(String[] data, String title, int prompt) {
        List<PlayerOption.Option> options = new ArrayList<>();
        // The array position is passed both as the index and as the fourth argument; with prompt 2
        // and three entries, only the third option starts selected.
        for (int index = 0; index < data.length; index++) {
            if (prompt == index) {
                options.add(new PlayerOption.Option(title, data[index], index, index, true));
            } else {
                options.add(new PlayerOption.Option(title, data[index], index, index, false));
            }
        }
        return options;
    }

    public final void addRow(Object obj) {
        try {
            // While the grid is computing layout, the row is dropped rather than queued, and any
            // exception here is only printed.
            if (!cover_setting_grid.isComputingLayout()) {
                rowAdapter.add(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //生成设置项Page对象
    public final ListRow createRow(PlayerOption option) {
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(new PlayerSettingPresenter());
        // Options are added in list order, so each option's index equals its position in this
        // adapter.
        adapter.addAll(0, option.getOptionList());
        HeaderItem header = new HeaderItem(option.getPrompt());
        return new ListRow(header, adapter);
    }

    public boolean isShowing() {
        return cover_setting_view.getVisibility() == View.VISIBLE;
    }

    public void setShowing(boolean visible) {
        // Focus and selection are set only when showing, and position 2 is the speed row.
        if (visible && cover_setting_grid != null) {
            cover_setting_grid.requestFocus();
            cover_setting_grid.setSelected(true);
            cover_setting_grid.setSelectedPosition(2);
        }
        coverView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getCoverLevel() {
        return 5;
    }

}
