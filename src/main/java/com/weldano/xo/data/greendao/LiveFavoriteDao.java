/*
 * Maps LiveFavorite objects to thirteen columns for greenDAO, keyed by the caller-supplied channel
 * tid rather than a generated id. The layout matches LiveChannelItemDao minus its id and password
 * columns, with tid moved to column 0 as the key. Name and url are read through their getters
 * here, whereas the item DAO binds its raw fields.
 */
package com.weldano.xo.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.weldano.xo.bean.LiveFavorite;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for the "LIVE_FAVORITE" table; the channel tid is the row key (_id).
 */
public class LiveFavoriteDao extends AbstractDao<LiveFavorite, Long> {

    public static final String TABLENAME = "LIVE_FAVORITE";

    /**
     * Ordinal 0 is the tid itself, so every other ordinal is one lower than in LiveChannelItemDao;
     * for example, Name is 1 here and 2 there. Ordinal n is read at offset + n and bound at slot n
     * + 1.
     */
    public static class Properties {
        public final static Property Tid = new Property(0, long.class, "tid", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Name_en = new Property(2, String.class, "name_en", false, "NAME_EN");
        public final static Property Logo = new Property(3, String.class, "logo", false, "LOGO");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Key_word = new Property(5, String.class, "key_word", false, "KEY_WORD");
        public final static Property Type = new Property(6, String.class, "type", false, "TYPE");
        public final static Property Time = new Property(7, long.class, "time", false, "TIME");
        public final static Property ChannelIndex = new Property(8, int.class, "channelIndex", false, "CHANNEL_INDEX");
        public final static Property GroupIndex = new Property(9, int.class, "groupIndex", false, "GROUP_INDEX");
        public final static Property IsFav = new Property(10, int.class, "isFav", false, "IS_FAV");
        public final static Property ChannelNum = new Property(11, int.class, "channelNum", false, "CHANNEL_NUM");
        public final static Property NoFav = new Property(12, int.class, "noFav", false, "NO_FAV");
    }

    public LiveFavoriteDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LiveFavorite entity) {
        // Null strings below are skipped rather than bound, so clearing keeps a previous
        // favorite's values out of those slots on a reused statement.
        stmt.clearBindings();
        // The tid is always bound as the row key, so a favorite's key is the channel tid chosen by
        // the caller.
        stmt.bindLong(1, entity.getTid());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String name_en = entity.getName_en();
        if (name_en != null) {
            stmt.bindString(3, name_en);
        }
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(4, logo);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
        String key_word = entity.getKey_word();
        if (key_word != null) {
            stmt.bindString(6, key_word);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
        // The primitive fields are bound unconditionally, so zeros are stored as 0, not NULL.
        stmt.bindLong(8, entity.getTime());
        stmt.bindLong(9, entity.getChannelIndex());
        stmt.bindLong(10, entity.getGroupIndex());
        stmt.bindLong(11, entity.getIsFav());
        stmt.bindLong(12, entity.getChannelNum());
        stmt.bindLong(13, entity.getNoFav());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LiveFavorite entity) {
        // Wraps the platform statement so both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Read without a null check since the key maps to a primitive long.
        return cursor.getLong(offset + 0);
    }

    @Override
    public LiveFavorite readEntity(Cursor cursor, int offset) {
        // Argument order is tid, the six strings from name to type, time, then the five int fields
        // channelIndex, groupIndex, isFav, channelNum and noFav.
        return new LiveFavorite(
                cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.getLong(offset + 7),
                cursor.getInt(offset + 8),
                cursor.getInt(offset + 9),
                cursor.getInt(offset + 10),
                cursor.getInt(offset + 11),
                cursor.getInt(offset + 12));
    }

    @Override
    public void readEntity(Cursor cursor, LiveFavorite entity, int offset) {
        // Fills an existing instance in the same column order, as greenDAO does when refreshing
        // instead of building a new object.
        entity.setTid(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName_en(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLogo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setKey_word(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTime(cursor.getLong(offset + 7));
        entity.setChannelIndex(cursor.getInt(offset + 8));
        entity.setGroupIndex(cursor.getInt(offset + 9));
        entity.setIsFav(cursor.getInt(offset + 10));
        entity.setChannelNum(cursor.getInt(offset + 11));
        entity.setNoFav(cursor.getInt(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(LiveFavorite entity, long rowId) {
        // Writes the row id reported for the insert back into tid.
        entity.setTid(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LiveFavorite entity) {
        if (entity != null) {
            return entity.getTid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LiveFavorite entity) {
        // The key is a primitive long, so it is always present.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
