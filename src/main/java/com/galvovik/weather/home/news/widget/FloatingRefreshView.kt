/*
 * Image view that holds a reusable rotation about its own centre and cancels it on request or when
 * the view is detached from the window.
 */
package com.galvovik.weather.home.news.widget

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView

class FloatingRefreshView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    val rotateAnimation: RotateAnimation

    init {
        val rotateAnim = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotateAnim.interpolator = LinearInterpolator()
        rotateAnim.duration = 300
        // repeatCount 1 plays the 300 ms turn twice, 600 ms in all, and fillAfter keeps the last
        // frame.
        rotateAnim.repeatCount = 1
        rotateAnim.fillAfter = true
        rotateAnimation = rotateAnim
    }

    fun cancelRotation() {
        try {
            // Returns early if the rotation never started or has already finished; errors while
            // cancelling are ignored.
            if (!rotateAnimation.hasStarted() || rotateAnimation.hasEnded()) {
                return
            }
            rotateAnimation.cancel()
            clearAnimation()
        } catch (e: Throwable) {
        }
    }

    override fun onDetachedFromWindow() {
        cancelRotation()
        super.onDetachedFromWindow()
    }
}
