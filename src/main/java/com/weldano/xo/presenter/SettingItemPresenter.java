/*
 * Renders entries of the live settings list, where group headers and setting items share one row
 * type. A group only sets its name. An item also colours its name by its selected flag, and on
 * screens that are not tablets it stops the row from taking focus by touch.
 */
package com.weldano.xo.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import app.util.ScreenUtils;

import com.weldano.xo.R;
import com.weldano.xo.bean.LiveSettingGroup;
import com.weldano.xo.bean.LiveSettingItem;

/**
 * 频道设置Item
 */
public class SettingItemPresenter
extends Presenter {

    public Context context;

    @Override
    public void onBindViewHolder(final Presenter.ViewHolder viewHolder, final Object obj) {
        // The cast comes before the type check, which is fine because every holder this presenter
        // creates is an ItemViewHolder.
        ItemViewHolder iv = (ItemViewHolder) viewHolder;

        if (obj instanceof LiveSettingGroup) {
            LiveSettingGroup group = (LiveSettingGroup) obj;
            iv.textView.setText(group.getGroupName());
        } else if (obj instanceof LiveSettingItem) {

            if (!ScreenUtils.isTablet(context)) {
                iv.view.setFocusableInTouchMode(false);
            }

            LiveSettingItem item = (LiveSettingItem) obj;
            iv.textView.setText(item.getItemName());

            if (item.isItemSelected()) {
                // Selected items use item_normal_color and unselected ones lb_search_text. The
                // colours come from the view's own resources, not from the stored context.
                iv.textView.setTextColor(iv.view.getResources().getColor(R.color.item_normal_color));
            } else {
                iv.textView.setTextColor(iv.view.getResources().getColor(R.color.lb_search_text));
            }
        }
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(final ViewGroup parent) {
        if (context == null) {
            context = parent.getContext();
        }
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.item_channel_setting, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onUnbindViewHolder(final Presenter.ViewHolder viewHolder) {
    }

    public class ItemViewHolder
    extends Presenter.ViewHolder {

        public TextView textView;

        public ItemViewHolder(final View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.text);
        }
    }
}
