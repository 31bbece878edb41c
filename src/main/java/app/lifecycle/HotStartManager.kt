/*
 * Decides, when the app comes back to the foreground, whether to relaunch the splash screen for an
 * ad or to show a fallback ad on the home page. It stores the time of each ON_STOP and acts on the
 * next ON_START only if a stop came first and the starting activity is HomePageActivity. Each
 * splash option is on when its pref flag is set and the time away exceeds its configured seconds
 * (default 30). If neither is on, any one of three other ad flags plus more than ten seconds away
 * leads to tryShowBapingAd.
 */
package app.lifecycle

import android.app.Activity
import app.core.DataManager
import app.home.callbacks.HomeStateTask
import app.log.AppLog
import com.galvovik.weather.entry.SplashActivity
import com.galvovik.weather.home.HomePageActivity
import com.galvovik.weather.module.app.ProcessLifecycleEvent
import kotlin.math.abs
import prefs.AppPrefs

class HotStartManager(
    val homePage: HomePageActivity
) : LifecycleListener {

    var wasStopped = false
    var backgroundTimeMillis: Long = 0L

    override fun onLifecycleEvent(event: ProcessLifecycleEvent, activity: Activity?) {
        AppLog.debugTag("AppHotStartManager", "onHandleLifecycleEvent=$event")
        if (event == ProcessLifecycleEvent.ON_START) {
            // An ON_START with no earlier ON_STOP is ignored; the flag is cleared before the
            // activity check, so a start on another activity also uses up the stop.
            if (!wasStopped) return
            wasStopped = false

            if (activity !is HomePageActivity) return

            // primary splash
            val showSplash1 =
                backgroundTimeMillis > 0 &&
                    AppPrefs.getBoolean("enable_advertise_splash_key", false) &&
                    abs(System.currentTimeMillis() - backgroundTimeMillis) > 1000L * AppPrefs.getInt(
                        "extra_distance_show_splash_ad_key",
                        30
                    )

            // secondary splash
            val showSplash2 =
                backgroundTimeMillis > 0 &&
                    AppPrefs.getBoolean("enable_advertise_splash_key2", false) &&
                    abs(System.currentTimeMillis() - backgroundTimeMillis) > 1000L * AppPrefs.getInt(
                        "extra_distance_show_splash_ad_key2",
                        30
                    )

            AppLog.debugTag(
                "AppHotStartManager",
                "splash hot ad enable showSplash1=$showSplash1, showSplash2=$showSplash2"
            )

            // Example: a stop at t=0 and a start at t=45000 ms with the default 30 gives 45000 >
            // 30000, so the splash shows; at 20000 ms neither splash shows, but 20000 > 10000
            // still allows the fallback ad if one of its flags is set. abs() makes a clock moved
            // backward count as time away too.
            if (showSplash1 || showSplash2) {
                SplashActivity.start(
                    DataManager.application.applicationContext,
                    "start_origin_value_background",
                    null,
                    showAd1 = showSplash1,
                    showAd2 = showSplash2
                )
                // The home page runs HomeStateTask 500 ms later, while the splash activity is
                // started separately.
                homePage.postRunnable(HomeStateTask(homePage, 0), 500)
            } else {
                // fallback: baping/interaction ad after more than 10 seconds in background
                if (backgroundTimeMillis > 0 &&
                    (AppPrefs.getBoolean("enable_advertise_baping_key", false) ||
                        AppPrefs.getBoolean("enable_advertise_interaction_key", false) ||
                        AppPrefs.getBoolean("enable_advertise_interaction_new_key", false)) &&
                    abs(System.currentTimeMillis() - backgroundTimeMillis) > 10 * 1000L
                ) {
                    homePage.tryShowBapingAd(false)
                }
            }
        } else if (event == ProcessLifecycleEvent.ON_STOP) {
            wasStopped = true
            // backgroundTimeMillis stays 0 until the first stop, which the > 0 checks above rely
            // on.
            backgroundTimeMillis = System.currentTimeMillis()
        }
    }
}
