/*
 * Switches the search screen to the system soft keyboard. It selects the system button, asks the
 * activity to show that mode, and makes the search field focusable and clickable before focusing
 * it.
 */
package app.search.listener;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.weldano.xo.ui.SearchActivity;

public class SearchSystemKeyboardClickListener implements View.OnClickListener {
    public final SearchActivity activity;

    public SearchSystemKeyboardClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mBtnKeyboardSystem.setSelected(true);
        activity.showSystemKeyboard();
        activity.mEtSearch.setFocusable(true);
        activity.mEtSearch.setClickable(true);
        // Focus and the keyboard toggle are posted to the field's message queue, so they run after
        // the current click handling and the mode switch have finished.
        activity.mEtSearch.post(new Runnable() {
            @Override
            public void run() {
                activity.mEtSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.mEtSearch.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }
}
