/*
 * Wraps an xUtils DbManager with query and write helpers that catch every exception, print its
 * stack trace and carry on. Read helpers build a Selector through getSelector, add a limit and
 * offset or an ordering, then fetch; write helpers hand the object straight to the manager. A
 * failed read returns null rather than throwing, so callers must check for null. Subclasses supply
 * the DaoConfig and share the protected dbManager field.
 */
package com.torrilor.overtime.DAO;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class BaseXUtilsDbManager {

    /**
     * 数据库manager
     */
    protected DbManager dbManager;

    protected BaseXUtilsDbManager(DbManager.DaoConfig daoConfig) {
        dbManager = x.getDb(daoConfig);
    }

    public <T> T getBean(Class<T> clazz) {
        return getBean(clazz, null);
    }

    public <T> T getBean(Class<T> clazz, WhereBuilder where) {
        T t = null;
        try {
            // The result is null both when no row matches and when the query fails; with a null
            // where this is the first row of the whole table.
            t = getSelector(clazz, where).findFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public <T> List<T> getBeanListLimit(Class<T> clazz, WhereBuilder where, int length, int offset) {
        List<T> tList = null;
        try {
            // With length 10 and offset 20, rows 21 to 30 are returned; no ordering is applied, so
            // which rows those are is up to the database.
            tList = getSelector(clazz, where).limit(length).offset(offset).findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tList;
    }

    public <T> List<T> getBeanList(Class<T> clazz, WhereBuilder where) {
        List<T> tList = null;
        try {
            tList = getSelector(clazz, where).findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tList;
    }

    public <T> List<T> getBeanListOrder(Class<T> clazz, WhereBuilder where, String orderField, boolean isDESC) {
        List<T> tList = null;
        try {
            // orderField must be a column name, and isDESC true sorts it from largest to smallest.
            tList = getSelector(clazz, where).orderBy(orderField, isDESC).findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tList;
    }

    /**
     * 过滤数据库查询
     */
    public <T> Selector<T> getSelector(Class<T> clazz, WhereBuilder where) throws DbException {
        // A null where means no filter, so every row of the table is selected.
        if (where != null) {
            return dbManager.selector(clazz).where(where);
        } else {
            return dbManager.selector(clazz);
        }
    }

    public <T> void dropTable(Class<T> clazz) {
        try {
            dbManager.dropTable(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除已经存在的数据
     *
     * @param o must has {@link Id} annotation at least.
     */
    public void deleteBean(Object o) {
        try {
            dbManager.delete(o);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 存储数据 并绑定ID 后续使用可以直接进行更新数据
     *
     * @param o must not null
     */
    public void saveBindingId(Object o) {
        try {
            dbManager.saveBindingId(o);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新数据 如果不存在则添加
     *
     * @param o must not null
     */
    public void updateBean(Object o) {
        try {
            // Inserts when no row with this object's id exists, otherwise overwrites that row.
            dbManager.saveOrUpdate(o);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
