/*
 * Handles editor actions from the search field by toggling the soft keyboard through
 * InputMethodManager.
 */
package app.search.listener;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.weldano.xo.ui.SearchActivity;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchActivity activity;

    public SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String debugMessage = "[Remy_Debug] :onEditorAction() called with: v = [" + v + "], actionId = [" + actionId + "], event = [" + event + "]";
        InputMethodManager imm = (InputMethodManager) activity.mEtSearch.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current keyboard state, so the same action can show a hidden
        // keyboard as well as hide a shown one.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // Returning true consumes every action id, so the default IME action handling never runs.
        return true;
    }
}
