/*
 * An ad chain node whose availability check logs a stats event, hides the splash view and reports
 * whether a short layer is configured for nameKey. isAvailable builds an event id with
 * PrefKeys.concat and sends it to both StatService and MobclickAgent with the application context.
 * Any Throwable from the stats calls is swallowed, so a failing stats call does not stop the
 * check. It returns false when LayerConfig.getShortLayer(nameKey) is null or empty, and true
 * otherwise.
 */
package app.splash3

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.PrefKeys
import app.contract.DualValueHolder
import app.core.DataManager
import app.layer.LayerConfig
import app.log.AppLog
import com.baidu.mobstat.StatService
import com.umeng.analytics.MobclickAgent
import splash.AdChainNode

class TopOnSplashProcessor(
    context: Context,
    container: ViewGroup,
    val nameKey: String?,
    val splashView: DualValueHolder?,
    v: Long
) : AdChainNode() {

    val tag = "TopOnSplashProcessor"

    init {
        Handler(Looper.getMainLooper())
    }

    override fun isAvailable(): Boolean {
        AppLog.debugTag(tag, "topon: processSplashAction")

        if ("topon".isEmpty()) {
            // skip stats if source name empty
        } else {
            val eventId = PrefKeys.concat("kp_", "topon", "_qq")
            if (eventId != null) {
                try {
                    if (DataManager.isDebug) {
                        AppLog.infoTag("StatisticsManager", "onEvent->$eventId, sub=null")
                    }
                    val applicationContext = DataManager.application.applicationContext
                    StatService.onEvent(applicationContext, eventId, null)
                    MobclickAgent.onEvent(applicationContext, eventId)
                } catch (e: Throwable) {
                    // ignore
                }
            }
        }

        // splashView.first must be a View, or the cast throws ClassCastException, which nothing in
        // this method catches.
        if (splashView != null) {
            (splashView.first as View).visibility = View.INVISIBLE
            (splashView.first as View).setOnClickListener(null)
        }

        // The splash view is already hidden at this point, whichever result is returned.
        if (LayerConfig.getShortLayer(nameKey).isNullOrEmpty()) {
            return false
        }

        return true
    }
}
