/*
 * AQI-page advertising slot that applies the base configuration but, unlike the other AQI slots,
 * sets no side margins and uses a different default strategy type. It creates two runnables bound
 * to itself.
 */
package com.galvovik.weather.home.module.aqi.advertise

import android.content.Context
import android.util.AttributeSet

import com.galvovik.weather.advertise.AdvertiseBaseView

import app.contract.ActionRunnable
import app.contract.DispatchRunnable

class AdAqiLowerLeftView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AdvertiseBaseView(context, attrs, defStyleAttr) {

    val dismissTask = DispatchRunnable(this, 11)
    val reloadTask = ActionRunnable(this, 7)

    init {
        applyConfig(true)
    }

    /**
     * Both runnables are removed here, so neither one stays queued on this view's handler after
     * the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(dismissTask)
        removeCallbacks(reloadTask)
    }

    override fun getDefaultStrategyType(): String {
        return "baidu"
    }

    override fun getAdvertiseNameKey(): String {
        return "air_left"
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
