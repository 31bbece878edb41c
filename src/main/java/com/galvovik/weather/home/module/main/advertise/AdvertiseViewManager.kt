package com.galvovik.weather.home.module.main.advertise

import com.galvovik.weather.advertise.AdvertiseBaseView

/**
 * Rolls an ad slot on to its next ad.
 */
object AdvertiseViewManager {
    fun rollToNext(view: AdvertiseBaseView) {
        view.doPagingNow()
    }
}
