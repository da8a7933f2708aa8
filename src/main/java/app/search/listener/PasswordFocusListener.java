/*
 * Keeps the password keyboard's highlighted key across focus changes. On losing focus it saves the
 * selected key into activity.keyInput and clears the highlight. On regaining focus it restores
 * that key, or selects row 0, column 0 when none was saved.
 */
package app.search.listener;

import android.view.View;

import com.weldano.xo.ui.PasswordActivity;

public class PasswordFocusListener implements View.OnFocusChangeListener {
    public final PasswordActivity activity;

    public PasswordFocusListener(PasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            if (activity.keyInput !=null) {
                activity.keyboard.setKeySelected(activity.keyInput);
            } else {
                activity.keyboard.setDefualtSelectKey(0, 0);
            }
        } else {
            activity.keyInput = activity.keyboard.getSelectKey();
            activity.keyboard.setKeySelected(null);
        }
    }
}
