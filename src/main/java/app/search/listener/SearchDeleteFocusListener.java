/*
 * Swaps the delete icon's background on focus changes: when focused the background is removed, and
 * when unfocused the voice_del drawable is set back. The icon is looked up by id on every change.
 */
package app.search.listener;

import android.view.View;
import android.widget.ImageView;

import com.weldano.xo.R;
import com.weldano.xo.ui.SearchActivity;

public class SearchDeleteFocusListener implements View.OnFocusChangeListener {
    public final SearchActivity activity;

    public SearchDeleteFocusListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        //show or hide the background of the delete button

        ImageView ivDelete = (ImageView) activity.findViewById(R.id.vime_del);
        if (hasFocus) {
            ivDelete.setBackground(null);
        } else {
            ivDelete.setBackgroundResource(R.drawable.voice_del);
        }
    }
}
