/*
 * Connects a ControllerCover to its layout. The constructor finds each view by id in source and
 * stores it in the matching public field. It also routes clicks on the play-state icon through a
 * debouncing listener to onViewClick. unbind reverses this by nulling every field and removing the
 * click listener.
 */
package com.weldano.xo.cover;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.weldano.xo.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ControllerCover_ViewBinding implements Unbinder {
    public ControllerCover target;

    /**
     * Kept so that unbind can detach the click listener from the same view that mStateIcon points
     * to.
     */
    public View clickView;

    @UiThread
    public ControllerCover_ViewBinding(ControllerCover target, View source) {
        this.target = target;

        target.mBottomContainer = Utils.findRequiredView(source, R.id.cover_player_controller_bottom_container, "field 'mBottomContainer'");
        target.video_title = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'video_title'", TextView.class);
        // The play-state view is looked up once and serves both as the mStateIcon field and as the
        // click target.
        target.mStateIcon = Utils.castView(
                clickView = Utils.findRequiredView(
                        source,
                        R.id.cover_player_controller_image_play_state,
                        "field 'mStateIcon' and method 'onViewClick'"),
                R.id.cover_player_controller_image_play_state,
                "field 'mStateIcon'",
                ImageView.class);

        // The debouncing listener ignores a click that arrives while the previous one is still
        // pending, so a quick double tap sends only one play or pause event.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClick(view);
            }
        });

        target.mCurrTime = Utils.findRequiredViewAsType(source, R.id.cover_player_controller_text_curr_time, "field 'mCurrTime'", TextView.class);
        target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.cover_player_controller_text_total_time, "field 'mTotalTime'", TextView.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.cover_player_controller_seek_bar, "field 'mSeekBar'", SeekBar.class);
        target.hvga = Utils.findRequiredViewAsType(source, R.id.hvga, "field 'hvga'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ControllerCover target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mBottomContainer = null;
        target.video_title = null;
        target.mStateIcon = null;
        target.mCurrTime = null;
        target.mTotalTime = null;
        target.mSeekBar = null;
        target.hvga = null;
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
