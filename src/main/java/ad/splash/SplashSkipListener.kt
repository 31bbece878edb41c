/*
 * Click handler for the view prepared by BaiduSplashView: it reports one click event to both
 * statistics services, built the same way as in BaiduSplashView but with another suffix, then
 * completes that node.
 */
package ad.splash

import android.view.View
import androidx.activity.PrefKeys
import app.core.DataManager
import app.log.AppLog
import com.baidu.mobstat.StatService
import com.umeng.analytics.MobclickAgent
import ui.click.DebouncedClickListener

class SplashSkipListener(private val splashView: BaiduSplashView) : DebouncedClickListener() {

    override fun onDebouncedClick(view: View?) {
        if ("bd".isNotEmpty()) {
            // When PrefKeys.concat returns null, no event is sent, but the splash still completes below.
            val event = PrefKeys.concat("kp_", "bd", "_djtg")
            if (event != null) {
                try {
                    if (DataManager.isDebug) {
                        AppLog.infoTag("StatisticsManager", "onEvent->" + event + ", sub=" + null)
                    }
                    val applicationContext = DataManager.application.applicationContext
                    StatService.onEvent(applicationContext, event, null)
                    MobclickAgent.onEvent(applicationContext, event)
                } catch (e: Throwable) {
                    // statistics failures are ignored
                }
            }
        }
        // complete() is not declared in BaiduSplashView, so it comes from AdChainNode; it runs
        // after reporting even when reporting threw.
        splashView.complete()
    }
}
