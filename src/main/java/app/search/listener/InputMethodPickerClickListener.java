/*
 * Opens the system input-method chooser when the attached view is clicked. It uses the activity
 * given at construction to look up the InputMethodManager service.
 */
package app.search.listener;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.weldano.xo.ui.SearchActivity;

public class InputMethodPickerClickListener implements View.OnClickListener {
    public final SearchActivity activity;

    public InputMethodPickerClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imeManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imeManager.showInputMethodPicker();
    }
}
