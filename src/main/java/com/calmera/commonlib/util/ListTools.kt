/*
 * Treats a null list and a list with no elements alike.
 */
package com.calmera.commonlib.util

/**
 * 集合工具类
 */
object ListTools {
    /**
     * 集合是否是空的
     */
    fun listIsEmpty(list: List<*>?): Boolean {
        return list == null || list.isEmpty()
    }
}
