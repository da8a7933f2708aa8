/*
 * Connects the dialog's three buttons to UpdateDialog.onClick through debouncing listeners and can
 * later disconnect them. The constructor looks up each required view under the given root, keeps
 * it in a field and attaches a listener that forwards to the target. unbind clears the target and
 * every listener, and may run only once.
 */
package com.weldano.xo.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldano.xo.R;

public class UpdateDialog_ViewBinding implements Unbinder {
  public UpdateDialog target;

  public View cancelButton;

  public View updateButton;

  public View closeButton;

  @UiThread
  public UpdateDialog_ViewBinding(UpdateDialog target, View view) {
    this.target = target;

    // findRequiredView fails with an error that names the onClick method when the id is missing
    // from the layout.
    View view1 = Utils.findRequiredView(view, R.id.cancel, "method 'onClick'");
    cancelButton = view1;
    // Debouncing drops rapid repeat clicks, so a double tap reaches onClick only once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.update_button, "method 'onClick'");
    updateButton = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.background_download, "method 'onClick'");
    closeButton = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Because target is set to null on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops their references to the dialog.
    cancelButton.setOnClickListener(null);
    cancelButton = null;
    updateButton.setOnClickListener(null);
    updateButton = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
