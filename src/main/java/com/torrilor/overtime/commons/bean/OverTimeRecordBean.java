/*
 * A persisted overtime, rest or leave entry that xUtils maps to the OverTimeRecordBean table, with
 * each field stored in the column named in Constant. Setters return this, so a record can be built
 * in one chained expression. Year, month, day and week are stored separately from the millisecond
 * timestamps, and the month and year queries filter on those stored parts rather than on
 * startTime. Nothing here derives them from startTime, so the caller must keep them consistent
 * with it.
 */
package com.torrilor.overtime.commons.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import static com.torrilor.overtime.commons.Constant.DB_TAB_KEY_ADD_DAY;
import static com.torrilor.overtime.commons.Constant.DB_TAB_KEY_ADD_MONTH;
import static com.torrilor.overtime.commons.Constant.DB_TAB_KEY_ADD_WEEK;
import static com.torrilor.overtime.commons.Constant.DB_TAB_KEY_ADD_YEAR;
import static com.torrilor.overtime.commons.Constant.DB_TAB_KEY_HOLIDAY;
import static com.torrilor.overtime.commons.Constant.DB_TAB_KEY_ID;
import static com.torrilor.overtime.commons.Constant.DB_TAB_KEY_RECORD_DURATION;
import static com.torrilor.overtime.commons.Constant.DB_TAB_KEY_RECORD_TIME_ADD;
import static com.torrilor.overtime.commons.Constant.DB_TAB_KEY_RECORD_TIME_START;
import static com.torrilor.overtime.commons.Constant.DB_TAB_KEY_RECORD_TIME_STOP;
import static com.torrilor.overtime.commons.Constant.DB_TAB_KEY_RECORD_TYPE;

/**
 * 描述: 加班工时
 */

@Table(name = "OverTimeRecordBean")
public class OverTimeRecordBean implements Serializable {

    /**
     * Id
     */
    @Column(name = DB_TAB_KEY_ID, isId = true)
    private int id;
    /**
     * 开始加班时间
     */
    @Column(name = DB_TAB_KEY_RECORD_TIME_START)
    private long startTime;
    /**
     * 结束加班时间
     */
    @Column(name = DB_TAB_KEY_RECORD_TIME_STOP)
    private long stopTime;
    /**
     * 哪一年 加班数据
     */
    @Column(name = DB_TAB_KEY_ADD_YEAR)
    private int addYear;
    /**
     * 哪一月加班数据
     */
    @Column(name = DB_TAB_KEY_ADD_MONTH)
    private int addMonth;
    /**
     * 哪一天加班数据
     */
    @Column(name = DB_TAB_KEY_ADD_DAY)
    private int addDay;
    /**
     * 周
     */
    @Column(name = DB_TAB_KEY_ADD_WEEK)
    private int addWeek;
    /**
     * 数据添加时间
     */
    @Column(name = DB_TAB_KEY_RECORD_TIME_ADD)
    private long addTime;
    /**
     * 加班持续时间
     */
    @Column(name = DB_TAB_KEY_RECORD_DURATION)
    private long durationTime;
    /**
     * 记录类型 [加班、休息、休假]
     */
    @Column(name = DB_TAB_KEY_RECORD_TYPE)
    private int recordType;

    /**
     * Stored in the holiday column and marks whether the entry falls on a holiday.
     */
    @Column(name = DB_TAB_KEY_HOLIDAY)
    private boolean holiday;

    public int getId() {
        return id;
    }

    /**
     * id is the key column: saveBindingId fills it after insert, and saveOrUpdate and delete find
     * the row by it, so changing it points later updates at a different row.
     */
    public OverTimeRecordBean setId(int id) {
        this.id = id;
        return this;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * startTime is the sort key for every record query in OverTimeDBManager, newest first.
     */
    public OverTimeRecordBean setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public long getStopTime() {
        return stopTime;
    }

    public OverTimeRecordBean setStopTime(long stopTime) {
        this.stopTime = stopTime;
        return this;
    }

    public long getDurationTime() {
        return durationTime;
    }

    /**
     * Stored as given and never computed from startTime and stopTime here; with start 1000 and
     * stop 4600 the caller has to pass 3600 itself for the two to agree.
     */
    public OverTimeRecordBean setDurationTime(long durationTime) {
        this.durationTime = durationTime;
        return this;
    }

    public long getAddTime() {
        return addTime;
    }

    /**
     * saveRecord overwrites this with the current time, so a value set before saving is lost.
     */
    public OverTimeRecordBean setAddTime(long addTime) {
        this.addTime = addTime;
        return this;
    }

    public int getAddYear() {
        return addYear;
    }

    /**
     * getYearAll and getMonthAll match this column by equality. A record only appears if it uses
     * the same year numbering those calls receive.
     */
    public OverTimeRecordBean setAddYear(int addYear) {
        this.addYear = addYear;
        return this;
    }

    public int getAddMonth() {
        return addMonth;
    }

    /**
     * getMonthAll matches this column by equality. The month numbering set here must be the same
     * one the month queries are called with.
     */
    public OverTimeRecordBean setAddMonth(int addMonth) {
        this.addMonth = addMonth;
        return this;
    }

    public int getAddDay() {
        return addDay;
    }

    public OverTimeRecordBean setAddDay(int addDay) {
        this.addDay = addDay;
        return this;
    }

    public int getRecordType() {
        return recordType;
    }

    /**
     * Expected to be one of the Constant.RecordType codes 1 to 3, but any int is accepted.
     */
    public OverTimeRecordBean setRecordType(int recordType) {
        this.recordType = recordType;
        return this;
    }

    public int getAddWeek() {
        return addWeek;
    }

    /**
     * Stored in the week column; the shown queries do not filter on it.
     */
    public OverTimeRecordBean setAddWeek(int addWeek) {
        this.addWeek = addWeek;
        return this;
    }

    public boolean isHoliday() {
        return holiday;
    }

    public OverTimeRecordBean setHoliday(boolean holiday) {
        this.holiday = holiday;
        return this;
    }

    @Override
    public String toString() {
        // Printed in the debug log written by saveRecord.
        return "OverTimeRecordBean{" +
                "id=" + id +
                ", startTime=" + startTime +
                ", stopTime=" + stopTime +
                ", addYear=" + addYear +
                ", addMonth=" + addMonth +
                ", addDay=" + addDay +
                ", addWeek=" + addWeek +
                ", addTime=" + addTime +
                ", durationTime=" + durationTime +
                ", recordType=" + recordType +
                ", holiday=" + holiday +
                '}';
    }
}
