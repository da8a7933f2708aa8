/*
 * Shows one ad image in a dialog styled as a loading dialog. When firstAd is true it uses the
 * application's splash ad, otherwise its banner ad, and Glide loads that ad's URL as a bitmap into
 * the layout's image view.
 */
package app.ui.ad;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.weldano.xo.App;
import com.weldano.xo.R;
import com.weldano.xo.bean.AD;

public class AdDialog extends Dialog {

    public boolean firstAd = true;

    public ImageView adImageView;

    public int adDisplayType = Integer.MIN_VALUE;

    public AdDialog(Context context, boolean isFirst, int adDisplayType) {
        super(context, R.style.LoadingDialog);
        this.firstAd = isFirst;
            this.adDisplayType = adDisplayType;
    }

    /**
     * This constructor leaves firstAd at true, so the dialog shows the splash ad.
     */
    public AdDialog(Context context) {
        super(context, R.style.LoadingDialog);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ad);
        adImageView =  findViewById(R.id.ad_img);
        AD ad = null;
        if(firstAd){//加载广告图片
            ad = App.instance.splashAd;
        }else {//加载banner图片
            ad = App.instance.bannerAd;
        }
        // Nothing is loaded when the chosen ad is null or its URL is empty, so the image view
        // keeps whatever the layout gives it.
        if(ad != null && !TextUtils.isEmpty(ad.getAd_url()))
            Glide.with(getContext()).asBitmap().load(firstAd ?  App.instance.splashAd.getAd_url():App.instance.bannerAd.getAd_url()).into(adImageView);
    }
}
