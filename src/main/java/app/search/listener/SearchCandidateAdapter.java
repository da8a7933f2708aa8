/*
 * Connects the candidate row's bridge adapter to SearchActivity, turning a click on a text
 * candidate into an edit of mEtSearch and a return of focus to the keyboard.
 */
package app.search.listener;

import android.view.View;

import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;

import com.weldano.xo.ui.SearchActivity;
import com.weldano.xo.view.focus.MyItemBridgeAdapter;

/**
 * Adapter for the candidate row of the search keyboard. A click appends the clicked candidate to
 * the search text, and focus changes are ignored.
 */
public class SearchCandidateAdapter extends MyItemBridgeAdapter {
    public final SearchActivity activity;

    public SearchCandidateAdapter(SearchActivity activity,ObjectAdapter adapter) {
        super(adapter);
        this.activity =activity;
    }

    @Override
    public MyItemBridgeAdapter.OnItemFocusListener createFocusListener() {
        // The listener is non-null but empty, so focusing a candidate changes nothing on the
        // search screen.
        return new MyItemBridgeAdapter.OnItemFocusListener() {

            @Override
            public void onItemFocused(View view, Presenter.ViewHolder viewHolder, Object item,
                          boolean hasFocus, int position) {
            }
        };
    }

    @Override
    public MyItemBridgeAdapter.OnItemClickListener createItemClickListener() {
        return new MyItemBridgeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Presenter.ViewHolder viewHolder, Object item, int position) {
                // Only CharSequence items are handled; a click on any other item does nothing.
                if (item instanceof CharSequence) {
                    CharSequence character = (CharSequence) item;
                    // The candidate goes after the current text, so "ab" plus candidate "c"
                    // becomes "abc".
                    activity.mEtSearch.setText(activity.mEtSearch.getText().toString() + character);
                    //焦点回到键盘
                    activity.mSkbContainer.requestFocus();
                    // clearInput runs last, after the text is updated and focus has been sent to
                    // the keyboard container.
                    activity.clearInput();
                }
            }
        };
    }
}
