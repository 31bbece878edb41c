package com.galvovik.weather.advertise.concrete

import advertise.AdvertiseRotation
import android.content.Context
import com.galvovik.weather.advertise.AdvertiseBaseView
import com.galvovik.weather.advertise.provider.AdResponseType
import listener.AdvertiseListener

/**
 * The ad of a dialog: it runs the rotation the dialog picked and tells the dialog when the ad
 * shows, fails for good, closes or is clicked.
 */
open class DialogAdvertiseView(context: Context, private val nameKey: String) : AdvertiseBaseView(context) {
    private var advertiseListener: AdvertiseListener? = null

    fun setAdvertiseStrategy(strategy: AdvertiseRotation?) {
        rotation = strategy
    }

    fun setAdvertiseListener(listener: AdvertiseListener?) {
        advertiseListener = listener
    }

    override fun getAdvertiseNameKey(): String? = nameKey

    override fun getDefaultStrategyType(): String? = null

    override fun onLoadSuccess(slot: String?, type: AdResponseType) {
        super.onLoadSuccess(slot, type)
        advertiseListener?.onShow()
    }

    override fun onError(ad_code: String, error_code: Int, msg: String?) {
        super.onError(ad_code, error_code, msg)
        if (visibility == GONE) {
            advertiseListener?.onError()
        }
    }

    override fun onClose() {
        super.onClose()
        advertiseListener?.onClose()
    }

    override fun onClick(ad_code: String) {
        super.onClick(ad_code)
        advertiseListener?.onClick()
    }
}

class AppExitAdvertiseView(context: Context) : DialogAdvertiseView(context, "exit_dialog")

class BaPingAdvertiseView(context: Context) : DialogAdvertiseView(context, "baping")
