/*
 * A splash ad chain step that sends an analytics event and hides the first view of the holder,
 * removing its click listener. It then looks up the index layer for nameKey and always reports
 * itself as unavailable.
 */
package ui.splash

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.contract.DualValueHolder
import app.core.DataManager
import app.layer.LayerConfig
import app.log.AppLog
import com.baidu.mobstat.StatService
import com.umeng.analytics.MobclickAgent
import splash.AdChainNode

class GdtSplashAction(
    context: Context,
    container: ViewGroup,
    val nameKey: String,
    val holder: DualValueHolder?,
    showSkipText: Long
) : AdChainNode() {

    override fun isAvailable(): Boolean {
        AppLog.d("Splash", "gdt: processSplashAction")
        val adKey = "gdt"
        if (adKey.isNotEmpty()) {
            // The event name is built from adKey as kp_gdt_qq and sent to both analytics services;
            // a failure in either is ignored.
            var name = "kp_${adKey}_qq"
            try {
                if (DataManager.isDebug) {
                    AppLog.i("StatisticsManager", "onEvent->$name, sub=null")
                }
                val applicationContext = DataManager.application.applicationContext
                StatService.onEvent(applicationContext, name, null)
                MobclickAgent.onEvent(applicationContext, name)
            } catch (e: Throwable) {
                // statistics failures are ignored
            }
        }
        // holder.first is cast to View, then made invisible and stripped of its click listener.
        if (holder != null) {
            (holder.first as View).apply {
                visibility = View.INVISIBLE
                setOnClickListener(null)
            }
        }
        LayerConfig.getIndexLayer(nameKey)
        // Always returns false, whatever happened above.
        return false
    }
}
