/*
 * Maps OpenCity objects to the OPEN_CITY table, which has a text primary key CITY_ID and a
 * nullable CITY_NAME. The Properties ordinals, the statement bind positions (ordinal + 1) and the
 * cursor offsets all follow the same column order, so adding or reordering a column means changing
 * all three together. greenDAO's base class calls bindValues on inserts and updates and calls the
 * read methods on query results.
 */
package com.velbevia.travel.core.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class OpenCityDao extends AbstractDao<OpenCity, String> {

    public static final String TABLENAME = "OPEN_CITY";

    /**
     * Properties of entity OpenCity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks this as the primary key; since it is a String, the key is
         * whatever the entity carries, not a database row id.
         */
        public final static Property CityId = new Property(0, String.class, "cityId", true, "CITY_ID");
        public final static Property City_name = new Property(1, String.class, "city_name", false, "CITY_NAME");
    }


    public OpenCityDao(DaoConfig config) {
        super(config);
    }

    public OpenCityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating the table again on an existing database is a no-op
        // rather than an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"OPEN_CITY\" (" + //
                "\"CITY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: cityId
                "\"CITY_NAME\" TEXT);"); // 1: city_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OPEN_CITY\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, OpenCity entity) {
        // The statement is reused across entities, so old bindings are cleared first; otherwise a
        // null city_name would keep the previous row's value instead of being stored as NULL.
        stmt.clearBindings();
        // cityId must be non-null, because SQLiteStatement.bindString rejects null.
        stmt.bindString(1, entity.getCityId());
 
        String city_name = entity.getCity_name();
        if (city_name != null) {
            stmt.bindString(2, city_name);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, and the key is always the
        // first of them.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OpenCity readEntity(Cursor cursor, int offset) {
        return new OpenCity( //
            cursor.getString(offset + 0), // cityId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // city_name
        );
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OpenCity entity, int offset) {
        entity.setCityId(cursor.getString(offset + 0));
        entity.setCity_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(OpenCity entity, long rowId) {
        // rowId is ignored because the key is the text cityId already set on the entity, so
        // insertion never changes it.
        return entity.getCityId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(OpenCity entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getCityId() : null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh an existing OpenCity instance in place through the
        // three-argument readEntity.
        return true;
    }
    
}
