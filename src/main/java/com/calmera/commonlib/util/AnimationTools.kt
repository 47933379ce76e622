/*
 * Builds ready-made view animations: a rotation about the view's own centre, and a combined
 * scale-and-fade that grows in from or shrinks out to the centre. Each call returns a new
 * Animation for the caller to start, for example through visibilityWithAnimation.
 */
package com.calmera.commonlib.util

import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation

/**
 * 动画工具类
 */
object AnimationTools {

    /**
     * 图片转动
     */
    fun rotate(
        fromDegrees: Float,
        toDegrees: Float,
        duration: Long = 1000
    ): Animation {
        // The pivot is at 0.5 of the view's own width and height, so the view turns in place.
        val rotateAnimation = RotateAnimation(
            fromDegrees,
            toDegrees,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f
        )
        rotateAnimation.duration = duration
        rotateAnimation.interpolator = DecelerateInterpolator(0.8f)
        // Keeps the view at toDegrees once the animation ends instead of snapping back to
        // fromDegrees.
        rotateAnimation.fillAfter = true
        return rotateAnimation
    }

    /**
     * 图片缩放
     * @param show true放大出现，false缩小消失
     */
    fun scaleAndAlpha(show: Boolean, duration: Long = 500, startOffset: Long = 0): Animation {
        // Passing true makes both children share the interpolator set below, and the set's
        // duration is pushed to each child, so scale and alpha run in step.
        val animationSet = AnimationSet(true)
        val scaleAnimation = if (show)
            ScaleAnimation(
                0f, 1f,
                0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
        else
            ScaleAnimation(
                1f, 0f,
                1f, 0f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f
            )
        val alpha = if (show)
            AlphaAnimation(0f, 1f)
        else
            AlphaAnimation(1f, 0f)
        animationSet.startOffset = startOffset
        animationSet.addAnimation(scaleAnimation)
        animationSet.addAnimation(alpha)
        animationSet.interpolator = DecelerateInterpolator(0.8f)
        animationSet.duration = duration
        return animationSet
    }
}
