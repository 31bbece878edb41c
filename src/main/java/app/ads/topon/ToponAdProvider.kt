/*
 * Implements AdProvider for the "topon" slot. load reports an error straight back to the listener,
 * and preload does nothing. show looks up a layer id for the position through LayerConfig and
 * creates one shared AdInstance under a lock. It then logs the attempt and reports an error when
 * arguments are missing or the user dismissed this position earlier the same day. On any other
 * path it returns without calling the listener.
 */
package app.ads.topon

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import app.ad.AdListener
import app.ad.AdProvider
import advertise.insert.AdvertiseInsertProc
import app.diag.AdInstance
import app.layer.LayerConfig
import app.log.AppLog
import com.galvovik.weather.advertise.AdvertiseBaseView
import prefs.AppPrefs
import date.DateUtils

class ToponAdProvider : AdProvider {

    override fun getSlotId(): String = "topon"

    override fun load(activity: Activity, posId: String, listener: AdListener) {
        (listener as AdvertiseInsertProc).onError("topon", -1, "not imp")
    }

    override fun preload(posId: String) {
    }

    private var adInstance: AdInstance? = null
    override fun show(
        context: Context,
        posId: String,
        viewGroup: ViewGroup,
        ratio: Float,
        listener: AdListener
    ) {
        // A null or empty layer id means the position has no configured layer, reported with code
        // 0 under the fixed name "topon".
        val curPosId = LayerConfig.getDetailLayer(posId)
        if (curPosId.isNullOrEmpty()) {
            (listener as AdvertiseBaseView).onError("topon", 0, "Illegal Argument!")
            return
        }

        // Locking on the provider stops two concurrent show calls from each creating an
        // AdInstance, so one instance is created and then reused.
        synchronized(this) {
            if (adInstance == null) {
                adInstance = AdInstance("topon")
            }
        }
        val instance = adInstance

        instance?.let {
            val slotId = LayerConfig.getDetailLayer(posId)
            AppLog.errorTag(it.name, "loadAdvertise: ${System.currentTimeMillis()}")

            // Uses the same code 0 as the earlier check, but reports it under the instance's
            // slotId; a dislike today is reported with code 1 instead.
            if (context == null || slotId.isNullOrEmpty() || viewGroup == null) {
                (listener as AdvertiseBaseView).onError(it.slotId, 0, "Illegal Argument!")
                return
            }

            // An empty position id or a dislike clicked today reports an error
            if (posId.isNullOrEmpty()
                || DateUtils.isSameDay(
                    AppPrefs.getLong("sp_advertise_click_dislike_$posId", 0L),
                    System.currentTimeMillis()
                )
            ) {
                (listener as AdvertiseBaseView).onError(
                    it.slotId,
                    1,
                    "The user has clicked dislike in current day!"
                )
            }
        }
    }
}
