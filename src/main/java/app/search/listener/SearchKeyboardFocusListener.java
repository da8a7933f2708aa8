/*
 * Saves and restores the search keyboard's selected key across focus changes. Losing focus stores
 * mSkbContainer's selection in activity.selectedKey and clears the highlight. Gaining focus
 * reselects that key, or selects row 0, column 0 when nothing was stored.
 */
package app.search.listener;

import android.view.View;

import com.weldano.xo.ui.SearchActivity;

public class SearchKeyboardFocusListener implements View.OnFocusChangeListener {
    public final SearchActivity activity;

    public SearchKeyboardFocusListener(SearchActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            if (activity.selectedKey!=null){
                activity.mSkbContainer.setKeySelected(activity.selectedKey);
            } else {
                activity.mSkbContainer.setDefualtSelectKey(0,0);
            }
        }else {
            activity.selectedKey = activity.mSkbContainer.getSelectKey();
            activity.mSkbContainer.setKeySelected(null);
        }
    }
}
