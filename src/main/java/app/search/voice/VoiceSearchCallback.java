/*
 * Turns a search response into a single Leanback row on the voice search fragment. The row is
 * titled with the total result count and the keyword fixed at construction.
 */
package app.search.voice;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;

import app.net.TypedCallback;

import com.lzy.okgo.model.Response;

import com.weldano.xo.R;
import com.weldano.xo.bean.Header;
import com.weldano.xo.bean.Search;
import com.weldano.xo.ui.fragment.VoiceSearchFragment;

public class VoiceSearchCallback extends TypedCallback<Header<Search>> {
    public final VoiceSearchFragment fragment;
    public final String keyword;

    public VoiceSearchCallback(VoiceSearchFragment fragment, String keyword) {
        this.fragment = fragment;
        this.keyword = keyword;
    }

    @Override
    public void onSuccess(Response<Header<Search>> response) {
        // Results replace the old ones, and searchRows is cleared first so it ends with just this
        // row. An empty list still passes and yields an empty row; null data or a null list leaves
        // the previous row shown.
        if (response.body.data != null && response.body.data
                .getVod_data() != null) {
            fragment.videoAdapter.clear();
            fragment.videoAdapter.addAll(0, response.body.data
                    .getVod_data());
            HeaderItem header = new HeaderItem(fragment.getString(R.string.search_headetr_title, response.body.data
                    .getVod_page()
                    .getTotalCount(), keyword));
            fragment.searchRows.clear();
            ListRow listRow = new ListRow(header, fragment.videoAdapter);
            fragment.searchRows.add(listRow);
        }

    }
}
