/*
 * Bridges a leanback object adapter into a RecyclerView of live channels and wires each item view
 * to the live TV activity. Subclasses must supply a click handler and may supply long-click and
 * focus handlers. onBind casts these handlers to the ChannelListHelper listener types and reaches
 * the activity through their helper field. A click switches to a channel that is not playing, a
 * long click toggles its favorite, and focus marks the view selected and schedules a delayed
 * message. onUnbind removes the click and focus listeners.
 */
package com.weldano.xo.presenter;

import android.view.View;

import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ObjectAdapter;

import core.tv.app.live.ChannelListHelper;

import com.weldano.xo.bean.LiveChannelItem;
import com.weldano.xo.ui.TvLiveActivity;

public abstract class ChannelBridgeAdapter
extends ItemBridgeAdapter {

    /**
     * Required; when it returns null, onBind installs neither the click nor the long-click
     * listener.
     */
    public abstract ClickHandler getClickHandler();

    /**
     * Null by default, in which case the long-click listener still consumes the press but does
     * nothing.
     */
    public LongClickHandler getLongClickHandler() {
        return null;
    }

    /**
     * Null by default, in which case onBind installs no focus listener.
     */
    public FocusHandler getFocusHandler() {
        return null;
    }

    public ChannelBridgeAdapter(final ObjectAdapter adapter) {
        // No presenter selector is passed, so ItemBridgeAdapter takes presenters from the wrapped
        // adapter's own selector.
        super(adapter, null);
    }

    @Override
    public void onBind(final ViewHolder viewHolder) {
        if (getClickHandler() != null) {

            viewHolder.itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChannelListHelper.ChannelClickListener listener = (ChannelListHelper.ChannelClickListener) getClickHandler();
                            viewHolder.getViewHolder();
                            Object item = viewHolder.getItem();
                            // The position is read when the click happens, not when the item is
                            // bound, so it reflects moves made since binding; RecyclerView gives
                            // NO_POSITION (-1) while the item is being removed.
                            int position = viewHolder.getAdapterPosition();
                            if (item instanceof LiveChannelItem) {
                                LiveChannelItem channelItem = (LiveChannelItem) item;
                                // only switch when the clicked channel is not already playing
                                if (!channelItem.isPlaying()) {
                                    TvLiveActivity activity = listener.helper.activity;
                                    activity.noOp();
                                    listener.helper.activity.bindSubtitleCover();
                                    TvLiveActivity liveActivity = listener.helper.activity;
                                    // selectChannel gets the group row that is currently selected
                                    // and the clicked channel's position inside that group.
                                    liveActivity.selectChannel(channelItem, liveActivity.channelGroupView.getSelectedPosition(), position);
                                }
                            }
                        }
                    }
            );

            viewHolder.itemView.setOnLongClickListener(
                    new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {
                    if (getLongClickHandler() != null) {
                        LongClickHandler handler = getLongClickHandler();
                        viewHolder.getViewHolder();
                        Object item = viewHolder.getItem();
                        int position = viewHolder.getAdapterPosition();
                        ChannelListHelper.ChannelLongClickListener listener = (ChannelListHelper.ChannelLongClickListener) handler;
                        if (item instanceof LiveChannelItem)
                            listener.helper.activity.toggleFavorite((LiveChannelItem) item, position);
                    }
                    // Returning true consumes the long press, so no click follows it, even when
                    // there is no long-click handler.
                    return true;
                }
            });

        }

        if (getFocusHandler() != null) {

            viewHolder.itemView.setOnFocusChangeListener(

                    new View.OnFocusChangeListener() {

                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            FocusHandler handler = getFocusHandler();
                            viewHolder.getViewHolder();
                            viewHolder.getItem();
                            viewHolder.getAdapterPosition();
                            ChannelListHelper.ChannelFocusListener listener = (ChannelListHelper.ChannelFocusListener) handler;
                            // The view's selected state follows focus and is cleared when focus
                            // leaves.
                            v.setSelected(hasFocus);
                            if (hasFocus) {
                                // Each time the view gains focus, message 1071 is posted to the
                                // activity with a 10000 ms delay.
                                TvLiveActivity.sendDelayedMessageTo(listener.helper.activity, 1071, 10000L);
                            }
                        }
                    });
        }

        super.onBind(viewHolder);
    }

    @Override
    public void onUnbind(final ViewHolder viewHolder) {
        super.onUnbind(viewHolder);
        // Clears the click listener so a recycled view does not keep one that captured this
        // holder.
        viewHolder.itemView.setOnClickListener(null);
        if (getFocusHandler() != null) {
            viewHolder.itemView.setOnFocusChangeListener(null);
        }
    }

    public interface ClickHandler {
    }

    public interface LongClickHandler {
    }

    public interface FocusHandler {
    }
}
