/*
 * Maps User objects to rows of the USER table for greenDAO. Properties, the CREATE TABLE
 * statement, bindValues and both readEntity methods share one column order: userId, name, phone
 * number, header URL. greenDAO calls bindValues to write a row, and it calls readKey or readEntity
 * to turn cursor rows back into objects. Changing a column means changing all five in step.
 */
package com.velbevia.travel.core.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Keyed by userId. Column order is the same in Properties, CREATE TABLE, bindValues and readEntity.
 */
public class UserDao extends AbstractDao<User, String> {

    public static final String TABLENAME = "USER";

    public static class Properties {
        /**
         * The ordinal in each Property is the column index that readEntity adds to its cursor
         * offset; only UserId is flagged as the primary key.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Phone_number = new Property(2, String.class, "phone_number", false, "PHONE_NUMBER");
        public final static Property User_header_url = new Property(3, String.class, "user_header_url", false, "USER_HEADER_URL");
    }

    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists throws an SQLiteException.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"NAME\" TEXT," +
                "\"PHONE_NUMBER\" TEXT," +
                "\"USER_HEADER_URL\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // Clears the bindings because greenDAO reuses the compiled statement; without this step, a
        // null field would keep the previous entity's value instead of writing NULL.
        stmt.clearBindings();
        // The key is bound without a null check, so userId must be set: Android's bindString
        // throws IllegalArgumentException on null.
        stmt.bindString(1, entity.getUserId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String phone_number = entity.getPhone_number();
        if (phone_number != null) {
            stmt.bindString(3, phone_number);
        }
        String user_header_url = entity.getUser_header_url();
        if (user_header_url != null) {
            stmt.bindString(4, user_header_url);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor, which is 0 for a plain
        // query of USER.
        return cursor.getString(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        return new User(
                cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        entity.setUserId(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhone_number(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUser_header_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected String updateKeyAfterInsert(User entity, long rowId) {
        // The key is the text userId, not the SQLite rowId, so the entity's own key is returned
        // unchanged after an insert.
        return entity.getUserId();
    }

    @Override
    public String getKey(User entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getUserId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
