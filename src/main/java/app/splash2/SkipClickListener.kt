/*
 * Debounced click handler for the splash skip button: it reports a skip event to two statistics
 * services, then ends the splash through the owning SplashAdView.
 */
package app.splash2

import android.view.View
import app.core.DataManager
import app.log.AppLog
import com.baidu.mobstat.StatService
import com.umeng.analytics.MobclickAgent
import ui.click.DebouncedClickListener

class SkipClickListener(val splashAdView: SplashAdView) : DebouncedClickListener() {
    override fun onDebouncedClick(v: View?) {
        // Report the skip click to the statistics services
        val adName = "zalnevan"
        if (adName.isNotEmpty()) {
            val eventId = "kp_${adName}_djtg"
            val sub: String? = null
            // Errors from logging or reporting are swallowed, so a statistics failure cannot
            // prevent complete from running.
            try {
                if (DataManager.isDebug) {
                    AppLog.infoTag("StatisticsManager", "onEvent->$eventId, sub=$sub")
                }
                val appContext = DataManager.application.applicationContext
                StatService.onEvent(appContext, eventId, sub)
                MobclickAgent.onEvent(appContext, eventId)
            } catch (_: Throwable) {
            }
        }
        splashAdView.complete()
    }
}
