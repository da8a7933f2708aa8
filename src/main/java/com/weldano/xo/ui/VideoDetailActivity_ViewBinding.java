/*
 * Binds VideoDetailActivity's layout views to its fields and sends clicks on the introduction text
 * and the full-screen tile to target.onClick. The constructor looks up every id under source and
 * keeps the two clickable views in this binder. unbind nulls the activity's fields and then
 * removes those two listeners, and can run only once.
 */
package com.weldano.xo.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.leanback.widget.HorizontalGridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldano.xo.R;
import com.weldano.xo.view.ScaleConstraintLayout;
import com.kk.taurus.playerbase.widget.BaseVideoView;

public class VideoDetailActivity_ViewBinding implements Unbinder {
  public VideoDetailActivity target;

  /**
   * Held only so unbind can detach the click listeners after the activity's own fields are nulled.
   */
  public View introductionView;
  public View fullScreenView;

  @UiThread
  public VideoDetailActivity_ViewBinding(final VideoDetailActivity target, View source) {
    this.target = target;

    // Reused for both clickable lookups, which keep the untyped view for the listener and cast it
    // separately for the field.
    View view;
    target.mVideo = Utils.findRequiredViewAsType(source, R.id.video, "field 'mVideo'", BaseVideoView.class);
    target.video_name = Utils.findRequiredViewAsType(source, R.id.video_name, "field 'video_name'", TextView.class);
    target.video_type = Utils.findRequiredViewAsType(source, R.id.video_type, "field 'video_type'", TextView.class);
    target.video_director = Utils.findRequiredViewAsType(source, R.id.video_director, "field 'video_director'", TextView.class);
    target.video_actors = Utils.findRequiredViewAsType(source, R.id.video_actors, "field 'video_actors'", TextView.class);
    // The description names both the field and onClick, so a missing id reports both uses in the
    // thrown IllegalStateException.
    view = Utils.findRequiredView(source, R.id.video_introduction, "field 'video_introduction' and method 'onClick'");
    target.video_introduction = Utils.castView(view, R.id.video_introduction, "field 'video_introduction'", TextView.class);
    introductionView = view;
    // The debouncing listener ignores further clicks until the main thread has run its re-enable
    // step, so a rapid double press reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.introduction_full = Utils.findRequiredViewAsType(source, R.id.introduction_full, "field 'introduction_full'", TextView.class);
    view = Utils.findRequiredView(source, R.id.full_screen, "field 'full_screen' and method 'onClick'");
    target.full_screen = Utils.castView(view, R.id.full_screen, "field 'full_screen'", ScaleConstraintLayout.class);
    fullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The two remaining views are stored typed and have no click handling.
    target.recommend_content = Utils.findRequiredViewAsType(source, R.id.recommend_content, "field 'recommend_content'", HorizontalGridView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailActivity target = this.target;
    // A second unbind throws here, because the first one left this.target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideo = null;
    target.video_name = null;
    target.video_type = null;
    target.video_director = null;
    target.video_actors = null;
    target.video_introduction = null;
    target.introduction_full = null;
    target.full_screen = null;
    target.recommend_content = null;
    target.scrollView = null;

    // Listeners are removed through the binder's own references, because the matching activity
    // fields were nulled just above.
    introductionView.setOnClickListener(null);
    introductionView = null;
    fullScreenView.setOnClickListener(null);
    fullScreenView = null;
  }
}
