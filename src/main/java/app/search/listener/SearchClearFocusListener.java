/*
 * Switches the search icon's background as the view it is attached to gains or loses focus: the
 * background is removed while focused and set to search_background_normal when focus leaves.
 */
package app.search.listener;

import android.view.View;
import android.widget.ImageView;

import com.weldano.xo.R;
import com.weldano.xo.ui.SearchActivity;

public class SearchClearFocusListener implements View.OnFocusChangeListener {
    public final SearchActivity activity;

    public SearchClearFocusListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        ImageView searchIcon = activity.findViewById(R.id.iv_search_icon);
        if (hasFocus) {
            searchIcon.setBackground(null);
        } else {
            searchIcon.setBackgroundResource(R.drawable.search_background_normal);
        }
    }
}
