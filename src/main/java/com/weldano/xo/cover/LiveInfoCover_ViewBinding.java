/*
 * Wires a LiveInfoCover to its layout by finding the three required views by id in the source view
 * and storing them in the cover's public fields. unbind() sets those fields to null and drops the
 * target.
 */
package com.weldano.xo.cover;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldano.xo.R;

public class LiveInfoCover_ViewBinding implements Unbinder {
  public LiveInfoCover target;

  @UiThread
  public LiveInfoCover_ViewBinding(LiveInfoCover target, View source) {
    this.target = target;

    target.channel_info = Utils.findRequiredViewAsType(source, R.id.channel_info, "field 'channel_info'", TextView.class);
    target.mLiveInfoContainer = Utils.findRequiredView(source, R.id.live_info_container, "field 'mLiveInfoContainer'");
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveInfoCover target = this.target;
    // A second unbind() call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channel_info = null;
    target.mLiveInfoContainer = null;
    target.version = null;
  }
}
