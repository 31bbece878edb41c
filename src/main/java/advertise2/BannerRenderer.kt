/*
 * Checks a banner request and reports problems to an optional listener. A missing context,
 * container or placement id gives code 0, and a dislike stamp for the slot on the current day
 * gives code 1. Both type branches run the same checks. When neither check fails, the method
 * returns without calling the listener.
 */
package advertise2

import android.content.Context
import android.view.ViewGroup
import app.ad.AdListener
import date.DateUtils
import prefs.AppPrefs

class BannerRenderer(providerId: String, type: Int) {

    val providerName = providerId
    /**
     * Set from the constructor in init. Only 0 is told apart from other values, and both branches
     * behave alike.
     */
    val type: Int

    fun renderBanner(
        context: Context?,
        adslotId: String?,
        placementId: String?,
        container: ViewGroup?,
        listener: AdListener?
    ) {
        when (type) {
            0 -> {
                if (context == null || placementId == null
                    || placementId.isEmpty() || container == null
                ) {
                    // A null listener turns every failure into a silent return.
                    if (listener != null) {
                        listener.onError(providerName, 0, "Illegal Argument!")
                    }
                    return
                }
                // Stays true when adslotId is null or empty, so such requests are reported with
                // code 1 whenever a listener is given.
                var dislike = true
                if (adslotId != null && adslotId.isNotEmpty()) {
                    val cdOver: Boolean = DateUtils.isSameDay(AppPrefs.instance.getLong("sp_advertise_click_dislike_$adslotId",0L),System.currentTimeMillis())
                    dislike = cdOver
                }
                if (dislike) {
                    if (listener != null) {
                        listener.onError(providerName, 1, "The user has clicked dislike in current day!")
                    }
                }
                return
            }
            else -> {
                if (context == null || placementId == null
                    || placementId.isEmpty() || container == null
                ) {
                    if (listener != null) {
                        listener.onError(providerName, 0, "Illegal Argument!")
                    }
                    return
                }
                var dislike = true
                if (adslotId != null && !adslotId.isEmpty()) {
                    val cdOver: Boolean = DateUtils.isSameDay(AppPrefs.instance.getLong("sp_advertise_click_dislike_$adslotId",0L),System.currentTimeMillis())
                    dislike = cdOver
                }
                if (dislike) {
                    if (listener != null) {
                        listener.onError(providerName, 1, "The user has clicked dislike in current day!")
                    }
                }
            }
        }
    }

    init {
        this.type = type
    }
}
