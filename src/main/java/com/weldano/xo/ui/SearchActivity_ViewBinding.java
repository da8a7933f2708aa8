/*
 * Binds twenty view fields of a SearchActivity from the given source view and clears them again in
 * unbind. The constructor stores the target first, then looks up each id and assigns the result.
 * unbind takes the target, nulls the stored reference, then sets every bound field to null in the
 * same order. Every lookup is required, so binding throws if the layout lacks any id or holds a
 * view of a different class there.
 */
package com.weldano.xo.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.HorizontalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldano.xo.R;
import com.weldano.xo.view.DYLoadingView;
import com.weldano.xo.view.SearchVerticalGridView;
import com.weldano.xo.view.keyboard.SkbContainer;

public class SearchActivity_ViewBinding implements Unbinder {
    public SearchActivity target;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        this.target = target;

        // Fields are filled in the order listed. A failed lookup throws midway, leaving earlier
        // fields assigned and later ones untouched.
        target.mBtnKeyboardInner = Utils.findRequiredViewAsType(source, R.id.mBtnKeyboardInner, "field 'mBtnKeyboardInner'", Button.class);
        target.mBtnKeyboardScan = Utils.findRequiredViewAsType(source, R.id.mBtnKeyboardScan, "field 'mBtnKeyboardScan'", Button.class);
        target.mBtnKeyboardSystem = Utils.findRequiredViewAsType(source, R.id.mBtnKeyboardSystem, "field 'mBtnKeyboardSystem'", Button.class);
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.mEtSearch, "field 'mEtSearch'", EditText.class);
        target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.mIvDelete, "field 'mIvDelete'", ImageView.class);
        target.mIvClear = Utils.findRequiredViewAsType(source, R.id.mIvClear, "field 'mIvClear'", ImageView.class);
        target.mClCandidate = Utils.findRequiredViewAsType(source, R.id.mClCandidate, "field 'mClCandidate'", ConstraintLayout.class);
        target.mTvZhuyinInput = Utils.findRequiredViewAsType(source, R.id.mTvZhuyinInput, "field 'mTvZhuyinInput'", TextView.class);
        target.mGridViewCandidate = Utils.findRequiredViewAsType(source, R.id.mGridViewCandidate, "field 'mGridViewCandidate'", HorizontalGridView.class);
        target.mSkbContainer = Utils.findRequiredViewAsType(source, R.id.mSkbContainer, "field 'mSkbContainer'", SkbContainer.class);
        // mFlQrcode uses findRequiredView with no class check, so any view with this id is
        // accepted and stored as a plain View.
        target.mFlQrcode = Utils.findRequiredView(source, R.id.mFlQrcode, "field 'mFlQrcode'");
        target.mIvQrcode = Utils.findRequiredViewAsType(source, R.id.mIvQrcode, "field 'mIvQrcode'", ImageView.class);
        target.mTvQrcodeTip = Utils.findRequiredViewAsType(source, R.id.mTvQrcodeTip, "field 'mTvQrcodeTip'", TextView.class);
        target.mBtnAosp = Utils.findRequiredViewAsType(source, R.id.mBtnAosp, "field 'mBtnAosp'", Button.class);
        target.mBtnFullKeyboard = Utils.findRequiredViewAsType(source, R.id.mBtnFullKeyboard, "field 'mBtnFullKeyboard'", Button.class);
        target.mBtnPhoneticNotation = Utils.findRequiredViewAsType(source, R.id.mBtnPhoneticNotation, "field 'mBtnPhoneticNotation'", Button.class);
        target.mTvPageInfo = Utils.findRequiredViewAsType(source, R.id.mTvPageInfo, "field 'mTvPageInfo'", TextView.class);
        // Each typed lookup checks the view against the class given, so this grid must be a
        // SearchVerticalGridView while the candidate grid must be a HorizontalGridView.
        target.mGridViewResult = Utils.findRequiredViewAsType(source, R.id.mGridViewResult, "field 'mGridViewResult'", SearchVerticalGridView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.mLoadingView, "field 'mLoadingView'", DYLoadingView.class);
        target.mTvNoDataHint = Utils.findRequiredViewAsType(source, R.id.mTvNoDataHint, "field 'mTvNoDataHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        // Calling unbind twice throws, since the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to these views once unbinding is
        // done.
        target.mBtnKeyboardInner = null;
        target.mBtnKeyboardScan = null;
        target.mBtnKeyboardSystem = null;
        target.mEtSearch = null;
        target.mIvDelete = null;
        target.mIvClear = null;
        target.mClCandidate = null;
        target.mTvZhuyinInput = null;
        target.mGridViewCandidate = null;
        target.mSkbContainer = null;
        target.mFlQrcode = null;
        target.mIvQrcode = null;
        target.mTvQrcodeTip = null;
        target.mBtnAosp = null;
        target.mBtnFullKeyboard = null;
        target.mBtnPhoneticNotation = null;
        target.mTvPageInfo = null;
        target.mGridViewResult = null;
        target.mLoadingView = null;
        target.mTvNoDataHint = null;
    }
}
