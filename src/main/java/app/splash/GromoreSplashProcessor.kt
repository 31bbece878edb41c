/*
 * Decides whether this splash chain node can run, with side effects on every call. isAvailable
 * reports a fixed analytics event, hides the first view of the splash holder and removes its click
 * listener. It then answers from the interaction layer configured for nameKey. The hiding and
 * reporting happen whether the answer is true or false.
 */
package app.splash

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import app.contract.DualValueHolder
import app.core.DataManager
import app.layer.LayerConfig
import app.log.AppLog
import com.baidu.mobstat.StatService
import com.umeng.analytics.MobclickAgent
import splash.AdChainNode

class GromoreSplashProcessor(
    context: Activity,
    container: ViewGroup,
    private val nameKey: String?,
    private val splashView: DualValueHolder?,
    timeout: Long
) : AdChainNode() {

    private val logTag = "GromoreSplashProcessor"

    override fun isAvailable(): Boolean {
        Log.e(logTag, "gromore: processSplashAction")

        // The event name is built as "kp_gromore_qq". Errors from either analytics call are
        // swallowed, so reporting cannot stop the availability check.
        if ("gromore".isNotEmpty()) {
            val eventName = "kp_" + "gromore" + "_qq"
            val subEvent: String? = null
            try {
                if (DataManager.isDebug) {
                    AppLog.debug("StatisticsManager", "onEvent->$eventName, sub=$subEvent")
                }
                val context = DataManager.application.applicationContext
                StatService.onEvent(context, eventName, subEvent)
                MobclickAgent.onEvent(context, eventName)
            } catch (_: Throwable) {}
        }

        // The holder's first value is cast to View. A null holder skips the hiding.
        splashView?.let {
            (it.first as View).visibility = View.INVISIBLE
            (it.first as View).setOnClickListener(null)
        }

        // True only when a non-null, non-empty config exists for nameKey. A null nameKey is passed
        // on as is.
        val fallbackConfig = LayerConfig.getInteractionLayer(nameKey)
        return (!fallbackConfig.isNullOrEmpty())
    }

}
