/*
 * Builds one greenDAO session holding DAOs for User, RequestParams and CitySights. Each DAO is
 * created from a clone of the shared config map entry, so every session gets its own identity
 * scope. The DAOs are registered by entity class, so the base session's generic lookups can find
 * them. clear() empties those per-session caches.
 */
package com.velbevia.travel.core.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;
    private final DaoConfig requestParamsDaoConfig;
    private final DaoConfig citySightsDaoConfig;


    private final UserDao userDao;
    private final RequestParamsDao requestParamsDao;
    private final CitySightsDao citySightsDao;


    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that initIdentityScope does not change the entry shared in the
        // map. If the map has no entry for this class, get returns null and clone throws.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);
        requestParamsDaoConfig = daoConfigMap.get(RequestParamsDao.class).clone();
        requestParamsDaoConfig.initIdentityScope(type);
        citySightsDaoConfig = daoConfigMap.get(CitySightsDao.class).clone();
        citySightsDaoConfig.initIdentityScope(type);

        userDao = new UserDao(userDaoConfig, this);
        requestParamsDao = new RequestParamsDao(requestParamsDaoConfig, this);
        citySightsDao = new CitySightsDao(citySightsDaoConfig, this);

        // Registering maps the entity class to its DAO, which is what lets the base session
        // resolve getDao(User.class) and similar calls.
        registerDao(User.class, userDao);
        registerDao(RequestParams.class, requestParamsDao);
        registerDao(CitySights.class, citySightsDao);

    }

    /**
     * Only the cached entity instances are dropped; table rows are untouched, and later loads
     * build fresh objects from the database.
     */
    public void clear() {
        userDaoConfig.getIdentityScope().clear();
        requestParamsDaoConfig.getIdentityScope().clear();
        citySightsDaoConfig.getIdentityScope().clear();
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public RequestParamsDao getRequestParamsDao() {
        return requestParamsDao;
    }

    public CitySightsDao getCitySightsDao() {
        return citySightsDao;
    }
}
