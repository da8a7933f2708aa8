/*
 * On every bind, asks the subclass hooks for a click listener and a focus listener, installs the
 * click listener on the item view, and wraps the view's current focus listener so the earlier one
 * still runs before the item callback. Unbinding clears the click listener and puts back the
 * listener the wrapper held, so a recycled view carries nothing from its previous item. Positions
 * are read from the holder when an event fires.
 */
package com.weldano.xo.view.focus;

import android.view.View;

import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;

/**
 * Bridge adapter whose subclasses supply item click and focus listeners.
 */
public class MyItemBridgeAdapter extends ItemBridgeAdapter {

    public MyItemBridgeAdapter(ObjectAdapter adapter) {
        super(adapter);
    }

    /**
     * Called on each bind; the default null leaves the item view without a click listener from
     * this adapter.
     */
    public OnItemClickListener createItemClickListener() {
        return null;
    }

    public OnItemFocusListener createFocusListener() {
        return null;
    }

    @Override
    protected void onBind(final ItemBridgeAdapter.ViewHolder viewHolder) {
        final OnItemClickListener clickListener = createItemClickListener();
        if (clickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is taken at click time, so it reflects later moves; it is -1 if
                    // the item is no longer in the adapter.
                    clickListener.onItemClick(v, viewHolder.getViewHolder(), viewHolder.getItem(), viewHolder.getAdapterPosition());
                }
            });
        }
        final OnItemFocusListener focusListener = createFocusListener();
        if (focusListener != null) {
            // The base adapter's own focus listener (which drives the focus highlight) is kept
            // and called first.
            View.OnFocusChangeListener current = viewHolder.itemView.getOnFocusChangeListener();
            // Unwrapping a wrapper left by an earlier bind keeps a rebind from nesting one wrapper
            // inside another.
            if (current instanceof ChainedFocusListener) {
                current = ((ChainedFocusListener) current).chained;
            }
            viewHolder.itemView.setOnFocusChangeListener(new ChainedFocusListener(current) {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    super.onFocusChange(v, hasFocus);
                    focusListener.onItemFocused(v, viewHolder.getViewHolder(), viewHolder.getItem(), hasFocus, viewHolder.getAdapterPosition());
                }
            });
        }
        super.onBind(viewHolder);
    }

    @Override
    protected void onUnbind(ItemBridgeAdapter.ViewHolder viewHolder) {
        super.onUnbind(viewHolder);
        viewHolder.itemView.setOnClickListener(null);
        View.OnFocusChangeListener current = viewHolder.itemView.getOnFocusChangeListener();
        // Only a wrapper installed by onBind is removed; any other focus listener is left in
        // place.
        if (current instanceof ChainedFocusListener) {
            viewHolder.itemView.setOnFocusChangeListener(((ChainedFocusListener) current).chained);
        }
    }

    /**
     * Forwards to the held listener, which may be null; the field is public so bind and unbind can
     * recover it.
     */
    public static class ChainedFocusListener implements View.OnFocusChangeListener {
        public final View.OnFocusChangeListener chained;

        public ChainedFocusListener(View.OnFocusChangeListener chained) {
            this.chained = chained;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (chained != null) {
                chained.onFocusChange(v, hasFocus);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Presenter.ViewHolder viewHolder, Object item, int position);
    }

    public interface OnItemFocusListener {
        void onItemFocused(View view, Presenter.ViewHolder viewHolder, Object item, boolean hasFocus, int position);
    }
}
