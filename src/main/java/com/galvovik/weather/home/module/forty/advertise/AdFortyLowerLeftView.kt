/*
 * Advertisement slot view keyed "forty_left" with default strategy type "baidu". On construction
 * it calls applyConfig(true) and sets no side margin. It holds two runnables built around itself
 * and removes both from its message queue when detached, so neither can run after the view leaves
 * the window.
 */
package com.galvovik.weather.home.module.forty.advertise

import android.content.Context
import android.util.AttributeSet
import com.galvovik.weather.advertise.AdvertiseBaseView
import app.contract.ActionRunnable
import app.contract.DispatchRunnable

class AdFortyLowerLeftView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyle: Int = 0
) : AdvertiseBaseView(context, attr, defStyle) {

    val refreshTask2: Runnable = DispatchRunnable(this, 15)

    val pollTask: Runnable = ActionRunnable(this, 10)

    init {
        applyConfig(true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The call to super runs first, and then the callbacks are removed from this view's
        // handler queue.
        removeCallbacks(refreshTask2)
        removeCallbacks(pollTask)
    }

    override fun getAdvertiseNameKey(): String? {
        return "forty_left"
    }

    override fun getDefaultStrategyType(): String {
        return "baidu"
    }


    companion object {
        const val DEFAULT_FLAG = 0
    }
}
