/*
 * Click listener that empties the search box mEtSearch and then calls clearInput on the same
 * SearchActivity.
 */
package app.search.listener;

import android.view.View;

import com.weldano.xo.ui.SearchActivity;

public class SearchClearListener implements View.OnClickListener {

    public final SearchActivity activity;

    public SearchClearListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mEtSearch.setText("");
        activity.clearInput();
    }

}
