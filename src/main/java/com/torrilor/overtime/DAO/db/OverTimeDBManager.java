/*
 * A single shared store for OverTimeRecordBean rows in the database named by DB_NAME at version
 * DB_VERSION. The holder class creates the one instance the first time getInstance is called.
 * saveRecord stamps addTime before inserting. Every record query goes through
 * getRecordBeanSelector, which sorts by start time, newest first; the month and year queries add
 * equality filters on the year and month columns. An upgrade drops the whole database, so stored
 * records are lost when the version rises.
 */
package com.torrilor.overtime.DAO.db;

import android.util.Log;

import com.torrilor.overtime.DAO.BaseXUtilsDbManager;
import com.torrilor.overtime.commons.Constant;
import com.torrilor.overtime.commons.bean.OverTimeRecordBean;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class OverTimeDBManager extends BaseXUtilsDbManager implements DbManager.DbUpgradeListener {

    /**
     * Raising this number makes onUpgrade run, which deletes all existing records.
     */
    private static final int DB_VERSION = 3;
    private static final String DB_NAME = "OverTime.db";

    private OverTimeDBManager(DbManager.DaoConfig daoConfig) {
        super(daoConfig);
        daoConfig.setDbUpgradeListener(this);
    }

    /**
     * The JVM initializes this nested class only when getInstance first reads instance, so the
     * manager is created lazily and exactly once.
     */
    private static class OverTimeDBManagerHolder {
        private static OverTimeDBManager instance = new OverTimeDBManager(new DbManager.DaoConfig()
                .setDbName(DB_NAME)
                .setDbVersion(DB_VERSION));
    }

    @Override
    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
        // Nothing is migrated here: every table of the old version is discarded along with its
        // rows.
        try {
            //删除数据库
            db.dropDb();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static OverTimeDBManager getInstance() {
        return OverTimeDBManagerHolder.instance;
    }

    public void saveRecord(OverTimeRecordBean recordBean) {
        Log.d(getClass().getName(), "ZLog saveRecord: " + recordBean);
        // A null record is still logged and is then ignored.
        if (recordBean == null) {
            return;
        }
        // Any addTime the caller set is replaced with the current time in milliseconds.
        recordBean.setAddTime(System.currentTimeMillis());
        // saveBindingId writes the generated id back into the bean, so a later updateBean on the
        // same object updates this row.
        saveBindingId(recordBean);
    }

    private Selector<OverTimeRecordBean> getRecordBeanSelector(WhereBuilder where) throws DbException {
        // true means descending, so records with the latest startTime come first.
        return getSelector(OverTimeRecordBean.class, where).orderBy(Constant.DB_TAB_KEY_RECORD_TIME_START, true);
    }

    public List<OverTimeRecordBean> getAllRecordBeanOrderByTime() {
        List<OverTimeRecordBean> beanList = null;
        try {
            beanList = getRecordBeanSelector(null).findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beanList;
    }

    public List<OverTimeRecordBean> getMonthAll(int year, int month, WhereBuilder where) {
        // A builder passed in is changed in place, so reusing it stacks conditions: calling with
        // month 3 and then month 4 yields month = 3 AND month = 4, which matches nothing.
        if (where == null) {
            where = WhereBuilder.b();
        }
        where.and(Constant.DB_TAB_KEY_ADD_YEAR, "=", year)
                .and(Constant.DB_TAB_KEY_ADD_MONTH, "=", month);
        try {
            return getRecordBeanSelector(where).findAll();
        } catch (DbException e) {
            e.printStackTrace();
            // null signals a query error; a month with no records gives an empty result.
            return null;
        }
    }

    /**
     * Same rules as getMonthAll: the passed builder is changed in place, and the result is null on
     * error.
     */
    public List<OverTimeRecordBean> getYearAll(int year, WhereBuilder where) {
        if (where == null) {
            where = WhereBuilder.b();
        }
        where.and(Constant.DB_TAB_KEY_ADD_YEAR, "=", year);
        try {
            return getRecordBeanSelector(where).findAll();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }
}
