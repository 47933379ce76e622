package com.calmera.commonlib.util

// 防连续点击所需的上次点击记录
object ViewClickDelay {
    // 上次点击的View的hash
    var hash = 0

    // 上次点击事件
    var lastClickTime: Long = 0
}
