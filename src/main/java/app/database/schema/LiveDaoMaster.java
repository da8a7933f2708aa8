/*
 * Defines the version-1 schema for three tables (channel groups, channel items and favorites) and
 * the master that hands out sessions over it. The constructor wraps the Android database and
 * records one DaoConfig per DAO class, and each newSession passes that map to a new session.
 * LiveDbSchemaHelper creates the tables on first open. LiveDbOpenHelper adds an upgrade that drops
 * all three tables and recreates them, so stored rows are lost whenever the schema version rises.
 */
package app.database.schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.weldano.xo.data.greendao.LiveChannelGroupDao;
import com.weldano.xo.data.greendao.LiveChannelItemDao;
import com.weldano.xo.data.greendao.LiveFavoriteDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class LiveDaoMaster extends AbstractDaoMaster {
    public LiveDaoMaster(SQLiteDatabase database) {
        // Schema version 1, the same number the helper below passes to its superclass.
        super(new StandardDatabase(database), 1);
        // Each config is built once per master and kept in the shared map; every session copies
        // these configs instead of building its own.
        daoConfigMap.put(LiveChannelGroupDao.class, new DaoConfig(db, LiveChannelGroupDao.class));
        daoConfigMap.put(LiveChannelItemDao.class, new DaoConfig(db, LiveChannelItemDao.class));
        daoConfigMap.put(LiveFavoriteDao.class, new DaoConfig(db, LiveFavoriteDao.class));
    }

    @Override
    public LiveDaoSession newSession() {
        // The default session uses session identity scope, so within one session loading the same
        // key twice returns the same object.
        return new LiveDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public LiveDaoSession newSession(IdentityScopeType type) {
        return new LiveDaoSession(db, type, daoConfigMap);
    }


    public abstract static class LiveDbSchemaHelper extends DatabaseOpenHelper {
        public LiveDbSchemaHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // A database file whose stored version is lower than 1 triggers onUpgrade when opened.
            super(context, name, factory, 1);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 1");
            db.execSQL(("CREATE TABLE " + "" + "\"LIVE_CHANNEL_GROUP\" (\"_id\" INTEGER PRIMARY KEY NOT NULL UNIQUE ,\"GROUP_NAME\" TEXT,\"GROUP_NAME_EN\" TEXT,\"PASSWORD\" TEXT);"));
            // Every numeric column of the item table is NOT NULL, so each inserted item must carry
            // values for tid, time, indexes, flags and channel number.
            db.execSQL((("CREATE TABLE ") + ("") + "\"LIVE_CHANNEL_ITEM\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"TID\" INTEGER NOT NULL ,\"NAME\" TEXT,\"NAME_EN\" TEXT,\"LOGO\" TEXT,\"URL\" TEXT,\"KEY_WORD\" TEXT,\"TYPE\" TEXT,\"TIME\" INTEGER NOT NULL ,\"CHANNEL_INDEX\" INTEGER NOT NULL ,\"GROUP_INDEX\" INTEGER NOT NULL ,\"IS_FAV\" INTEGER NOT NULL ,\"CHANNEL_NUM\" INTEGER NOT NULL ,\"NO_FAV\" INTEGER NOT NULL ,\"PASSWORD\" TEXT);"));
            // Uniqueness is on the pair (TID, GROUP_INDEX): tid 5 may appear in group 0 and in
            // group 1, but a second row with tid 5 in group 0 makes the insert fail.
            db.execSQL(("CREATE UNIQUE INDEX " + "" + "IDX_LIVE_CHANNEL_ITEM_TID_GROUP_INDEX ON \"LIVE_CHANNEL_ITEM\" (\"TID\" ASC,\"GROUP_INDEX\" ASC);"));
            // Unlike the item table, favorites have no TID or PASSWORD column.
            db.execSQL((("CREATE TABLE ") + ("") + "\"LIVE_FAVORITE\" (\"_id\" INTEGER PRIMARY KEY NOT NULL UNIQUE ,\"NAME\" TEXT,\"NAME_EN\" TEXT,\"LOGO\" TEXT,\"URL\" TEXT,\"KEY_WORD\" TEXT,\"TYPE\" TEXT,\"TIME\" INTEGER NOT NULL ,\"CHANNEL_INDEX\" INTEGER NOT NULL ,\"GROUP_INDEX\" INTEGER NOT NULL ,\"IS_FAV\" INTEGER NOT NULL ,\"CHANNEL_NUM\" INTEGER NOT NULL ,\"NO_FAV\" INTEGER NOT NULL );"));
        }
    }

    public static class LiveDbOpenHelper extends LiveDbSchemaHelper {
        public LiveDbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // The factory argument is dropped and null is always passed up.
            super(context, name, null);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Drop-and-recreate upgrade: all saved groups, channels and favorites are discarded,
            // then onCreate builds empty tables.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            db.execSQL(("DROP TABLE " + "IF EXISTS " + "\"LIVE_CHANNEL_GROUP\""));
            db.execSQL(("DROP TABLE " + "IF EXISTS " + "\"LIVE_CHANNEL_ITEM\""));
            db.execSQL(("DROP TABLE " + "IF EXISTS " + "\"LIVE_FAVORITE\""));
            this.onCreate(db);
        }
    }
}
