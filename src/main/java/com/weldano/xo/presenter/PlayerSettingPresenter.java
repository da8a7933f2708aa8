/*
 * Renders one player setting option as a text label whose colour shows whether the option is
 * currently selected. The presenter keeps the context of the first parent it inflates into and
 * uses it for every colour lookup.
 */
package com.weldano.xo.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.weldano.xo.R;
import com.weldano.xo.bean.PlayerOption;

/**
 * 播放器设置选项Presenter
 */
public class PlayerSettingPresenter
extends Presenter {

    /**
     * Null until onCreateViewHolder runs; binds rely on it having been set by then.
     */
    public Context context;

    @Override
    public void onBindViewHolder(final Presenter.ViewHolder viewHolder, final Object obj) {
        if (obj instanceof PlayerOption.Option) {
            PlayerOption.Option option = (PlayerOption.Option) obj;
            ViewHolder _holder = (ViewHolder) viewHolder;
            // The colour is set on every bind, selected or not, because a recycled holder may
            // still carry another option's highlight.
            if (option.isSelected()) {
                _holder.textView.setTextColor(context.getResources().getColor(R.color.text_highlighted));
            } else {
                _holder.textView.setTextColor(context.getResources().getColor(R.color.lb_search_text));
            }
            _holder.textView.setText(option.getName());
        }
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(final ViewGroup parent) {
        if (context == null) {
            context = parent.getContext();
        }
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.item_option_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onUnbindViewHolder(final Presenter.ViewHolder viewHolder) {

    }

    public class ViewHolder
    extends Presenter.ViewHolder {
        public TextView textView;

        public ViewHolder(final View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.optionNameView);
        }
    }
}
