/*
 * Maps LiveChannelGroup objects to rows for greenDAO: bindValues writes the four fields to
 * statement slots 1 to 4, and both readEntity forms read cursor columns offset+0 to offset+3 in
 * that same order. The key is the primitive groupIndex, so every entity counts as keyed, and an
 * insert writes the returned row id back into it. String fields that are null are left unbound, so
 * they are stored as NULL and read back as null.
 */
package com.weldano.xo.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.weldano.xo.bean.LiveChannelGroup;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for the "LIVE_CHANNEL_GROUP" table; the group index is the row key (_id).
 */
public class LiveChannelGroupDao extends AbstractDao<LiveChannelGroup, Long> {

    public static final String TABLENAME = "LIVE_CHANNEL_GROUP";

    /**
     * Each ordinal is the cursor column read at offset + ordinal and one less than the bind slot;
     * for example, Password is ordinal 3, read at offset + 3 and bound at 4. Changing one place
     * without the others shifts every column.
     */
    public static class Properties {
        public final static Property GroupIndex = new Property(0, long.class, "groupIndex", true, "_id");
        public final static Property GroupName = new Property(1, String.class, "groupName", false, "GROUP_NAME");
        public final static Property GroupNameEn = new Property(2, String.class, "groupNameEn", false, "GROUP_NAME_EN");
        public final static Property Password = new Property(3, String.class, "password", false, "PASSWORD");
    }

    public LiveChannelGroupDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LiveChannelGroup entity) {
        // The statement can be reused between entities, and null strings are skipped rather than
        // bound, so without clearing, a previous entity's value would stay in that slot.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getGroupIndex());
        // The raw name, not getGroupName(), which converts the script.
        String groupName = entity.groupName;
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }
        String groupNameEn = entity.getGroupNameEn();
        if (groupNameEn != null) {
            stmt.bindString(3, groupNameEn);
        }
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LiveChannelGroup entity) {
        // Wraps the platform statement so both overloads share the binding above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Read without a null check because the key column maps to a primitive long.
        return cursor.getLong(offset + 0);
    }

    @Override
    public LiveChannelGroup readEntity(Cursor cursor, int offset) {
        return new LiveChannelGroup(
                cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, LiveChannelGroup entity, int offset) {
        entity.setGroupIndex(cursor.getLong(offset + 0));
        entity.setGroupName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupNameEn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPassword(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(LiveChannelGroup entity, long rowId) {
        // Overwrites groupIndex with the id the database reports for the new row.
        entity.setGroupIndex(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LiveChannelGroup entity) {
        if (entity != null) {
            return entity.getGroupIndex();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LiveChannelGroup entity) {
        // The key is a primitive long, so it is always present.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
