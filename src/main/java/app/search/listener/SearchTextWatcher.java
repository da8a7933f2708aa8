/*
 * Wires the search field's text changes to the activity handler's MSG_REFRESH_DATA message.
 */
package app.search.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.weldano.xo.ui.SearchActivity;

/**
 * Debounces searching: every change cancels the pending MSG_REFRESH_DATA, and non-empty text
 * schedules it again after 1.8 seconds.
 */
public class SearchTextWatcher implements TextWatcher {
    public final SearchActivity activity;

    public SearchTextWatcher(SearchActivity activity) {
        this.activity=activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Removing the message on every change means only the last edit in a burst triggers a
        // search: keys typed 1 second apart keep cancelling it, and it fires 1.8 seconds after the
        // last one.
        activity.handler.removeMessages(SearchActivity.MSG_REFRESH_DATA);
    }

    @Override
    public void afterTextChanged(Editable s) {
        //输入延迟后更新搜索结果
        if (!TextUtils.isEmpty(s)){
            // Text that becomes empty is never rescheduled, so clearing the field cancels any
            // pending search.
            activity.handler.sendEmptyMessageDelayed(SearchActivity.MSG_REFRESH_DATA,1800L);
        }
    }
}
