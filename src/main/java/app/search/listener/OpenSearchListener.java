/*
 * Click listener that opens SearchActivity from a CRActivity with a plain explicit intent, with no
 * extras and no result expected.
 */
package app.search.listener;

import android.content.Intent;
import android.view.View;

import com.weldano.xo.ui.CRActivity;
import com.weldano.xo.ui.SearchActivity;

public class OpenSearchListener implements View.OnClickListener {

    public final CRActivity activity;

    public OpenSearchListener(CRActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);
    }

}
