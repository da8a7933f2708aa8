/*
 * Routes D-pad and delete keys from the search field to the on-screen keyboard controls. Each
 * direction checks which keyboard mode button is selected and moves focus to the matching control.
 * Returning true consumes the key; returning false lets the field handle it normally.
 */
package app.search.listener;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.weldano.xo.ui.SearchActivity;

public class SearchFieldKeyListener implements View.OnKeyListener {
    public final SearchActivity activity;

    public SearchFieldKeyListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // If several mode buttons were selected, the last matching requestFocus in
                    // this order wins.
                    if (activity.mBtnKeyboardInner.isSelected()) {
                        activity.mBtnKeyboardInner.requestFocus();
                    }
                    if (activity.mBtnKeyboardScan.isSelected()) {
                        activity.mBtnKeyboardScan.requestFocus();
                    }
                    if (activity.mBtnKeyboardSystem.isSelected()) {
                        activity.mBtnKeyboardSystem.requestFocus();
                    }
                }
                // Up is consumed for both key down and key up, so the field never moves focus
                // upward on its own, even when no mode button is selected.
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (event.getAction() == KeyEvent.ACTION_DOWN && activity.mEtSearch.isFocused()) {
                    if (activity.mBtnKeyboardInner.isSelected()) {
                        // With the inner keyboard, focus goes to the candidate grid only when it
                        // holds candidates; otherwise it goes to the key container.
                        if (activity.candidateAdapter.size() > 0) {
                            activity.mGridViewCandidate.requestFocus();
                        } else {
                            activity.mSkbContainer.requestFocus();
                        }
                    }
                    if (activity.mBtnKeyboardSystem.isSelected()) {
                        activity.mBtnAosp.requestFocus();
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    String k = activity.mEtSearch.getText()
                            .toString();
                    if (TextUtils.isEmpty(k)) {
                        activity.mIvDelete.requestFocus();
                        return true;
                    }
                    // Right leaves the field only from its end. For text abc, a caret at 3 jumps
                    // to the delete icon, while a caret at 1 returns false and the caret moves
                    // normally.
                    int position = activity.mEtSearch.getSelectionStart();
                    if (position >= k.length()) {
                        // 当前位置为字符串的最后位置
                        activity.mIvDelete.requestFocus();
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DEL:
                // Only key down deletes, so one press removes one character; the key up returns
                // false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    SearchActivity.deleteLastChar(activity);
                    return true;
                }
                break;
        }
        return false;
    }
}
