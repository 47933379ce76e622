/*
 * Initializes the xUtils library with the application context when the process starts.
 */
package com.torrilor.overtime

import android.app.Application
import org.xutils.x

/**
 * 应用入口：初始化数据库库 xUtils
 */
class OverTimeApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        x.Ext.init(this)
    }
}
