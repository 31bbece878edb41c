package statistics

import app.core.DataManager
import app.log.AppLog
import com.baidu.mobstat.StatService
import com.umeng.analytics.MobclickAgent

/** Reports one event to both statistics SDKs; failures are ignored. */
object StatisticsManager {
    @JvmStatic
    @JvmOverloads
    fun onEvent(eventId: String, sub: String? = null) {
        try {
            if (DataManager.isDebug) AppLog.infoTag("StatisticsManager", "onEvent->$eventId, sub=$sub")
            val context = DataManager.application.applicationContext
            StatService.onEvent(context, eventId, sub)
            MobclickAgent.onEvent(context, eventId)
        } catch (e: Throwable) {
        }
    }
}
