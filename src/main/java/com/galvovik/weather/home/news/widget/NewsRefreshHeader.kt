/*
 * Pull-to-refresh header that inflates a layout holding a NewsLoadingView and drives that view
 * from refresh-state changes. Certain new states call showLoading, and onFinish calls hideLoading.
 * The other RefreshHeader callbacks are empty, and the capability queries return false.
 */
package com.galvovik.weather.home.news.widget

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

class NewsRefreshHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), RefreshHeader {

    val loadingView: NewsLoadingView

    init {
        val view = LayoutInflater.from(context).inflate(2131427598, this, false)
        addView(view)
        // If the layout lacks the loading view, construction fails with a NullPointerException
        // that names the resource.
        val loadingView = ViewBindings.findChildViewById<View>(view, 2131231328) as NewsLoadingView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(2131231328)
            )
        this.loadingView = loadingView
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // The switch uses the state's enum ordinal minus one, so ordinals 1, 5 and 11 show the
        // loading view. showLoading ignores calls while loading is set, so entering several of
        // these states starts only one animation.
        when (newState.ordinal - 1) {
            0, 4, 10 -> {
                loadingView.showLoading()
            }
        }
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // Returns 0 as the finish delay; the loading view plays its 50 ms hide if it was shown,
        // and otherwise just becomes GONE.
        loadingView.hideLoading()
        return 0
    }

    override fun getView(): View = this

    /**
     * FixedFront keeps the header in front of the content rather than moving with it.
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

    override fun isSupportHorizontalDrag(): Boolean = false

    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean = false
}
