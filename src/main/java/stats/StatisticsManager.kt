package stats

import app.core.DataManager
import app.log.AppLog
import com.baidu.mobstat.StatService
import com.umeng.analytics.MobclickAgent

/** Sends one event to both analytics SDKs; failures are ignored. */
object StatisticsManager {
    @JvmStatic
    fun onEvent(event: String?, sub: String?) {
        if (event.isNullOrEmpty()) return
        try {
            if (DataManager.isDebug) {
                AppLog.infoTag("StatisticsManager", "onEvent->$event, sub=$sub")
            }
            val applicationContext = DataManager.application.applicationContext
            StatService.onEvent(applicationContext, event, sub)
            if (sub == null) MobclickAgent.onEvent(applicationContext, event) else MobclickAgent.onEvent(applicationContext, event, sub)
        } catch (e: Throwable) {
            // statistics failures are ignored
        }
    }
}
