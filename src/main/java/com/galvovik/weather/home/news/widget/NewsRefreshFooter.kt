/*
 * Load-more footer for a SmartRefreshLayout refresh layout. init builds an endlessly repeating
 * rotation, inflates a layout and keeps its icon in a binding. onStateChanged and onFinish start
 * and cancel that rotation on the icon. The remaining RefreshFooter callbacks do nothing, and the
 * capability queries return false.
 */
package com.galvovik.weather.home.news.widget

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import app.binding2.AdBelowBinding
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

/**
 * Load-more footer. It spins its icon while pulling up and stops the spin when onFinish() is called.
 */
class NewsRefreshFooter @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), RefreshFooter {

    val binding: AdBelowBinding
    val rotateAnimation: RotateAnimation

    init {
        rotateAnimation = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        rotateAnimation.interpolator = LinearInterpolator()
        rotateAnimation.duration = 300L
        // The INFINITE repeat keeps the 300 ms turn going until onFinish cancels it, and fillAfter
        // holds the final angle.
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.repeatMode = Animation.RESTART
        rotateAnimation.fillAfter = true
        // The layout is inflated without attaching and then added, so this LinearLayout becomes
        // its parent; the numbers are compiled resource ids.
        val view = LayoutInflater.from(context).inflate(2131427548, this, false)
        addView(view)
        // A missing icon view fails at construction with a NullPointerException naming the
        // resource, instead of failing later in onStateChanged.
        val icon = ViewBindings.findChildViewById<View>(view, 2131231713) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(2131231713)
            )
        binding = AdBelowBinding(view as LinearLayout, icon, 3)
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // Only PullUpToLoad starts the spin; every other state leaves the icon as it is.
        if (newState == RefreshState.PullUpToLoad) {
            binding.icon.startAnimation(rotateAnimation)
        }
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // Only a started, unfinished rotation is cancelled, so the icon's animation is not cleared
        // when nothing is spinning.
        if (rotateAnimation.hasStarted() && !rotateAnimation.hasEnded()) {
            rotateAnimation.cancel()
            binding.icon.clearAnimation()
        }
        // A return of 0 asks the refresh layout for no extra delay after finishing.
        return 0
    }

    override fun getView(): View = this

    /**
     * FixedFront keeps the footer fixed in front of the content instead of moving with it.
     */
    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.FixedFront

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }

    override fun onHorizontalDrag(percent: Float, offset: Int, offsetMax: Int) {
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    /**
     * These three return false: horizontal drag is unsupported, autoOpen starts nothing, and
     * setNoMoreData reports that the footer does not handle the no-more-data state.
     */
    override fun isSupportHorizontalDrag(): Boolean = false

    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean = false

    override fun setNoMoreData(noMoreData: Boolean): Boolean = false
}
