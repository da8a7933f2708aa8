/*
 * Binds PasswordActivity's three views by id in the constructor and nulls them again in unbind. A
 * missing or wrongly typed view throws during binding.
 */
package com.weldano.xo.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldano.xo.R;
import com.weldano.xo.view.keyboard.SkbContainer;

public class PasswordActivity_ViewBinding implements Unbinder {
    public PasswordActivity target;

    @UiThread
    public PasswordActivity_ViewBinding(PasswordActivity target, View source) {
        this.target = target;

        target.input_password = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'input_password'", TextView.class);
        target.keyboard = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'keyboard'", SkbContainer.class);
        target.version_name = Utils.findRequiredViewAsType(source, R.id.version_name, "field 'version_name'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PasswordActivity target = this.target;
        // A second unbind finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.input_password = null;
        target.keyboard = null;
        target.version_name = null;
    }
}
