/*
 * Runs the main browsing screen. On creation it starts the shared local server, wires a one-column
 * category list and a five-column video grid to their adapters, checks storage permission before
 * the update check, and sends the login request. The filter map, page counters, adapters and
 * loading flag are public so that the listener and callback objects built here, each handed this
 * activity, can read and change them. loadSearchResults fills the video grid page by page, while
 * loadChannelList fills the same grid from the local database or the network. Pressing back twice
 * within two seconds ends the process.
 */
package com.weldano.xo.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.FocusHighlightHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.net.TypedCallback;
import app.util.ServerConfig;
import app.database.LiveDbManager;
import app.ui.ad.AdDialog;
import app.search.listener.ActivityItemAdapter;
import app.search.listener.CategoryAdapter;
import app.search.listener.ChannelGroupCallback;
import app.search.listener.FocusScaleListener;
import app.search.listener.LoginCallback;
import app.search.listener.OpenSearchListener;
import app.search.listener.TypeFilterCallback;
import core.app.main.server.LocalServer;
import core.app.main.server.ServerListener;
import core.app.main.server.ServerManager;
import app.update.UpdateCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import app.text.TextHelper;

import butterknife.BindView;

import com.weldano.xo.App;
import com.weldano.xo.R;
import com.weldano.xo.base.BaseActivity;
import com.weldano.xo.bean.Header;
import com.weldano.xo.bean.LiveChannelItem;
import com.weldano.xo.bean.Search;
import com.weldano.xo.presenter.TagViewPresenter;
import com.weldano.xo.presenter.VideoItemPresenter;
import com.weldano.xo.view.DYLoadingView;
import com.weldano.xo.view.TvVerticalGridView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered in onCreate as the video grid's LoadMoreListener.
 */
public class CRActivity extends BaseActivity implements TvVerticalGridView.LoadMoreListener {

    @BindView(R.id.tag_list)
    public TvVerticalGridView tag_list;
    @BindView(R.id.video_list)
    public TvVerticalGridView video_list;
    @BindView(R.id.page_info)
    public TextView page_info;
    @BindView(R.id.searching)
    public DYLoadingView searching;
    @BindView(R.id.tag_loading)
    public ConstraintLayout tag_loading;
    @BindView(R.id.mBtnSearch)
    public ConstraintLayout mBtnSearch;

    /**
     * tagAdapter renders with TagViewPresenter and videoAdapter with VideoItemPresenter.
     * videoAdapter is shared by search results and channel lists, so each of them replaces the
     * other's content.
     */
    public ArrayObjectAdapter tagAdapter, videoAdapter;

    /**
     * True for two seconds after a first back press. onBackPressed exits only while it is set.
     */
    public boolean exitPending = false;


    /**
     * Category filters sent with each search, serialized by Gson into the cate_id_data parameter.
     * An empty map is sent as {}.
     */
    public Map<String, Integer> filterMap = new HashMap<>();

    /**
     * 分页信息
     */
    public int currentPage, pageCount;

    /**
     * Built during construction on the main thread, so its messages run there. It only reacts to
     * what 1099, the delayed message onBackPressed sends, and clears exitPending.
     */
    public Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1099) {
                exitPending = false;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //启动本地服务，启动失败时换下一个端口重试
        ServerManager serverManager = ServerManager.getInstance();
        // The server is held by the ServerManager singleton, so a later activity instance reuses
        // it instead of starting another.
        if (serverManager.server == null) {
            // Each pass builds a server on LocalServer.port. If start throws IOException, the
            // static port is raised by one, the failed instance is stopped and the loop retries,
            // so a taken port N makes the next attempt N+1. The loop gives up once the port
            // reaches 9999, and the raised port stays in the static field for later starts.
            while (true) {
                LocalServer server = new LocalServer(LocalServer.port, ServerManager.rootDir);
                serverManager.server = server;
                server.listener = new ServerListener(serverManager);
                try {
                    server.start(5000, true);
                    break;
                } catch (IOException e) {
                    LocalServer.port++;
                    serverManager.server.stop();
                    if (LocalServer.port >= 9999) {
                        break;
                    }
                }
            }
        }
        //搜索按钮
        mBtnSearch.setOnClickListener(new OpenSearchListener(this));
        mBtnSearch.setOnFocusChangeListener(new FocusScaleListener(this));
        //分类列表
        tag_list.setColumnNumbers(1);
        tagAdapter = new ArrayObjectAdapter(new TagViewPresenter());
        tag_list.setAdapter(new CategoryAdapter(this, tagAdapter));
        //影片列表
        video_list.setColumnNumbers(5);
        video_list.setOnLloadMore(this);
        video_list.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.vod_item_spacing));
        // scrollListener is a field initialized with the instance, so it already exists when
        // onCreate runs even though it is declared further down.
        video_list.addOnScrollListener(scrollListener);
        videoAdapter = new ArrayObjectAdapter(new VideoItemPresenter());
        ActivityItemAdapter videoItemAdapter = new ActivityItemAdapter(this, videoAdapter);
        video_list.setAdapter(videoItemAdapter);
        // Zooms the focused video item by the medium factor. false turns off dimming of unfocused
        // items.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(videoItemAdapter, FocusHighlight.ZOOM_FACTOR_MEDIUM, false);

        // 检测APP更新
        boolean permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        // Without storage permission the update check waits. onRequestPermissionsResult runs it
        // once request code 1 comes back granted.
        if (permission) {
            checkUpdate(false);
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(CRActivity.this, storagePermissions, 1);
            }
        }

        //默认登录流程
        String url = TextHelper.appendThree(new StringBuilder(), ServerConfig.BASE_URL, "", "/NewLogin");
        // Tagged with the activity so OkGo can cancel it by that tag. LoginCallback receives the
        // response.
        new PostRequest(url).tag(this).execute(new LoginCallback(this));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //停止本地资源服务
        ServerManager serverManager = ServerManager.getInstance();
        LocalServer server = serverManager.server;
        // Only a running server is stopped and removed from the singleton, so the next onCreate
        // builds and starts a fresh one.
        if (server != null && server.running) {
            server.stop();
            serverManager.server = null;
        }
    }

    /**
     * 加载节目分类列表
     */
    public void loadTagList() {
        // The loading overlay is shown before the request. TypeFilterCallback receives the
        // category list.
        tag_loading.setVisibility(View.VISIBLE);
        String url = TextHelper.appendThree(new StringBuilder(), ServerConfig.BASE_URL, "", "/getCrTagList");
        new PostRequest(url).tag(this).execute(new TypeFilterCallback(this));
    }

    /**
     * Reset to false by both callbacks of loadSearchResults, whether the request succeeds or
     * fails.
     */
    public boolean loading = false;

    /**
     * 加载分类筛选后的影片列表
     */
    public final void loadSearchResults() {
        searching.setVisibility(View.VISIBLE);
        String cateIdData = new Gson().toJson(filterMap);
        String url = TextHelper.appendThree(new StringBuilder(), ServerConfig.BASE_URL, "", "/getCrByFilterId");
        // Each call asks for page currentPage with 25 items per page, filtered by the current
        // filterMap.
        new PostRequest<Header<Search>>(url).tag(this).params("cate_id_data", cateIdData).params("page", currentPage).params("number", 25).execute(new TypedCallback<Header<Search>>() {
            @Override
            public void onError(Response<Header<Search>> response) {
                // A failed request moves currentPage back by one, for example from 3 to 2, and
                // hides the spinner.
                currentPage -= 1;
                searching.setVisibility(View.GONE);
                loading = false;
            }

            @Override
            public void onSuccess(Response<Header<Search>> response) {
                // With null data, only the spinner is hidden and the loading flag reset.
                searching.setVisibility(View.GONE);
                if (response.body.data != null) {
                    page_info.setVisibility(View.VISIBLE);
                    // The page numbers in the response overwrite the local ones, so the counters
                    // follow what the server returned rather than what was requested.
                    currentPage = response.body.data.getVod_page().getCurrentPage();
                    pageCount = response.body.data.getVod_page().getPageCount();
                    // Page 1 starts a new result set: the grid is cleared and the page label
                    // written. Later pages are appended after the existing items, so when page 1
                    // held 25 items, page 2's items are added from index 25.
                    if (currentPage == 1) {
                        videoAdapter.clear();
                        page_info.setText(currentPage + "/" + pageCount);
                    }
                    videoAdapter.addAll(videoAdapter.size(), response.body.data.getVod_data());
                }
                loading = false;
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            // Only request code 1, as used in onCreate, together with a granted
            // WRITE_EXTERNAL_STORAGE result triggers the update check. A denial leaves it unrun.
            if (requestCode == 1 && TextUtils.equals(permissions[i], Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    checkUpdate(false);
                }
            }
        }
    }

    /**
     * 提示服务器返回的消息，特定状态码时弹出广告窗口，然后检查更新
     *
     * @param header
     */
    public void handleHeader(Header header) {
        // A null header skips both the toast and the ad, but the update request below still runs.
        if (header != null) {
            Toast.makeText(context, header.msg, Toast.LENGTH_SHORT).show();
        }
        if (header != null) {
            //弹出广告
            if (header.code == -12 || header.code == 100 || header.code == 80) {
                // The ad dialog needs the app-wide banner ad with a non-empty URL, and is given
                // the header code.
                if (App.instance.bannerAd != null && !TextUtils.isEmpty(App.instance.bannerAd.getAd_url())) {
                    new AdDialog(this, false, header.code).show();
                }
            }
        }
        //检查更新
        String url = ServerConfig.getUpdateUrl();
        // UpdateCallback receives the response. The request is tagged with getParent() rather than
        // this activity.
        new PostRequest(url).tag(getParent()).execute(new UpdateCallback(this));
    }

    public boolean useCache = true;

    /**
     * 加载频道列表：useCache 为 true 时清空本地表后重新请求，否则优先使用本地已有的频道
     */
    public static void loadChannelList(CRActivity thiz) {
        // Hides the page label, which only search results set.
        thiz.page_info.setVisibility(View.GONE);
        if (thiz.useCache) {
            LiveDbManager.getInstance().groupDao.deleteAll();
            LiveDbManager.getInstance().itemDao.deleteAll();
        } else {
            // Stored channels replace whatever the grid held, starting at index 0. An empty table
            // falls through to the network request.
            if (LiveDbManager.getInstance().loadAllChannels().size() > 0) {
                List<LiveChannelItem> list = LiveDbManager.getInstance().loadAllChannels();
                thiz.videoAdapter.clear();
                thiz.videoAdapter.addAll(0, list);
                return;
            }
        }
        String url = ServerConfig.getLogUrl();
        // The response is cached under the log URL as its key, and ChannelGroupCallback receives
        // it with this activity.
        new PostRequest(url).tag(thiz).cacheKey(ServerConfig.getLogUrl()).params("etag", "").execute(new ChannelGroupCallback(thiz));
    }

    /**
     * 影片列表 上下滚动监听，滚动时暂停图片加载，停止后恢复
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        //滚动状态变化时调用
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Pausing on both dragging and settling keeps image loads stopped through a fling
            // until the list comes to rest. Any other state value changes nothing.
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE: {
                    Glide.with(context).resumeRequests();
                    break;
                }
                case RecyclerView.SCROLL_STATE_DRAGGING:
                case RecyclerView.SCROLL_STATE_SETTLING: {
                    Glide.with(context).pauseRequests();
                    break;
                }
            }
        }
    };

    /**
     * 两次按返回键退出
     */
    @Override
    public void onBackPressed() {
        // The first press arms exitPending and schedules message 1099 to clear it after 2000 ms. A
        // second press within that window takes the exit branch: presses 1.5 s apart exit, while
        // presses 2.5 s apart only show the hint again.
        if (!exitPending) {
            exitPending = true;
            exitHandler.sendEmptyMessageDelayed(1099, 2000);
            Toast.makeText(context, getResources().getString(R.string.app_exit_hint), Toast.LENGTH_SHORT).show();
        } else {
            System.exit(0);
            finish();
            super.onBackPressed();
        }
    }

}
