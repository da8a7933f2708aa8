/*
 * Binds and releases CRActivity's six view fields. The constructor looks each one up by id in the
 * source view and stores it on the target, and unbind sets them all back to null. Each lookup
 * throws if the id is missing or the view has another type, so the layout must contain all six ids
 * with matching classes.
 */
package com.weldano.xo.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldano.xo.R;
import com.weldano.xo.view.DYLoadingView;
import com.weldano.xo.view.TvVerticalGridView;

public class CRActivity_ViewBinding implements Unbinder {
    public CRActivity target;

    @UiThread
    public CRActivity_ViewBinding(CRActivity target, View source) {
        this.target = target;

        target.tag_list = Utils.findRequiredViewAsType(source, R.id.tag_list, "field 'tag_list'", TvVerticalGridView.class);
        target.video_list = Utils.findRequiredViewAsType(source, R.id.video_list, "field 'video_list'", TvVerticalGridView.class);
        target.page_info = Utils.findRequiredViewAsType(source, R.id.page_info, "field 'page_info'", TextView.class);
        target.searching = Utils.findRequiredViewAsType(source, R.id.searching, "field 'searching'", DYLoadingView.class);
        target.tag_loading = Utils.findRequiredViewAsType(source, R.id.tag_loading, "field 'tag_loading'", ConstraintLayout.class);
        target.mBtnSearch = Utils.findRequiredViewAsType(source, R.id.mBtnSearch, "field 'mBtnSearch'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CRActivity target = this.target;
        // unbind works only once. A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from holding its views after unbinding.
        target.tag_list = null;
        target.video_list = null;
        target.page_info = null;
        target.searching = null;
        target.tag_loading = null;
        target.mBtnSearch = null;
    }
}
