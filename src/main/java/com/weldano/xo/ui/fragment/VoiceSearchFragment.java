/*
 * Provides a leanback search screen that turns typed or spoken queries into a POST search against
 * the configured server. Submitted text and the first speech hypothesis both flow into
 * searchVideos, which cleans the query and sends a request tagged with this fragment so onDestroy
 * can cancel it. The fragment is its own result provider and exposes searchRows. Clicking a Vod
 * item opens its detail screen.
 */
package com.weldano.xo.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.leanback.app.SearchSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SpeechRecognitionCallback;

import app.text.TextHelper;
import app.search.voice.VoiceSearchCallback;
import app.util.ServerConfig;

import com.weldano.xo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.weldano.xo.bean.Vod;
import com.weldano.xo.presenter.VideoItemPresenter;
import com.weldano.xo.ui.VideoDetailActivity;

import java.util.ArrayList;

public class VoiceSearchFragment extends SearchSupportFragment implements SearchSupportFragment.SearchResultProvider {

    /**
     * Row adapter shown by the search UI. It is null until onCreate runs, and VoiceSearchActivity
     * checks its size before starting recognition.
     */
    public ArrayObjectAdapter searchRows;

    public ArrayObjectAdapter videoAdapter;

    @SuppressLint("StringFormatInvalid")
    public final void searchVideos(String title) {
        if (!TextUtils.isEmpty(title) && !title.equals("nil")) {

            // Strip configured filler words from the query
            String[] stopwords = getString(R.string.search_stopwords).split(",");
            // Every occurrence of each stopword is removed, including inside longer words: with a
            // list "the,film", the query "the filmmaker" becomes " maker".
            for (String stopword : stopwords) {
                title = title.replace(stopword, "");
            }

            // If stripping leaves nothing, no request is sent. The request asks for page 1 with up
            // to 20 entries, and VoiceSearchCallback receives this fragment and the cleaned title.
            if (!title.isEmpty()) {
                String url = TextHelper.appendThree(new StringBuilder(), ServerConfig.BASE_URL, "", "/getCrBySearch");
                ((PostRequest) new PostRequest<>(url).tag(this)
                        .params("search_key", title, new boolean[0])
                        .params("page", 1, new boolean[0])
                        .params("number", 20, new boolean[0]))
                        .execute(new VoiceSearchCallback(this, title));
            }
        }
    }

    @Override
    public ObjectAdapter getResultsAdapter() {
        return this.searchRows;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the startActivityForResult call in recognizeSpeech. Only the
        // first recognizer hypothesis is searched.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && results.size() > 0) {
                searchVideos(results.get(0));
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both adapters are created before setSearchResultProvider, so getResultsAdapter does not
        // hand the search UI a null adapter.
        this.videoAdapter = new ArrayObjectAdapter(new VideoItemPresenter());
        this.searchRows = new ArrayObjectAdapter(new ListRowPresenter());
        setTitle(getString(R.string.search_title));
        setSearchResultProvider(this);
        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                // Only Vod items open a detail screen. The item travels as the "vod_serializable"
                // extra, and the activity is started from the row grid's context.
                if (item instanceof Vod) {
                    Vod vod = (Vod) item;
                    ListRowPresenter.ViewHolder listRowViewHolder = (ListRowPresenter.ViewHolder) rowViewHolder;
                    Intent intent = new Intent(listRowViewHolder.getGridView().getContext(), VideoDetailActivity.class);
                    intent.putExtra("vod_serializable", vod);
                    listRowViewHolder.getGridView().getContext().startActivity(intent);
                }
            }
        });
        setBadgeDrawable(getResources().getDrawable(R.drawable.voice_microphone));
        // With a SpeechRecognitionCallback set, leanback calls recognizeSpeech instead of using
        // its own recognizer. The result comes back through onActivityResult under request code 1.
        // If no recognizer activity exists, a short toast is shown instead.
        setSpeechRecognitionCallback(new SpeechRecognitionCallback() {
            @Override
            public void recognizeSpeech() {
                try {
                    VoiceSearchFragment.this.startActivityForResult(VoiceSearchFragment.this.getRecognizerIntent(), 1);
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(VoiceSearchFragment.this.getContext(), "Cannot find activity for speech recognizer", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels any search still in flight under the tag set in searchVideos before the fragment
        // is torn down.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onQueryTextChange(String str) {
        // Typing alone triggers no search; only a submitted query or a speech result calls
        // searchVideos.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String str) {
        searchVideos(str);
        return true;
    }
}
