/*
 * Acts as an ad chain node whose availability check only carries out side effects. It logs,
 * records a statistics event, hides the holder's first view and clears its click listener, and
 * requests a new layer for nameKey. It then always reports that the node is unavailable.
 */
package splash2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.contract.DualValueHolder
import app.layer.LayerConfig
import app.log.AppLog
import splash.AdChainNode
import statistics.StatisticsManager

class SplashStatAction(
    context: Context,
    container: ViewGroup,
    val nameKey: String,
    val viewHolder: DualValueHolder?,
    l: Long
) : AdChainNode() {

    override fun isAvailable(): Boolean {
        AppLog.debug("Splash", "csj: processSplashAction")

        if ("csj".isNotEmpty()) {
            val id = "kp_" + "csj" + "_qq"
            try {
                // Any failure while sending the event is swallowed, so the steps below still run.
                StatisticsManager.onEvent(id, null)
            } catch (ignored: Throwable) {
            }
        }

        viewHolder?.apply {
            (first as View).apply {
                visibility = View.INVISIBLE
                setOnClickListener(null)
            }
        }

        LayerConfig.getNewLayer(nameKey)
        return false
    }
}
