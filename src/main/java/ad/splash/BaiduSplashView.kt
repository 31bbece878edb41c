/*
 * Acts as a splash chain node whose isAvailable always returns false. Along the way it records a
 * statistics event and turns the holder's first value into a hidden, clickable view wired to
 * SplashSkipListener, which later completes this node.
 */
package ad.splash

import android.content.Context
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

class BaiduSplashView(context: Context, container: ViewGroup, private val nameKey: String, holder: DualValueHolder?, timeout: Long) : AdChainNode() {

    /**
     * Its first value must be a View; the casts in isAvailable throw if it is anything else.
     */
    private val viewHolder: DualValueHolder?

    init {
        this.viewHolder = holder
    }

    override fun isAvailable(): Boolean {
        AppLog.debugTag("Splash", "bd: processSplashAction")
        if ("bd".isNotEmpty()) {
            // The event name is joined from three fixed pieces, and a null result means nothing is
            // reported. Otherwise the same name goes to both statistics services with the
            // application context.
            val event = PrefKeys.concat("kp_", "bd", "_qq")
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
        val vh = viewHolder
        // INVISIBLE keeps the view's layout space while hiding it; the click listener attached
        // here is what later ends this node.
        if (vh != null) {
            (vh.first as View).visibility = View.INVISIBLE
            (vh.first as View).setOnClickListener(SplashSkipListener(this))
        }
        LayerConfig.getDetailLayer(nameKey)
        return false
    }
}
