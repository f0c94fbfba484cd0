/*
 * Stores one RequestParams row per user in REQUEST_PARAMS, keyed by the text USER_ID, with client
 * id, access and refresh tokens as nullable text and expires_in as a nullable INTEGER. Each
 * field's Properties ordinal n is bound at statement position n + 1 and read at cursor column
 * offset + n, so the three schemes must stay aligned. Writes bind only non-null fields and leave
 * the rest as SQL NULL; reads map NULL columns back to null fields.
 */
package com.velbevia.travel.core.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class RequestParamsDao extends AbstractDao<RequestParams, String> {

    public static final String TABLENAME = "REQUEST_PARAMS";

    /**
     * Properties of entity RequestParams.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property Client_id = new Property(1, String.class, "client_id", false, "CLIENT_ID");
        public final static Property Access_token = new Property(2, String.class, "access_token", false, "ACCESS_TOKEN");
        public final static Property Refresh_token = new Property(3, String.class, "refresh_token", false, "REFRESH_TOKEN");
        /**
         * Declared as Long, so it can hold null; it maps to the INTEGER column and is read back
         * with getLong.
         */
        public final static Property Expires_in = new Property(4, Long.class, "expires_in", false, "EXPIRES_IN");
    };


    public RequestParamsDao(DaoConfig config) {
        super(config);
    }
    
    public RequestParamsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true for ifNotExists makes the call safe to repeat on a database that already
        // has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"REQUEST_PARAMS\" (" + //
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"CLIENT_ID\" TEXT," + // 1: client_id
                "\"ACCESS_TOKEN\" TEXT," + // 2: access_token
                "\"REFRESH_TOKEN\" TEXT," + // 3: refresh_token
                "\"EXPIRES_IN\" INTEGER);"); // 4: expires_in
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REQUEST_PARAMS\"");
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RequestParams entity) {
        // Clearing first is required because the compiled statement is reused, and any position
        // skipped below must end up NULL rather than holding the previous entity's value.
        stmt.clearBindings();
        // userId is bound unconditionally; SQLiteStatement.bindString throws on null, so every
        // saved entity needs a userId.
        stmt.bindString(1, entity.getUserId());
 
        // Each optional field follows the same pattern: bind only when non-null, so a null field
        // is written as SQL NULL because of the clearBindings call above.
        String client_id = entity.getClient_id();
        if (client_id != null) {
            stmt.bindString(2, client_id);
        }
 
        String access_token = entity.getAccess_token();
        if (access_token != null) {
            stmt.bindString(3, access_token);
        }
 
        String refresh_token = entity.getRefresh_token();
        if (refresh_token != null) {
            stmt.bindString(4, refresh_token);
        }
 
        Long expires_in = entity.getExpires_in();
        // The null check must come before the Long is unboxed for bindLong, or a missing expiry
        // would throw a NullPointerException.
        if (expires_in != null) {
            stmt.bindLong(5, expires_in);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read from the first column of this entity's block; with offset 0 that is
        // column 0, and with offset 5 (for example, after another five-column entity in a join) it
        // is column 5.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RequestParams readEntity(Cursor cursor, int offset) {
        // The five values are read from columns offset..offset+4 in declaration order, and each
        // isNull check turns SQL NULL into a Java null; for expires_in this avoids getLong
        // returning 0 for NULL.
        return new RequestParams( //
            cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // client_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // access_token
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // refresh_token
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // expires_in
        );
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RequestParams entity, int offset) {
        // This overwrites every field of an existing instance, including nulls, so stale values
        // never survive a refresh.
        entity.setUserId(cursor.getString(offset + 0));
        entity.setClient_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccess_token(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRefresh_token(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // The same isNull guard as in the constructor path keeps a NULL expiry as null instead of
        // 0.
        entity.setExpires_in(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(RequestParams entity, long rowId) {
        // rowId is not used because the key is the caller-supplied userId, which the insert does
        // not change.
        return entity.getUserId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(RequestParams entity) {
        // A null entity returns a null key rather than throwing.
        return entity != null ? entity.getUserId() : null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows greenDAO to refresh existing RequestParams instances in place
        // instead of only building new ones.
        return true;
    }
    
}
