/*
 * An AdvertiseBaseView subclass with a fixed name key and strategy string that calls
 * applyConfig(true) on construction and holds two Runnables, one hiding the view and one calling
 * getAdState(true).
 */
package com.galvovik.weather.home.module.fifteen.advertise

import android.content.Context
import android.util.AttributeSet
import com.galvovik.weather.advertise.AdvertiseBaseView

class AdFifteenLowerLeftView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AdvertiseBaseView(context, attrs, defStyleAttr) {
    private val hideRunnable = Runnable {
        this.updateVisibility(
            GONE
        )
    }
    private val refreshRunnable = Runnable {
        getAdState(true)
    }

    override fun getAdvertiseNameKey(): String? = "fifteen_left"

    override fun getDefaultStrategyType(): String? = "baidu"

    init {
        this.applyConfig(true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels any pending posts of both Runnables so that neither runs after the view has left
        // the window.
        removeCallbacks(hideRunnable)
        removeCallbacks(refreshRunnable)
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
