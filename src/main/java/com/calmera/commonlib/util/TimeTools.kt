/*
 * Converts between weekday numbers, millisecond times and hour counts and their display strings;
 * formatHourByLong and hourFloat2Long roughly undo each other at half-hour steps.
 */
package com.calmera.commonlib.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 时间工具类
 */
object TimeTools {
    /**
     * 获取星期几
     * @param week 1为星期日，2为星期一，以此类推，传其他值将报错
     */
    fun getWeekString(week: Int): String {
        // Any week outside 1 to 7 has no map entry and throws IllegalStateException.
        return weekMap[week] ?: error("")
    }

    /**
     * 时间格式化
     * @param format yyyy-MM-dd HH:mm:ss
     * @param time 时间，毫秒
     */
    fun getFormatTimeString(format: String = "yyyy-MM", time: Long = System.currentTimeMillis()): String {
        return SimpleDateFormat(format, Locale.getDefault()).format(Date(time))
    }

    private val weekMap = mapOf( 1 to "星期日",
                                2 to "星期一",
                                3 to "星期二",
                                4 to "星期三",
                                5 to "星期四",
                                6 to "星期五",
                                7 to "星期六")

    /**
     * 时长long转字符串
     * @param duration MS
     */
    fun formatHourByLong(duration: Long): String {
        val seconds = duration / 1000
        // Counts only the minutes within the current hour, to round down to a whole or half hour:
        // 5,400,000 ms gives 5400 s, 30 minutes and 1 hour, so "1.5", while 29 minutes would give
        // "1".
        val minutes = (seconds % 3600) / 60
        val hours = (seconds / 60) / 60
        val hourText = StringBuilder()
        if (minutes < 30) {
            hourText.append(hours)
        } else {
            hourText.append(hours)
            hourText.append(".5")
        }
        return hourText.toString()
    }

    /**
     * 时长float转long
     */
    fun hourFloat2Long(hour: Float): Long {
        return (hour * 60 * 60 * 1000).toLong()
    }
}
