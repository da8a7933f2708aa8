/*
 * Selects the inner-keyboard button and shows the inner keyboard. That selected flag is what the
 * search field's D-pad handling checks when moving focus.
 */
package app.search.listener;

import android.view.View;

import com.weldano.xo.ui.SearchActivity;

public class SearchInnerKeyboardClickListener implements View.OnClickListener {
    public final SearchActivity activity;

    public SearchInnerKeyboardClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mBtnKeyboardInner.setSelected(true);
        activity.showInnerKeyboard();
    }
}
