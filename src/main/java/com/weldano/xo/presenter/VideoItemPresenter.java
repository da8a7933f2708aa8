/*
 * Renders a card for either a video-on-demand entry or a live channel, with a cover image, a title
 * and a type line. When the top activity is CRActivity or SearchActivity, each bind first resizes
 * the card so five fit across the screen, using dimensions specific to that activity. A Vod cover
 * is stretched to fill and loaded with the holder's RequestOptions; a channel logo is fitted
 * inside without them. The presenter's context must be set before a holder is built, because the
 * holder reads it to make its corner transformation.
 */
package com.weldano.xo.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import app.util.RoundedCornersTransformation;
import app.util.ScreenUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.weldano.xo.App;
import com.weldano.xo.R;
import com.weldano.xo.bean.LiveChannelItem;
import com.weldano.xo.bean.Vod;
import com.weldano.xo.ui.CRActivity;
import com.weldano.xo.ui.SearchActivity;
import com.weldano.xo.view.LabelView;

public class VideoItemPresenter
        extends Presenter {

    public Context context;

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object obj) {
        VideoViewHolder holder = (VideoViewHolder) viewHolder;

        if (App.instance.getTopActivity() instanceof CRActivity) {
            // The width for cards is the screen width minus the start margin, the padding on both
            // sides and the four gaps between five cards. For example, a 1920 px screen with a 100
            // px margin, 20 px padding and 16 px gaps leaves 1920 - 100 - 40 - 64 = 1716, so each
            // card is 1716 / 5 = 343 px wide.
            int size = 5, marginLeft = 0, padding = 0, itemMargin = 0;

            marginLeft = context.getResources().getDimensionPixelOffset(R.dimen.content_margin_start);
            padding = context.getResources().getDimensionPixelOffset(R.dimen.bvp_padding_left_right);
            itemMargin = context.getResources().getDimensionPixelOffset(R.dimen.vod_item_spacing);

            int totalWidth = ScreenUtils.getScreenWidth(context) - marginLeft - padding * 2 - itemMargin * (size - 1);

            holder.view.getLayoutParams().width = totalWidth / size;
            // Height is the width times 430 divided by 260 in integer arithmetic, so a 343 px card
            // is 343 * 430 / 260 = 567 px tall.
            holder.view.getLayoutParams().height = (holder.view.getLayoutParams().width * 430) / (340 - 80);
        }

        // The search screen uses the same layout with its own margin, padding and gap dimensions;
        // the two activity checks are independent of each other.
        if (App.instance.getTopActivity() instanceof SearchActivity) {
            int size = 5, marginLeft = 0, padding = 0, itemMargin = 0;

            marginLeft = context.getResources().getDimensionPixelOffset(R.dimen.search_margin_start);
            padding = context.getResources().getDimensionPixelOffset(R.dimen.vcm_activity_padding);
            itemMargin = context.getResources().getDimensionPixelOffset(R.dimen.vcp_header_margin);

            int totalWidth = ScreenUtils.getScreenWidth(context) - marginLeft - padding * 2 - itemMargin * (size - 1);

            holder.view.getLayoutParams().width = totalWidth / size;
            holder.view.getLayoutParams().height = (holder.view.getLayoutParams().width * 430) / (340 - 80);
        }

        if (obj instanceof Vod) {
            Vod vod = (Vod) obj;

            holder.coverView.setScaleType(ImageView.ScaleType.FIT_XY);

            if (!TextUtils.isEmpty(vod.getVod_big())) {
                RequestBuilder<Bitmap> request = Glide.with(context).asBitmap();
                request.load(vod.getVod_big());
                request.apply(holder.options);
                request.into(holder.coverView);
            } else {
                // Clearing the view cancels any pending Glide load from an earlier bind of this
                // recycled holder, so that load cannot overwrite the empty-data icon set next.
                Glide.with(context).clear(holder.coverView);
                holder.coverView.setImageResource(R.mipmap.icon_empty_data);
            }

            if (vod.getName() != null) {
                holder.titleView.setText(vod.getName());
            }

            if (vod.getVod_type() != null) {
                holder.typeView.setText(vod.getVod_type());
            }

        } else if (obj instanceof LiveChannelItem) {
            LiveChannelItem item = (LiveChannelItem) obj;

            holder.coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // Channel logos load without the holder's options, so they get neither the rounded
            // corners nor the placeholder.
            if (!TextUtils.isEmpty(item.getLogo())) {
                RequestBuilder<Bitmap> request = Glide.with(context).asBitmap();
                request.load(item.getLogo());
                request.into(holder.coverView);
            } else {
                Glide.with(context).clear(holder.coverView);
                holder.coverView.setImageResource(R.mipmap.icon_empty_data);
            }

            if (item.getName() != null) {
                holder.titleView.setText(item.getName());
            }
            // Channels have no type; the holder may come from a Vod card that showed one.
            holder.typeView.setText("");
        }
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (context == null) {
            // This must happen before the holder is constructed, because VideoViewHolder reads
            // this field to build its corner transformation.
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_vod_view, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }

    public class VideoViewHolder
    extends Presenter.ViewHolder {
        public final TextView titleView;
        public final TextView typeView;
        public final ImageView coverView;
        public final RequestOptions options;

        public VideoViewHolder(View view) {
            super(view);

            titleView = (TextView) view.findViewById(R.id.titleView);
            typeView = (TextView) view.findViewById(R.id.typeView);
            coverView = (ImageView) view.findViewById(R.id.coverView);
            LabelView labelView = (LabelView) view.findViewById(R.id.labelView);

            // round only the top corners of the cover
            RoundedCornersTransformation topRounded = new RoundedCornersTransformation(context,
            context.getResources().getDimensionPixelSize(R.dimen.dp_10));
            topRounded.topLeftRounded = true;
            topRounded.topRightRounded = true;
            topRounded.bottomLeftRounded = false;
            topRounded.bottomRightRounded = false;
            // Built once per holder and applied to every Vod cover loaded into it, with the
            // empty-data icon as the placeholder while the image loads.
            options = new RequestOptions().placeholder(R.mipmap.icon_empty_data)
                    .transform(topRounded);
        }
    }
}
