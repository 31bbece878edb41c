/*
 * Hides the given ad container when a dislike is reported; a null container is simply skipped.
 */
package app.ads2

import android.view.View
import android.view.ViewGroup
import advertise.callback.DislikeListener

class AdViewHideAction(val container: ViewGroup?) : DislikeListener {

    override fun onDislike() {
        container?.visibility = View.GONE
    }
}
