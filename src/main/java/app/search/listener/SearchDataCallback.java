/*
 * Receives the typed search response for the search screen and writes it straight into the
 * activity's public views, adapter and paging fields. Page 1 replaces the result list and later
 * pages append to it. The paging fields are then overwritten from the server's page info. The
 * error path and onFinish both hide the spinner and clear the shared loading flag, so a new
 * request can start.
 */
package app.search.listener;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.net.TypedCallback;

import com.lzy.okgo.model.Response;

import com.weldano.xo.R;
import com.weldano.xo.bean.Header;
import com.weldano.xo.bean.Search;
import com.weldano.xo.ui.SearchActivity;

public class SearchDataCallback extends TypedCallback<Header<Search>> {
    public final SearchActivity activity;

    public SearchDataCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Response<Header<Search>> response) {
        super.onError(response);
        activity.mTvPageInfo.setText("");
        // add for show no data
        activity.mLoadingView.setVisibility(View.GONE);
        activity.mTvPageInfo.setText(activity.getResources()
                .getString(R.string.search_net_error));
        // On error the list is emptied and the no-data hint is shown, so results from an earlier
        // query do not stay next to the error text.
        activity.videoAdapter.clear();
        activity.mTvNoDataHint.setVisibility(View.VISIBLE);
        activity.mTvNoDataHint.setText("NO data");
        activity.loading = false;
    }

    @Override
    public void onSuccess(Response<Header<Search>> response) {
        Header<Search> header = response.body;
        final Search search = header.data;
        final String msg = header.msg;

        // Only a non-null result with at least one item counts as data. Null data or an empty list
        // takes the empty branch below.
        if (search != null && search
                .getVod_data() != null && search.getVod_data()
                .size() > 0) {
            activity.mLoadingView.setVisibility(View.GONE);

            // Update adapter data
            if (activity.currentPage == 1) {
                // Clear old data for new search
                activity.videoAdapter.clear();
                activity.videoAdapter.addAll(0, search.getVod_data());
            } else {
                // Append data for pagination
                int startIndex = activity.videoAdapter.size();
                activity.videoAdapter.addAll(startIndex, search.getVod_data());
            }

            // currentPage is read from the response rather than incremented here, so paging
            // follows what the server reports.
            activity.currentPage = search.getVod_page()
                    .getCurrentPage();
            activity.totalPages = search.getVod_page()
                    .getPageCount();

            activity.mTvPageInfo.setText(String.format(activity.getResources()
                            .getString(R.string.search_result_count),
                    search.getVod_page()
                            .getTotalCount(),
                    activity.currentPage,
                    activity.totalPages));

            // Setup focus for search results
            activity.mSkbContainer.setNextFocusRightId(R.id.rcv_main);

            activity.loading = false;
        } else {
            // Handle empty results
            activity.mTvPageInfo.setText("");
            // When the data object is null the existing list is left as is. A non-null empty
            // result clears it, and the toast appears only if the server sent a message.
            if (search != null) {
                activity.videoAdapter.clear();
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(activity.context,
                            activity.getResources()
                                    .getString(R.string.rc_search_tra_fail),
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    @Override
    public void onFinish() {
        activity.mLoadingView.setVisibility(View.GONE);
        activity.loading = false;
    }
}
