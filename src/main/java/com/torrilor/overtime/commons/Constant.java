/*
 * Column names of the record table and the codes stored in its record type column. The same
 * strings appear in the bean's @Column annotations and in the where and orderBy calls, so renaming
 * one changes both the stored column name and the queries that use it.
 */
package com.torrilor.overtime.commons;

public class Constant {
    /**
     * 表头定义
     */
    public static final String DB_TAB_KEY_ID = "id";
    /**
     * 年
     */
    public static final String DB_TAB_KEY_ADD_YEAR = "year";
    /**
     * 月
     */
    public static final String DB_TAB_KEY_ADD_MONTH = "month";
    /**
     * 日
     */
    public static final String DB_TAB_KEY_ADD_DAY = "day";
    /**
     * 周
     */
    public static final String DB_TAB_KEY_ADD_WEEK = "week";
    /**
     * 是否节假日
     */
    public static final String DB_TAB_KEY_HOLIDAY = "holiday";
    /**
     * 添加到数据的日期
     */
    public static final String DB_TAB_KEY_RECORD_TIME_ADD = "addTime";
    /**
     * 日期类型 区分数据为[加班、休息、休假]
     */
    public static final String DB_TAB_KEY_RECORD_TYPE = "recordType";
    /**
     * 开始的时间
     */
    public static final String DB_TAB_KEY_RECORD_TIME_START = "startTime";
    /**
     * 结束的时间
     */
    public static final String DB_TAB_KEY_RECORD_TIME_STOP = "stopTime";
    /**
     * 持续的时间
     */
    public static final String DB_TAB_KEY_RECORD_DURATION = "duration";

    /**
     * Codes for the recordType column; the shown code does not check that a stored value is one of
     * them.
     */
    public static class RecordType {
        /**
         * 加班
         */
        public static final int RECORD_TYPE_OVERTIME = 1;
        /**
         * 休息
         */
        public static final int RECORD_TYPE_REST = 2;
        /**
         * 休假
         */
        public static final int RECORD_TYPE_OFF = 3;
    }
}
