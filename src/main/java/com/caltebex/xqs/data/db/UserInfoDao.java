/*
 * Maps UserInfo to the USER_INFO table for greenDAO. createTable and dropTable are called by
 * DaoMaster; the bindValues pair writes an entity into an insert or update statement at positions
 * 1 to 5; the readEntity pair and readKey read the same columns back from a cursor starting at a
 * given offset. The key is the entity's own userId string, never the SQLite row id.
 */
package com.caltebex.xqs.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO", in the shape greenDAO 3.3 generates (written by hand: the Maven build
 * has no greenDAO Gradle plugin).
 */
public class UserInfoDao extends AbstractDao<UserInfo, String> {

    /**
     * Table name, matching the quoted name used in the create and drop SQL below.
     */
    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column index read from a cursor, and ordinal + 1 is the bind
         * position, so userId is read at offset + 0 and bound at 1.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property NickName = new Property(1, String.class, "nickName", false, "NICK_NAME");
        public final static Property HeaderImgUrl = new Property(2, String.class, "headerImgUrl", false, "HEADER_IMG_URL");
        public final static Property Ctime = new Property(3, java.util.Date.class, "ctime", false, "CTIME");
        public final static Property Utime = new Property(4, java.util.Date.class, "utime", false, "UTIME");
    }

    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone instead of failing the CREATE
        // statement.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" + //
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"NICK_NAME\" TEXT," + // 1: nickName
                "\"HEADER_IMG_URL\" TEXT," + // 2: headerImgUrl
                "\"CTIME\" INTEGER," + // 3: ctime
                "\"UTIME\" INTEGER);"); // 4: utime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Clears the previous row's values first, so a null field goes in as SQL NULL rather than
        // keeping the last entity's value on a reused statement.
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            // Bind positions start at 1, one above the property ordinal.
            stmt.bindString(1, userId);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(2, nickName);
        }

        String headerImgUrl = entity.getHeaderImgUrl();
        if (headerImgUrl != null) {
            stmt.bindString(3, headerImgUrl);
        }

        java.util.Date ctime = entity.getCtime();
        if (ctime != null) {
            // Dates are stored as milliseconds since the epoch; readEntity turns them back with
            // new Date(long).
            stmt.bindLong(4, ctime.getTime());
        }

        java.util.Date utime = entity.getUtime();
        if (utime != null) {
            stmt.bindLong(5, utime.getTime());
        }
    }

    /**
     * Same bindings for the platform SQLiteStatement; both versions must be changed together
     * whenever a column is added or moved.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(2, nickName);
        }

        String headerImgUrl = entity.getHeaderImgUrl();
        if (headerImgUrl != null) {
            stmt.bindString(3, headerImgUrl);
        }

        java.util.Date ctime = entity.getCtime();
        if (ctime != null) {
            stmt.bindLong(4, ctime.getTime());
        }

        java.util.Date utime = entity.getUtime();
        if (utime != null) {
            stmt.bindLong(5, utime.getTime());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // A null key column gives a null key rather than a string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward, so with an offset of 5 the userId comes from column
        // 5 and utime from column 9.
        UserInfo entity = new UserInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nickName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // headerImgUrl
                cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // ctime
                cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)) // utime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Fills an existing object in place, using the same column order and null handling as the
        // method above.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNickName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHeaderImgUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCtime(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setUtime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
    }

    @Override
    protected final String updateKeyAfterInsert(UserInfo entity, long rowId) {
        return entity.getUserId();
    }

    @Override
    public String getKey(UserInfo entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        // An entity without a userId counts as having no key.
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
