/*
 * Kotlin extensions for views and contexts: showing or hiding a view with an animation, a click
 * listener that drops rapid repeat clicks, and short toasts.
 */
package com.calmera.commonlib.util

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.Toast

/**
 * 动画开启关闭
 */
fun View.visibilityWithAnimation(visibility: Int, animation: Animation) {
    this.visibility = visibility
    this.startAnimation(animation)
}

/**
 * 防短时间内连续点击事件，默认500ms
 */
fun View.onClickListenerOIS(delay: Int = 500, click: (view: View) -> Unit) {
    this.setOnClickListener(object : View.OnClickListener {
        override fun onClick(view: View?) {
            // State lives in the shared ViewClickDelay object, so a click on a different view
            // always runs and restarts the timer for that view.
            if (this@onClickListenerOIS.hashCode() != ViewClickDelay.hash) {
                ViewClickDelay.hash = this@onClickListenerOIS.hashCode()
                ViewClickDelay.lastClickTime = System.currentTimeMillis()
                click(this@onClickListenerOIS)
            } else {
                val currentTime = System.currentTimeMillis()
                // With delay 500, clicks on one view at 0, 300 and 600 ms run at 0 and 600; the
                // dropped click does not move lastClickTime.
                if (currentTime - ViewClickDelay.lastClickTime < delay) return
                ViewClickDelay.lastClickTime = currentTime
                click(this@onClickListenerOIS)
            }
        }

    })
}

/**
 * 显示吐司
 */
fun Context.toast(msgId: Int, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, msgId, duration).show()
}

fun Context.toast(msg: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, msg, duration).show()
}
