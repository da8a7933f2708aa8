/*
 * Renders a channel group as two text lines, its name and its English name. Both lines use the
 * highlighted colour when the group is selected and the plain search-text colour otherwise.
 * Colours are looked up through the context of the first parent that creates a view holder, so
 * onCreateViewHolder has to run before any bind.
 */
package com.weldano.xo.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.weldano.xo.R;
import com.weldano.xo.bean.LiveChannelGroup;

/**
 * 频道分组Presenter
 */
public class ChannelGroupPresenter
extends Presenter {

    /**
     * Null until the first onCreateViewHolder call, which sets it; every later bind reuses it.
     */
    public Context context;

    @Override
    public void onBindViewHolder(final Presenter.ViewHolder viewHolder, final Object obj) {
        if (obj instanceof LiveChannelGroup) {
            LiveChannelGroup group = (LiveChannelGroup) obj;
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.nameView.setText(group.getGroupName());
            holder.nameEnView.setText(group.getGroupNameEn());
            // Both lines always get the same colour. The colour is set again on every bind because
            // holders are recycled between selected and unselected groups.
            if (group.isSelected()) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.text_highlighted));
                holder.nameEnView.setTextColor(context.getResources().getColor(R.color.text_highlighted));
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.lb_search_text));
                holder.nameEnView.setTextColor(context.getResources().getColor(R.color.lb_search_text));
            }
        }
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(final ViewGroup parent) {
        if (context == null) {
            context = parent.getContext();
        }
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.item_channel_group, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onUnbindViewHolder(final Presenter.ViewHolder viewHolder) {

    }

    public class ViewHolder
    extends Presenter.ViewHolder {
        public TextView nameView;
        public TextView nameEnView;

        public ViewHolder(final View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.groupNameView);
            nameEnView = (TextView) view.findViewById(R.id.groupNameEnView);
            view.findViewById(R.id.groupPlayingView);
        }
    }
}
