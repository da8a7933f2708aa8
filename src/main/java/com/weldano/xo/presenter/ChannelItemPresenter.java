/*
 * Renders one live channel row: its number, a name in Chinese or English depending on the device
 * language, its logo, a playing indicator and a favorite mark. Every bind sets each of these again
 * from the item, because holders are recycled between channels. The favorite mark is not read from
 * the item itself. It is looked up in the greenDAO favorite table by the channel's tid each time
 * the row is bound.
 */
package com.weldano.xo.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import app.device.DeviceInfo;
import app.database.LiveDbManager;
import app.util.ScreenUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.weldano.xo.R;
import com.weldano.xo.bean.LiveChannelItem;
import com.weldano.xo.bean.LiveFavorite;
import com.weldano.xo.data.greendao.LiveFavoriteDao;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 频道列表Presenter
 */
public class ChannelItemPresenter
extends Presenter {

    /**
     * Taken from the first parent in onCreateViewHolder and used for the tablet check, the colours
     * and Glide.
     */
    public Context context;

    @Override
    public void onBindViewHolder(final Presenter.ViewHolder viewHolder, final Object obj) {
        if (obj instanceof LiveChannelItem) {
            LiveChannelItem item = (LiveChannelItem) obj;
            ItemViewHolder holder = (ItemViewHolder) viewHolder;

            // On screens that are not tablets, touching the row does not give it focus.
            if (!ScreenUtils.isTablet(context)) {
                holder.view.setFocusableInTouchMode(false);
            }

            holder.numberView.setText(String.valueOf(item.getChannelNum()));

            if (DeviceInfo.isChineseLanguage()) {
                holder.nameView.setText(item.getName());
            } else {
                holder.nameView.setText(item.getName_en());
            }

            // Playing rows are highlighted and start the frame animation in the indicator's
            // background. Other rows stop that animation before hiding the view, so a recycled
            // holder does not keep animating. The background must be an AnimationDrawable or the
            // cast throws.
            if (item.isPlaying()) {
                holder.numberView.setTextColor(context.getResources().getColor(R.color.text_highlighted));
                holder.nameView.setTextColor(context.getResources().getColor(R.color.text_highlighted));
                holder.playingView.setVisibility(View.VISIBLE);
                AnimationDrawable iconAnim = (AnimationDrawable) holder.playingView.getBackground();
                iconAnim.start();
            } else {
                holder.numberView.setTextColor(Color.WHITE);
                holder.nameView.setTextColor(Color.WHITE);
                AnimationDrawable iconAnim = (AnimationDrawable) holder.playingView.getBackground();
                iconAnim.stop();
                holder.playingView.setVisibility(View.GONE);
            }

            /**
             * 标记收藏
             */
            long tid = item.getTid();
            LiveDbManager dbManager = LiveDbManager.getInstance();
            LiveFavoriteDao favoriteDao = dbManager.favoriteDao;
            QueryBuilder<LiveFavorite> queryBuilder = favoriteDao.queryBuilder();
            // Matches rows whose Tid equals the channel's tid and whose IsFav is 1. greenDAO's
            // unique() returns null when nothing matches and throws when more than one row
            // matches.
            queryBuilder.where(LiveFavoriteDao.Properties.Tid.eq(tid), LiveFavoriteDao.Properties.IsFav.eq(1));
            LiveChannelItem fav = dbManager.toChannelItem(queryBuilder.unique());

            // IsFav is checked again on the converted item, and a null result counts as not
            // favorite.
            boolean isFav = fav != null && fav.getIsFav() == 1 ? true : false;
            // The playing indicator takes precedence: a favorite that is playing shows only the
            // indicator.
            if (isFav && !item.isPlaying()) {
                holder.favoriteView.setVisibility(View.VISIBLE);
            } else {
                holder.favoriteView.setVisibility(View.GONE);
            }

            // An empty logo uses the bundled empty-channel icon instead of starting a Glide
            // request.
            if (!item.getLogo().isEmpty()) {
                RequestBuilder<Bitmap> request = Glide.with(context).asBitmap();
                request.load(item.getLogo());
                request.into(holder.logoView);
            } else {
                holder.logoView.setImageResource(R.mipmap.icon_channel_empty);
            }
        }
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(final ViewGroup parent) {
        if (context == null) {
            context = parent.getContext();
        }
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.item_channel_view, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onUnbindViewHolder(final Presenter.ViewHolder viewHolder) {

    }

    public class ItemViewHolder
    extends Presenter.ViewHolder {

        public ImageView favoriteView;
        public ImageView logoView;
        public ImageView playingView;
        public TextView nameView;
        public TextView numberView;

        public ItemViewHolder(final View view) {
            super(view);

            numberView = (TextView) view.findViewById(R.id.numberView);
            logoView = (ImageView) view.findViewById(R.id.logoView);
            nameView = (TextView) view.findViewById(R.id.nameView);
            favoriteView = (ImageView) view.findViewById(R.id.favoriteView);
            playingView = (ImageView) view.findViewById(R.id.playingView);
        }
    }
}
