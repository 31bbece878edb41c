/*
 * An ad slot view with the name key index_lowerLeft and the default strategy type baidu. Unlike
 * the other slots, it applies the configuration but sets no side margins. It holds two runnables,
 * one to preload an ad and one to roll to the next ad, and removes both from its queue on detach.
 */
package com.galvovik.weather.home.module.main.advertise

import android.content.Context
import android.util.AttributeSet
import com.galvovik.weather.advertise.AdvertiseBaseView

/**
 * @desc 首页左下方广告
 */
class AdHomeLowerLeftView : AdvertiseBaseView {

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        applyConfig(true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Both runnables are removed from this view's queue so that neither fires after the view
        // has left the window.
        removeCallbacks(loadRunnable)
        removeCallbacks(refreshRunnable)
    }

    override fun getAdvertiseNameKey(): String {
        return "index_lowerLeft"
    }

    override fun getDefaultStrategyType(): String {
        return "baidu"
    }

    /**
     * When this is posted to the view, it calls tryPreloadAd.
     */
    val loadRunnable = Runnable {
        tryPreloadAd()
    }

    /**
     * When this is posted to the view, it hands this view to AdvertiseViewManager.rollToNext.
     */
    val refreshRunnable = Runnable {
        AdvertiseViewManager.rollToNext(this)
    }

    companion object {
        const val DEFAULT_VALUE2 = 0
    }
}
