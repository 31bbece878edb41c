package app.ads2

import android.view.View
import android.view.ViewGroup
import app.ad.AdListener
import advertise.callback.DislikeListener

class AdViewHideNotifier(val container: ViewGroup?, val callback: AdListener?) : DislikeListener {

    /**
     * Hides the ad container, then reports onClick with the "zalnevan" id.
     */
    override fun onDislike() {
        container?.visibility = View.GONE

        callback?.onClick("zalnevan")
    }
}
