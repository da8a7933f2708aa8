package app.search.listener;

import android.view.View;
import android.widget.ImageView;

import com.weldano.xo.R;
import com.weldano.xo.ui.SearchActivity;

/**
 * Shows the search icon background only while the watched view does not have focus.
 */
public class SearchFocusListener implements View.OnFocusChangeListener {
    public final SearchActivity activity;

    public SearchFocusListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        ImageView serach_icon = activity.findViewById(R.id.iv_search_icon);
        if (hasFocus) {
            serach_icon.setBackground(null);
        } else {
            serach_icon.setBackgroundResource(R.drawable.search_background_normal);
        }
    }
}
