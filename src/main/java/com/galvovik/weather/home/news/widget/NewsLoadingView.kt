/*
 * Frame layout that inflates a loading layout into itself and shows or hides it with short value
 * animators. showLoading sets loading and plays a 300 ms animator from 0 to 1. hideLoading plays a
 * 50 ms animator from 1 to 0 when loading is set, and otherwise just hides the view. The height is
 * forced to fixedHeight.
 */
package com.galvovik.weather.home.news.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.ui.animation.AnimatorUpdateDispatcher
import app.ui.animation.LoadingHideListener
import app.ui.animation.LoadingShowListener
import com.galvovik.weather.R
import app.reflect.AppHelpers
import app.ui.WidgetAnimatorListener

class NewsLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val INITIAL_STATE = 0
    }

    val loadingSize = AppHelpers.dpToPx(36f).toInt()
    var fixedHeight = 0
    var loading = false

    init {
        inflate(context, R.layout.h_loading_cricle_anim, this)
    }

    fun hideLoading() {
        // The short hide animation runs only after a show has begun; otherwise the view becomes
        // GONE at once. loading is not cleared in this method.
        if (loading) {
            val animator = ValueAnimator.ofFloat(1f, 0f).setDuration(50L)
            animator.addUpdateListener(AnimatorUpdateDispatcher(this, 2))
            animator.addListener(LoadingHideListener(this))
            animator.start()
        } else {
            visibility = GONE
        }
    }

    fun showLoading() {
        // The flag stops repeated calls from starting overlapping show animations.
        if (!loading) {
            loading = true
            val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(300L)
            animator.addUpdateListener(WidgetAnimatorListener(this, 2))
            animator.addListener(LoadingShowListener(this))
            animator.start()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height is exactly fixedHeight pixels, which is 0 until assigned; the width follows
        // the parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY))
    }

    /**
     * No-op base listener so subclasses override only the callbacks they need.
     */
    open class LoadingAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }
}
