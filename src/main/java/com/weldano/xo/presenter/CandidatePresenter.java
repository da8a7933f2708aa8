/*
 * Shows each candidate as plain text in a leanback row: onCreateViewHolder inflates the item
 * layout and keeps its TextView in a ViewHolder, and onBindViewHolder writes the bound text into
 * it.
 */
package com.weldano.xo.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.weldano.xo.R;

public class CandidatePresenter
extends Presenter {

    @Override
    public void onBindViewHolder(final Presenter.ViewHolder viewHolder, final Object obj) {
        // Items that are not a CharSequence are ignored, so a recycled holder keeps the text it
        // showed before.
        if (obj instanceof CharSequence) {
            CharSequence text = (CharSequence) obj;
            ((ViewHolder) viewHolder).textView.setText(text);
        }
    }

    @Override
    public void onUnbindViewHolder(final Presenter.ViewHolder viewHolder) {

    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(final ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_candidate, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder
    extends Presenter.ViewHolder {

        public TextView textView;

        /**
         * The TextView is looked up once, when the holder is created, rather than on every bind.
         */
        public ViewHolder(final View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.candidate);
        }
    }
}
