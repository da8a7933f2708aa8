/*
 * Handles soft-key presses on the search screen along two paths. A key that activity.isZhuyinChar
 * accepts is recorded, with its up, down and left neighbours, in the activity's input history and
 * zhuyin buffer, and a suggestion update is then scheduled. Any other key edits mEtSearch
 * directly.
 */
package app.search.listener;

import android.text.TextUtils;
import android.view.KeyEvent;

import app.widget.keyboard.SoftKey;
import app.widget.keyboard.SoftKeyListener;
import app.widget.keyboard.SoftKeyboard;
import app.tv.core.widget.keyboard.suggest.KeyInputHistory;
import com.weldano.xo.ui.SearchActivity;

import java.util.Arrays;

public class SearchKeyListener implements SoftKeyListener {
    public final SearchActivity activity;

    public SearchKeyListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(SoftKey key) {
        this.activity.finish();
    }

    @Override
    public void onDelete(SoftKey key) {
        SearchActivity.deleteLastChar(activity);
    }

    @Override
    public void onKeyPressed(SoftKey key) {
        int code = key.code;
        String text = key.keyLabel;
        // A code of -1 is never treated as zhuyin, whatever isZhuyinChar would return for it.
        if (code != -1 && activity.isZhuyinChar(code)) {
            SoftKeyboard kb = activity.mSkbContainer.getSoftKeyboardView().getSoftKeyboard();

            // 近邻替换数组，未使用的位置为 -1
            int[] newInput = new int[12];
            // Slot 0 holds the pressed code and slots 1 to 3 hold the up, down and left
            // neighbours. Slots 4 to 11 always stay -1 here, as does any neighbour slot whose key
            // is null or not zhuyin.
            Arrays.fill(newInput, -1);
            // 记录当前输入的注音
            newInput[0] = code;
            // 上、下、左三个相邻键作为替换候选
            SoftKey upKey = kb.getKey(kb.selectRow - 1, kb.selectCol);
            if (upKey != null && activity.isZhuyinChar(upKey.code)) {
                newInput[1] = upKey.code;
            }
            SoftKey downKey = kb.getKey(kb.selectRow + 1, kb.selectCol);
            if (downKey != null && activity.isZhuyinChar(downKey.code)) {
                newInput[2] = downKey.code;
            }
            SoftKey leftKey = kb.getKey(kb.selectRow, kb.selectCol - 1);
            if (leftKey != null && activity.isZhuyinChar(leftKey.code)) {
                newInput[3] = leftKey.code;
            }
            KeyInputHistory history = activity.inputState;
            // The input history and the buffer each receive the code cast to a char. Both have to
            // stay in step with the keys list.
            history.buffer.append((char) code);
            history.keys.add(newInput);

            activity.zhuyinBuffer.append((char) code);
            activity.scheduleSuggestUpdate();

        } else {
            // The label is checked first, so Delete, Back and code 68 act only when the pressed
            // key has an empty label; code 68 clears the whole search text.
            if (!TextUtils.isEmpty(text)) {
                activity.mEtSearch.setText(activity.mEtSearch.getText() + key.keyLabel);
            } else if (code == KeyEvent.KEYCODE_DEL) {//删除建
                SearchActivity.deleteLastChar(activity);
            } else if (code == KeyEvent.KEYCODE_BACK) {
                this.activity.finish();
            } else if (code == 68) {// 清除键
                this.activity.mEtSearch.setText("");
            }
        }
    }
}
