/*
 * Paints an activity's status bar with a colour resource. Translucent status is cleared and
 * system-bar background drawing is switched on, because the window's statusBarColor only takes
 * effect when the window draws the system bar backgrounds itself.
 */
package com.torrilor.overtime.tools

import android.app.Activity
import android.view.WindowManager
import androidx.core.content.ContextCompat

/**
 * 状态栏工具类
 */
object StatusBarUtils {
    /**
     * 设置状态栏背景色
     * @param colorId 颜色资源id
     */
    fun setStatusBarColor(activity: Activity, colorId: Int) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(activity, colorId)
    }
}
