package app.advertise3

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import app.ad.AdListener
import app.ad.AdProvider

/**
 * GroMore slot. The app ships no GroMore SDK, so every request reports an error and the rotation
 * moves on to the next provider.
 */
class GroMoreAdvertise : AdProvider {
    override fun getSlotId(): String = "gromore"

    override fun preload(slot: String) {
    }

    override fun load(activity: Activity, slot: String, listener: AdListener) {
        listener.onError("gromore", 0, "gromore sdk not available")
    }

    override fun show(activity: Context, slot: String, container: ViewGroup, widthHeightRatio: Float, listener: AdListener) {
        listener.onError("gromore", 0, "gromore sdk not available")
    }
}
