/*
 * Selects the scan button and calls showQrcode on the activity. The selected state also makes
 * D-pad up from the search field focus this button.
 */
package app.search.listener;

import android.view.View;

import com.weldano.xo.ui.SearchActivity;

public class SearchScanKeyboardClickListener implements View.OnClickListener {
    public final SearchActivity activity;

    public SearchScanKeyboardClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mBtnKeyboardScan.setSelected(true);
        activity.showQrcode();
    }
}
