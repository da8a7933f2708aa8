/*
 * Marks the full-keyboard button as selected, then asks the activity to switch to its full
 * keyboard layout when the button is clicked.
 */
package app.search.listener;

import android.view.View;

import com.weldano.xo.ui.SearchActivity;

public class SearchFullKeyboardClickListener implements View.OnClickListener {
    public final SearchActivity activity;

    public SearchFullKeyboardClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mBtnFullKeyboard.setSelected(true);
        activity.showFullKeyboard();
    }
}
