/*
 * Opens the "im_tv.db" greenDAO database once through a lazily created shared instance and exposes
 * the three DAOs taken from a single session. The constructor runs the open helper, wraps the
 * writable handle in the master, starts a session with the default identity scope and caches each
 * DAO from it. toChannelItem copies favorite beans into channel-item beans, and loadAllChannels
 * reads every channel-item row.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import app.database.schema.LiveDaoMaster;
import app.database.schema.LiveDaoSession;

import com.weldano.xo.App;
import com.weldano.xo.bean.LiveChannelItem;
import com.weldano.xo.bean.LiveFavorite;
import com.weldano.xo.data.greendao.LiveChannelGroupDao;
import com.weldano.xo.data.greendao.LiveChannelItemDao;
import com.weldano.xo.data.greendao.LiveFavoriteDao;

import java.util.List;

public class LiveDbManager {

    public LiveDaoMaster.LiveDbOpenHelper helper;
    public LiveDaoMaster daoMaster;
    public LiveDaoSession daoSession;
    public SQLiteDatabase db;
    public LiveChannelGroupDao groupDao;
    public LiveChannelItemDao itemDao;
    public LiveFavoriteDao favoriteDao;

    public static volatile LiveDbManager instance = null;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * manager, and the lock makes sure racing threads create only one manager and so only one open
     * helper.
     */
    public static LiveDbManager getInstance(){
        if (instance == null){
            synchronized (LiveDbManager.class){
                if (instance == null) {
                    instance = new LiveDbManager();
                }
            }
        }
        return instance;
    }

    public LiveDbManager() {
        helper = new LiveDaoMaster.LiveDbOpenHelper(App.instance, "im_tv.db",null);
        // Opening the writable database runs the helper's onCreate or onUpgrade first, so the
        // tables exist before the DAOs below are built; this happens on whichever thread first
        // calls getInstance.
        db = helper.getWritableDatabase();
        daoMaster = new LiveDaoMaster(db);
        daoSession = daoMaster.newSession();
        groupDao = daoSession.liveChannelGroupDao;
        itemDao = daoSession.liveChannelItemDao;
        favoriteDao = daoSession.liveFavoriteDao;
    }

    /**
     * Copies the favorite's fields one by one into a new item but never sets the item's id or
     * password, so the result is not tied to a stored row; a null favorite yields null.
     */
    @NonNull
    public final LiveChannelItem toChannelItem(LiveFavorite f) {
        LiveChannelItem o = null;
        if (f != null) {
            o = new LiveChannelItem();
            o.setTid(f.getTid());
            o.setName(f.getName());
            o.setName_en(f.getName_en());
            o.setLogo(f.getLogo());
            o.setUrl(f.getUrl());
            o.setKey_word(f.getKey_word());
            o.setType(f.getType());
            o.setTime(f.getTime());
            o.setChannelIndex(f.getChannelIndex());
            o.setGroupIndex(f.getGroupIndex());
            o.setIsFav(f.getIsFav());
            o.setChannelNum(f.getChannelNum());
            o.setNoFav(f.getNoFav());
        }
        return o;
    }

    // 所有频道
    public List<LiveChannelItem> loadAllChannels() {
        // The query has no conditions and no ordering, so every row comes back in whatever order
        // SQLite returns it.
        return itemDao.queryBuilder().list();
    }


}
