package com.velbevia.travel.core.greendao;

import com.velbevia.travel.application.MyApplication;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class DbServiceGen<T> {

    private DaoSession mDaoSession;

    private AbstractDao<T, Long> tDao;

    private DbServiceGen() {
    }

    /**
     * Every call returns a new instance bound to the DAO of the given class, so a reference
     * obtained earlier keeps its own entity class.
     */
    public static <T> DbServiceGen<T> getInstance(Class<T> bean) {
        DbServiceGen instance = new DbServiceGen();
        // bind the dao of the requested entity class
        instance.mDaoSession = MyApplication.getDaoSession();
        instance.tDao = instance.mDaoSession.getDao(bean);

        return instance;
    }

    public List<T> loadAllT() {
        return tDao.loadAll();
    }

    /**
     * 按条件查询
     */
    public List<T> queryTLists(WhereCondition where) {
        QueryBuilder<T> builder = tDao.queryBuilder();
        return builder.where(where).list();
    }

    /**
     * 原生sql条件查询，每次调用会进行一次sql查询
     */
    public List<T> queryTLists(String where, String... selectionArg) {
        return tDao.queryRaw(where, selectionArg);
    }

    /**
     * 在传入的QueryBuilder上追加where条件查询
     */
    public List<T> queryTLists(QueryBuilder<T> builder, WhereCondition where) {
        return builder.where(where).list();
    }

    public QueryBuilder<T> getQueryBuilder() {
        return tDao.queryBuilder();
    }

    public T updateT(T t) {
        tDao.update(t);
        return t;
    }

    public void saveTLists(final List<T> list) {
        // A null or empty list returns before any transaction is opened.
        if (list == null || list.isEmpty())
            return;
        // All rows go in one transaction, so an exception rolls back the whole list.
        tDao.getSession().runInTx(new Runnable() {
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    tDao.insertOrReplace(list.get(i)); // insert or update on my persistent object
                }
            }
        });
    }

    public void saveT(T t) {
        tDao.insertOrReplace(t);
    }

    public T loadByPKey(String pKey) {

        // The key must parse as a long, or parseLong throws NumberFormatException.
        return tDao.load(Long.parseLong(pKey));
    }

    public void deleteById(String mId) {
        QueryBuilder<T> builder = tDao.queryBuilder();
        // Matches on the entity's second property (index 1), which need not be the primary key.
        DeleteQuery<T> bd = builder.where(tDao.getProperties()[1].eq(mId)).buildDelete();
        bd.executeDeleteWithoutDetachingEntities();
        // the deleted entities are still in the session's identity scope, so a load by key would return them
        mDaoSession.clear();
    }


    public void deleteAll() {
        tDao.deleteAll();
    }
  }
