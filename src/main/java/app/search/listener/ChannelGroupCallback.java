/*
 * Moves the work for a successful channel-group response off the UI thread, then returns to it. A
 * single-use executor stores the password-protected groups with their channels and removes
 * favourites whose channel no longer exists. runOnUiThread then refills the activity's channel
 * adapter, so database writes run off the UI thread while adapter changes stay on it. useCache and
 * App.isReady are the shared flags it changes.
 */
package app.search.listener;

import android.text.TextUtils;

import app.database.LiveDbManager;
import app.net.TypedCallback;
import app.util.holder.BooleanFlagHolder;
import com.lzy.okgo.model.Response;
import com.weldano.xo.App;
import com.weldano.xo.bean.Header;
import com.weldano.xo.bean.LiveChannelGroup;
import com.weldano.xo.bean.LiveChannelItem;
import com.weldano.xo.bean.LiveFavorite;
import com.weldano.xo.data.greendao.LiveChannelItemDao;
import com.weldano.xo.data.greendao.LiveFavoriteDao;
import com.weldano.xo.ui.CRActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Handles the channel group response. Groups that have a password are written to the database on a
 * background thread; once they are written, the channel list is reloaded from the database on the UI thread.
 */
public class ChannelGroupCallback extends TypedCallback<Header<List<LiveChannelGroup>>>{
    public final CRActivity activity;

    public ChannelGroupCallback(CRActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response<Header<List<LiveChannelGroup>>> response) {
        // Work starts only when the body's data is non-null and its code is 0; any other response
        // leaves the database and the list untouched.
        if (response.body.data!= null && response.body.code== 0){
            // useCache is cleared at once on the callback's thread, before the background write
            // has finished.
            activity.useCache = false;
            List<LiveChannelGroup> groups = response.body.data;
            //直播源数据存储到数据库中
            ExecutorService executor = Executors.newSingleThreadExecutor();
            // A new executor is made for each response; the shutdown call after execute lets this
            // single task finish and then lets the thread end.
            executor.execute(new Runnable(){
                @Override
                public void run() {
                    long s = System.currentTimeMillis();
                    // App.isReady stays true while the groups and favourites are written, and is
                    // set back to false just before the done event is posted.
                    App.isReady = true;
                    //遍历保存设置了密码的组信息和组包含的频道信息
                    for (int i = 0; i < groups.size(); i++) {
                        LiveChannelGroup g = groups.get(i);
                        if (!TextUtils.isEmpty(g.getPassword())){
                            List<LiveChannelItem> channels = g.getLiveChannels();
                            // The index is the group's position in the whole response, counting
                            // skipped groups, so stored indices can have gaps: with groups [A
                            // without password, B, C], B gets 1 and C gets 2.
                            g.setGroupIndex(i);
                            for (int j = 0; j < channels.size(); j++) {
                                LiveChannelItem c = channels.get(j);
                                //分类的下标
                                c.setGroupIndex(i);
                                //频道的下标
                                c.setChannelIndex(j);
                                //频道没有设置收藏
                                c.setNoFav(0);
                            }
                            // Channels are written in one transaction before their group, and
                            // insertOrReplace overwrites rows that have the same key, so a
                            // repeated response updates rows rather than adding copies.
                            LiveDbManager.getInstance().itemDao.insertOrReplaceInTx(g.getLiveChannels());
                            LiveDbManager.getInstance().groupDao.insertOrReplace(g);
                        }

                    }
                    //校对收藏与频道是否匹配， 去除无效的收藏
                    // 依据收藏表的频道id，查询相应的数据
                    LiveFavoriteDao favoriteDao = LiveDbManager.getInstance().favoriteDao;
                    List<LiveFavorite> favorites = favoriteDao.queryBuilder().list();
                    // Each favourite is checked by tid against the channel table just written, and
                    // a favourite is removed only when no channel with that tid exists.
                    for (int i = 0; i < favorites.size(); i++) {
                        long tid = favorites.get(i).getTid();
                        LiveChannelItemDao itemDao = LiveDbManager.getInstance().itemDao;
                        QueryBuilder<LiveChannelItem> queryBuilder = itemDao.queryBuilder();
                        queryBuilder.where(LiveChannelItemDao.Properties.Tid.eq(tid));
                        List<LiveChannelItem> channelFavorites = queryBuilder.list();
                        //频道表中没有对应的频道
                        if (channelFavorites.size()==0){
                            favoriteDao = LiveDbManager.getInstance().favoriteDao;
                            QueryBuilder<LiveFavorite> favoriteQueryBuilder = favoriteDao.queryBuilder();
                            favoriteQueryBuilder.where(LiveFavoriteDao.Properties.Tid.eq(tid));
                            // 找到需要删除的收藏项
                            LiveFavorite unmatchedItem = favoriteQueryBuilder.unique();
                            if (unmatchedItem!=null){
                                //删除不匹配的收藏
                                LiveDbManager.getInstance().favoriteDao.deleteByKey(tid);
                            }
                        }
                    }

                    long e = System.currentTimeMillis();
                    App.isReady = false;
                    //频道分类数据保存完成，发出信号
                    EventBus.getDefault().post(new BooleanFlagHolder(true));
                    // The done event has already been posted from the executor thread by the time
                    // this UI reload is queued.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //加载全部频道到列表
                            List<LiveChannelItem> channels = LiveDbManager.getInstance().loadAllChannels();
                            // The list is rebuilt from everything in the database, not only from
                            // this response, by clearing it and inserting at position 0.
                            activity.videoAdapter.clear();
                            activity.videoAdapter.addAll(0,channels);
                        }
                    });
                }
            });
            executor.shutdown();
        }

    }

    /**
     * Completion and failure are ignored, so an error leaves useCache and the current list as they
     * were.
     */
    @Override
    public void onFinish() {

    }

    @Override
    public void onError(Response<Header<List<LiveChannelGroup>>> response) {

    }
}
