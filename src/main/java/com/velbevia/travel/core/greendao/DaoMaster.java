/*
 * Builds the app's greenDAO database layer, which has three tables for users, request parameters
 * and city sights, all at one schema version. The static createAllTables and dropAllTables are
 * called from the open helpers when the database file is first created or upgraded. The
 * constructor registers the same three DAO classes, and each newSession hands the resulting config
 * map to a DaoSession. A session must come from a DaoMaster that wraps an open database.
 */
package com.velbevia.travel.core.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Registers every DAO that DaoSession takes from the config map.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * This value goes both to SQLiteOpenHelper and to AbstractDaoMaster; raising it makes Android
     * call onUpgrade on devices that hold an older database file.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UserDao.createTable(db, ifNotExists);
        RequestParamsDao.createTable(db, ifNotExists);
        CitySightsDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserDao.dropTable(db, ifExists);
        RequestParamsDao.dropTable(db, ifExists);
        CitySightsDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Passes false because onCreate runs only on a fresh database file, where none of the
            // tables can exist yet.
            createAllTables(db, false);
        }
    }

    /** 升级时删表重建，旧数据丢失 */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Uses IF EXISTS so that a table missing from the old file does not abort the upgrade
            // before the recreate step.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig to daoConfigMap, which newSession passes on, so an
        // entity class not registered here gets no DAO in any session.
        registerDaoClass(UserDao.class);
        registerDaoClass(RequestParamsDao.class);
        registerDaoClass(CitySightsDao.class);
    }

    public DaoSession newSession() {
        // In the Session scope, loading the same key twice within one session returns the same
        // cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
