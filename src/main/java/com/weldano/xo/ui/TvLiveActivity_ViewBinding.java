/*
 * Binds the views of a TvLiveActivity layout to that activity's fields, and clears them again. The
 * constructor looks up each id under source and stores the view on target, checking its class
 * where one is given. unbind nulls the same fields and can run only once.
 */
package com.weldano.xo.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldano.xo.R;
import com.weldano.xo.view.AnimLogoView;
import com.weldano.xo.view.ChannelVerticalGridView;
import com.kk.taurus.playerbase.widget.BaseVideoView;

/**
 * Holds the activity between construction and unbind, and uses that reference to tell whether
 * unbind has already run.
 */
public class TvLiveActivity_ViewBinding implements Unbinder {
  public TvLiveActivity target;

  /**
   * Must run on the UI thread after the layout is in place, because every id is looked up under
   * source.
   */
  @UiThread
  public TvLiveActivity_ViewBinding(TvLiveActivity target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field if the id is missing under
    // source. Typed lookups also throw if the view is not of the given class. The first failure
    // stops binding, so the fields after it stay unset.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.player, "field 'mVideoView'", BaseVideoView.class);
    target.channelGroupView = Utils.findRequiredViewAsType(source, R.id.channel_group_view, "field 'channelGroupView'", ChannelVerticalGridView.class);
    target.channelItemView = Utils.findRequiredViewAsType(source, R.id.channel_item_view, "field 'channelItemView'", ChannelVerticalGridView.class);
    target.settingItemView = Utils.findRequiredViewAsType(source, R.id.setting_item_view, "field 'settingItemView'", ChannelVerticalGridView.class);
    target.settingGroupView = Utils.findRequiredViewAsType(source, R.id.setting_group_view, "field 'settingGroupView'", ChannelVerticalGridView.class);
    target.group_info = Utils.findRequiredViewAsType(source, R.id.group_info, "field 'group_info'", TextView.class);
    // operating_tips, channelLiveView and setting_player_view are stored as plain View, with no
    // class check.
    target.operating_tips = Utils.findRequiredView(source, R.id.operating_tips, "field 'operating_tips'");
    target.time_hint = Utils.findRequiredViewAsType(source, R.id.time_hint, "field 'time_hint'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time_Watch, "field 'tvTime'", TextClock.class);
    target.channelLiveView = Utils.findRequiredView(source, R.id.channel_live, "field 'channelLiveView'");
    target.setting_player_view = Utils.findRequiredView(source, R.id.setting_player_view, "field 'setting_player_view'");
    target.channel_number = Utils.findRequiredViewAsType(source, R.id.channel_number, "field 'channel_number'", TextView.class);
    target.animLogoView = Utils.findRequiredViewAsType(source, R.id.anim_logo_view, "field 'animLogoView'", AnimLogoView.class);
    target.data_load_view = Utils.findRequiredViewAsType(source, R.id.data_load_view, "field 'data_load_view'", ConstraintLayout.class);
    target.mBtnExit = Utils.findRequiredViewAsType(source, R.id.btn_exit, "field 'mBtnExit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TvLiveActivity target = this.target;
    // A second unbind throws here, because the first one left this.target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every field bound above reads null, so the activity no longer holds these views.
    target.mVideoView = null;
    target.channelGroupView = null;
    target.channelItemView = null;
    target.settingItemView = null;
    target.settingGroupView = null;
    target.group_info = null;
    target.operating_tips = null;
    target.time_hint = null;
    target.tvTime = null;
    target.channelLiveView = null;
    target.setting_player_view = null;
    target.channel_number = null;
    target.animLogoView = null;
    target.data_load_view = null;
    target.mBtnExit = null;
  }
}
