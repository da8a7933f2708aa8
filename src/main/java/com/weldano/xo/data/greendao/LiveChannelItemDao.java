/*
 * Maps LiveChannelItem objects to fifteen columns for greenDAO, with slots and cursor columns kept
 * in the order of the Properties ordinals. The id is a nullable Long: a new item has none and is
 * left unbound on insert. It receives the generated row id through updateKeyAfterInsert, which is
 * what makes hasKey turn true. The seven string fields are nullable and round-trip as NULL. The
 * tid, time and five int fields are always bound and read back without null checks, so they never
 * come back null and an unset value is stored as 0.
 */
package com.weldano.xo.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.weldano.xo.bean.LiveChannelItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for the "LIVE_CHANNEL_ITEM" table; _id is an autoincrement row key.
 */
public class LiveChannelItemDao extends AbstractDao<LiveChannelItem, Long> {

    public static final String TABLENAME = "LIVE_CHANNEL_ITEM";

    /**
     * Ordinal n is read from cursor column offset + n and bound to slot n + 1; for example,
     * Password is 14, read at offset + 14 and bound at 15. A new column has to be added at the
     * same position in both readEntity forms and in bindValues.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Tid = new Property(1, long.class, "tid", false, "TID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Name_en = new Property(3, String.class, "name_en", false, "NAME_EN");
        public final static Property Logo = new Property(4, String.class, "logo", false, "LOGO");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
        public final static Property Key_word = new Property(6, String.class, "key_word", false, "KEY_WORD");
        public final static Property Type = new Property(7, String.class, "type", false, "TYPE");
        public final static Property Time = new Property(8, long.class, "time", false, "TIME");
        public final static Property ChannelIndex = new Property(9, int.class, "channelIndex", false, "CHANNEL_INDEX");
        public final static Property GroupIndex = new Property(10, int.class, "groupIndex", false, "GROUP_INDEX");
        public final static Property IsFav = new Property(11, int.class, "isFav", false, "IS_FAV");
        public final static Property ChannelNum = new Property(12, int.class, "channelNum", false, "CHANNEL_NUM");
        public final static Property NoFav = new Property(13, int.class, "noFav", false, "NO_FAV");
        public final static Property Password = new Property(14, String.class, "password", false, "PASSWORD");
    }

    public LiveChannelItemDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    // The raw fields name and url are bound, not getName()/getUrl(), which convert the script and
    // fill in the account and signature.
    @Override
    protected final void bindValues(DatabaseStatement stmt, LiveChannelItem entity) {
        // Needed because null ids and strings are skipped rather than bound; on a reused
        // statement, the previous item's values would otherwise stay in those slots.
        stmt.clearBindings();
        Long id = entity.getId();
        // Leaving slot 1 NULL for a new item lets the database assign the key; a set id is written
        // as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // From here on, the primitive fields are bound unconditionally, so a zero is stored as 0
        // rather than NULL.
        stmt.bindLong(2, entity.getTid());
        String name = entity.name;
        if (name != null) {
            stmt.bindString(3, name);
        }
        String name_en = entity.getName_en();
        if (name_en != null) {
            stmt.bindString(4, name_en);
        }
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(5, logo);
        }
        String url = entity.url;
        if (url != null) {
            stmt.bindString(6, url);
        }
        String key_word = entity.getKey_word();
        if (key_word != null) {
            stmt.bindString(7, key_word);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }
        // The int getters are widened to long for bindLong; readEntity narrows them back with
        // getInt.
        stmt.bindLong(9, entity.getTime());
        stmt.bindLong(10, entity.getChannelIndex());
        stmt.bindLong(11, entity.getGroupIndex());
        stmt.bindLong(12, entity.getIsFav());
        stmt.bindLong(13, entity.getChannelNum());
        stmt.bindLong(14, entity.getNoFav());
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(15, password);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LiveChannelItem entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column may be NULL here and is then returned as null rather than 0, unlike the
        // primitive keys of the group and favorite tables.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LiveChannelItem readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the ordinals one for one: id, tid, six strings, time, five
        // ints, then password.
        return new LiveChannelItem(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.getLong(offset + 8),
                cursor.getInt(offset + 9),
                cursor.getInt(offset + 10),
                cursor.getInt(offset + 11),
                cursor.getInt(offset + 12),
                cursor.getInt(offset + 13),
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    public void readEntity(Cursor cursor, LiveChannelItem entity, int offset) {
        // Fills an existing instance in the same column order instead of creating one, as greenDAO
        // does when refreshing an entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTid(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName_en(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLogo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setKey_word(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTime(cursor.getLong(offset + 8));
        entity.setChannelIndex(cursor.getInt(offset + 9));
        entity.setGroupIndex(cursor.getInt(offset + 10));
        entity.setIsFav(cursor.getInt(offset + 11));
        entity.setChannelNum(cursor.getInt(offset + 12));
        entity.setNoFav(cursor.getInt(offset + 13));
        entity.setPassword(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected final Long updateKeyAfterInsert(LiveChannelItem entity, long rowId) {
        // Stores the new row id on the entity, so hasKey becomes true and a later save of the same
        // object updates that row instead of inserting another.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LiveChannelItem entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LiveChannelItem entity) {
        // greenDAO's save relies on this to choose between insert and update, so an item whose id
        // is null is inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
