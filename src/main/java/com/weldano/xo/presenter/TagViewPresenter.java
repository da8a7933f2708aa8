/*
 * Renders a category as a text tag. It shows the Chinese type name when the device language is
 * Chinese and the English type name otherwise; objects of any other type leave the tag unchanged.
 */
package com.weldano.xo.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import app.device.DeviceInfo;

import com.weldano.xo.R;
import com.weldano.xo.bean.Category;

public class TagViewPresenter
extends Presenter {

	/**
	 * Taken from the first parent in onCreateViewHolder; binding here never reads it.
	 */
	public Context context;

	@Override
	public void onBindViewHolder(final Presenter.ViewHolder viewHolder, final Object obj) {
		if (obj instanceof Category) {
			TagViewHolder holder = (TagViewHolder) viewHolder;
			Category category = (Category) obj;

			// The language is checked on each bind, so a change of language shows the next time a
			// tag is bound.
			if (DeviceInfo.isChineseLanguage()) {
                holder.textView.setText(category.getType_name());
            } else {
                holder.textView.setText(category.getType_name_en());
            }
		}
	}

	@Override
	public Presenter.ViewHolder onCreateViewHolder(final ViewGroup parent) {
		if (context == null) {
			context = parent.getContext();
		}
		final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		final View view = inflater.inflate(R.layout.item_tag_view, parent, false);
		return new TagViewHolder(view);
	}

	@Override
	public void onUnbindViewHolder(final Presenter.ViewHolder viewHolder) {

	}

	public class TagViewHolder
	extends Presenter.ViewHolder {

		public TextView textView;

		public TagViewHolder(final View view) {
			super(view);
			this.textView = (TextView) view.findViewById(R.id.textView);
		}
	}
}
