/*
 * Splash ad node that shows a self-served image ad inside a container. isAvailable logs and
 * reports a request event, hides the skip button and wires it to SkipClickListener, then looks up
 * the ad for nameKey. With no ad or no image URL it returns false and leaves the container
 * unchanged; otherwise it replaces the container's content with a full-size cropped image, shows
 * the skip button, forwards image clicks to the ad and posts a DispatchRunnable after three
 * seconds on the main handler.
 */
package app.splash2

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.contract.DispatchRunnable
import app.contract.DualValueHolder
import app.core.DataManager
import app.log.AppLog
import com.baidu.mobstat.StatService
import com.umeng.analytics.MobclickAgent
import app.reflect.AppHelpers
import splash.AdChainNode
import ui.click.DebouncedClickListener

class SplashAdView(
    val context: Context,
    val container: ViewGroup,
    val nameKey: String?,
    val skipButton: DualValueHolder?,
    providedId: Long
) : AdChainNode() {

    val handler = Handler(Looper.getMainLooper())

    override fun isAvailable(): Boolean {
        AppLog.debugTag("Splash", "zalnevan: processSplashAction")
        // Report the splash request to the statistics services
        val adName = "zalnevan"
        if (adName.isNotEmpty()) {
            val eventId = "kp_${adName}_qq"
            val sub: String? = null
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

        // The skip button stays invisible until an ad with an image URL is found, so a failed
        // lookup leaves it hidden.
        skipButton?.apply {
            (first as View).visibility = View.INVISIBLE
            (first as View).setOnClickListener(SkipClickListener(this@SplashAdView))
        }

        val ad = DataManager.instanceForAd.getAdSelf(nameKey) ?: return false
        if (ad.imageUrl.isNullOrEmpty()) {
            return false
        }

        val imageView = ImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            scaleType = ImageView.ScaleType.CENTER_CROP
        }

        // Clearing first makes the ad image the container's only child.
        container.removeAllViews()
        container.addView(imageView)
        (skipButton?.first as View?)?.visibility = View.VISIBLE

        AppHelpers.loadImage(imageView, ad.imageUrl, null, null)

        imageView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                AppLog.debugTag("Splash", "zalnevan: onClick")
                ad.onClick(context)
            }
        })

        // The 3000 ms delay is measured from this call, on the main looper.
        handler.postDelayed(DispatchRunnable(this, 3), 3000L)

        return true
    }

}
