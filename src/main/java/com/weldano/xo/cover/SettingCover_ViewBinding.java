/*
 * Wires a SettingCover to its layout by finding the required grid and container views by id in the
 * source view and storing them in the cover's fields. unbind() sets both fields to null and throws
 * if it is called a second time.
 */
package com.weldano.xo.cover;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldano.xo.R;
import com.weldano.xo.view.SettingVerticalGridView;

public class SettingCover_ViewBinding implements Unbinder {
  public SettingCover target;

  @UiThread
  public SettingCover_ViewBinding(SettingCover target, View source) {
    this.target = target;

    target.cover_setting_grid = Utils.findRequiredViewAsType(source, R.id.cover_setting_grid, "field 'cover_setting_grid'", SettingVerticalGridView.class);
    target.cover_setting_view = Utils.findRequiredView(source, R.id.cover_setting_view, "field 'cover_setting_view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingCover target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover_setting_grid = null;
    target.cover_setting_view = null;
  }
}
