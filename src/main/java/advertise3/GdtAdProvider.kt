/*
 * Ad provider answering to slot id "gdt" that reports problems through its callback instead of
 * throwing. Loading an interaction ad always fails with an error, and showing checks the slot name
 * and that LayerConfig maps it to a layer before going further.
 */
package advertise3

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import app.ad.AdListener
import app.ad.AdProvider
import com.galvovik.weather.advertise.AdvertiseBaseView
import advertise.insert.AdvertiseInsertProc
import app.layer.LayerConfig

class GdtAdProvider : AdProvider {
    override fun getSlotId(): String {
        return "gdt"
    }

    /**
     * The callback must be an AdvertiseInsertProc, otherwise the cast throws ClassCastException
     * before any error is reported.
     */
    override fun load(activity: Activity, slotId: String, callback: AdListener) {
        (callback as AdvertiseInsertProc).onError("gdt", 0, "gdt not support interaction ad")
    }

    override fun preload(slotId: String) {

    }

    override fun show(
        context: Context,
        slotId: String,
        container: ViewGroup,
        @Suppress("UNUSED_PARAMETER") imgRatio: Float,
        callback: AdListener,
    ) {
        // Failures here and below need the callback to be an AdvertiseBaseView; an empty slot name
        // returns early before the layer lookup runs.
        if (context == null || slotId.isNullOrEmpty() || container == null) {
            (callback as AdvertiseBaseView).onError("gdt", 0,
                "context is null or name key is empty")
            return
        }

        val layerId = LayerConfig.getIndexLayer(slotId)
        if (layerId.isNullOrEmpty()) {
            (callback as AdvertiseBaseView).onError("gdt", 0, "Illegal Argument!")
            return
        }

        when (slotId) {
            "fifteen_left", "index_lowerLeft", "forty_left", "air_left" -> {
            }
        }
        synchronized(this) {
        }
    }
}
