/*
 * greenDAO data access for the CITY_SIGHTS table, mapping a CitySights to two TEXT columns with
 * CITY as a string primary key. The static createTable and dropTable manage the schema, and
 * bindValues fills insert and update statements. readKey and the two readEntity methods map cursor
 * rows back, using column offsets that follow the Properties ordinals.
 */
package com.velbevia.travel.core.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Keyed by city, so saving a city again replaces its row.
 */
public class CitySightsDao extends AbstractDao<CitySights, String> {

    public static final String TABLENAME = "CITY_SIGHTS";

    public static class Properties {
        /**
         * Ordinals 0 and 1 must match the column order in createTable and the offset+0 and
         * offset+1 reads below; changing only one side swaps city and sights.
         */
        public final static Property City = new Property(0, String.class, "city", true, "CITY");
        public final static Property Sights = new Property(1, String.class, "sights", false, "SIGHTS");
    }

    public CitySightsDao(DaoConfig config) {
        super(config);
    }

    public CitySightsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CITY_SIGHTS\" (" +
                "\"CITY\" TEXT PRIMARY KEY NOT NULL ," +
                "\"SIGHTS\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY_SIGHTS\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CitySights entity) {
        // The statement is reused, so it is cleared first. A null sights then leaves parameter 2
        // unbound, which is written as SQL NULL instead of the previous entity's value.
        stmt.clearBindings();
        // Android's bindString throws IllegalArgumentException on null, so an entity with no city
        // cannot be saved.
        stmt.bindString(1, entity.getCity());
        String sights = entity.getSights();
        if (sights != null) {
            stmt.bindString(2, sights);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    @Override
    public CitySights readEntity(Cursor cursor, int offset) {
        return new CitySights(
                cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public void readEntity(Cursor cursor, CitySights entity, int offset) {
        entity.setCity(cursor.getString(offset + 0));
        entity.setSights(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected String updateKeyAfterInsert(CitySights entity, long rowId) {
        // The key is the city, not the SQLite row id, so rowId is ignored and the entity's own
        // city is returned.
        return entity.getCity();
    }

    @Override
    public String getKey(CitySights entity) {
        return entity != null ? entity.getCity() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
