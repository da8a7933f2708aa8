/*
 * Deletes the last character of the search text when the delete view is clicked, delegating to the
 * activity's static deleteLastChar helper.
 */
package app.search.listener;

import android.view.View;

import com.weldano.xo.ui.SearchActivity;

public class SearchDeleteClickListener implements View.OnClickListener {
    public final SearchActivity activity;

    public SearchDeleteClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //delete the last char
        SearchActivity.deleteLastChar(activity);
    }
}
