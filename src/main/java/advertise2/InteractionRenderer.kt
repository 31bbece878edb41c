/*
 * Checks an interstitial or pop-up request the same way as the banner renderer, but takes an
 * Activity instead of a context and container. A null activity or missing placement id gives code
 * 0, and a same-day dislike stamp for the slot gives code 1. Both type branches are identical, and
 * a null listener drops every error.
 */
package advertise2

import android.app.Activity
import app.ad.AdListener
import date.DateUtils
import prefs.AppPrefs

class InteractionRenderer(providerId: String, type: Int) {

    val providerName = providerId
    /**
     * The provider's load creates type 0 and its pop-up path creates type 1; the value does not
     * change the outcome.
     */
    val type: Int

    fun renderInteraction(activity: Activity?, adslotId: String?, placementId: String?, listener: AdListener?) {
        when (type) {
            0 -> {
                if (activity == null || placementId == null || placementId.isEmpty()) {
                    if (listener != null) {
                        listener.onError(providerName, 0, "Illegal Argument!")
                    }
                    return
                }
                // Defaults to true, so a null or empty slot id is reported as disliked.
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
                if (activity == null || placementId == null || placementId.isEmpty()) {
                    if (listener != null) {
                        listener.onError(providerName, 0, "Illegal Argument!")
                    }
                    return
                }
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
            }
        }
    }

    init {
        this.type = type
    }
}
