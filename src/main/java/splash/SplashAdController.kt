/*
 * Runs the splash ads for an activity. startSplash builds a chain of up to three ad nodes for the
 * first placement and shows it; its listener then tries a second placement before reporting
 * finish. If neither placement is enabled, has a provider and can build a chain, callback.onFinish
 * runs at once. createAd picks each node's type from the policy's provider strings.
 */
package splash

import android.app.Activity
import android.view.ViewGroup
import ad.splash.BaiduSplashView
import app.contract.DualValueHolder
import app.core.DataManager
import app.log.AppLog
import app.splash.GromoreSplashProcessor
import app.splash2.SplashAdView
import app.splash3.TopOnSplashProcessor
import com.galvovik.weather.advertise.config.objects.AdvertisePolicy
import splash2.SplashStatAction
import ui.splash.GdtSplashAction

// From class: splash.SplashAdController
class SplashAdController(
    private val activity: Activity,
    private val container: ViewGroup,
    private val loader: DualValueHolder,
    private val splashAd1Enable: Boolean,
    private val splashAd2Enable: Boolean
) {
    @JvmField
    var callback: SplashFinishListener? = null

    fun buildAdChain(
        adCenterAdvertise: AdvertisePolicy,
        advertiseName: String,
        listener: AdChainNode.Callback?
    ): AdChainNode? {
        // Slots whose type is null or empty are skipped. For example, primary "gdt", an empty
        // secondary and tertiary "baidu" give a two-node chain, gdt then baidu. The method returns
        // null if all three slots are empty.
        var head: AdChainNode? = createAd(
            adCenterAdvertise.primary,
            advertiseName,
            adCenterAdvertise.primaryTimeout
        )
        // Every node gets the listener, because the node that ends the chain calls its own
        // callback. That happens either by advancing past the tail or by completing.
        head?.callback = listener
        val second: AdChainNode? = createAd(
            adCenterAdvertise.secondary,
            advertiseName,
            adCenterAdvertise.secondaryTimeout
        )
        if (second != null) {
            second.callback = listener
            if (head == null) head = second else head.append(second)
        }
        val third: AdChainNode? = createAd(
            adCenterAdvertise.tertiary,
            advertiseName,
            adCenterAdvertise.tertiaryTimeout
        )
        if (third != null) {
            third.callback = listener
            if (head == null) head = third else head.append(third)
        }
        return head
    }

    fun createAd(type: String?, advertiseName: String, timeout: Long): AdChainNode? {
        if (type == null || type.isEmpty()) return null

        // Any unrecognised non-empty type falls back to SplashAdView.
        return when (type) {
            "csj" -> SplashStatAction(activity, container, advertiseName, loader, timeout)
            "gdt" -> GdtSplashAction(activity, container, advertiseName, loader, timeout)
            "baidu" -> BaiduSplashView(activity, container, advertiseName, loader, timeout)
            "topon" -> TopOnSplashProcessor(activity, container, advertiseName, loader, timeout)
            "gromore" -> GromoreSplashProcessor(activity, container, advertiseName, loader, timeout)
            else -> SplashAdView(activity, container, advertiseName, loader, timeout)
        }
    }

    fun showSecondSplash(): Boolean {
        if (splashAd2Enable) {
            val adCenterAdvertise: AdvertisePolicy? = DataManager.instanceForAd.pickAdPolicy("kaiping_2")
            if (adCenterAdvertise != null && adCenterAdvertise.hasAnyProvider()) {
                val chain = buildAdChain(adCenterAdvertise, "kaiping_2", object : AdChainNode.Callback {
                    override fun onComplete() {
                        // Reads the controller's callback when the chain ends, so a listener set
                        // after showSecondSplash starts is still called.
                        val callback = callback
                        callback?.onFinish()
                    }
                })
                if (chain != null) {
                    chain.show()
                    // Returning true tells SplashAdListener not to finish now; the finish then
                    // comes from the second chain's own callback.
                    return true
                }
            }
        }
        return false
    }

    fun startSplash() {
        AppLog.debugTag(
            "Splash",
            StringBuilder("SplashAdvertiseSet: startExecuteSplashAdvertise, splashAd1Enable=")
                .append(splashAd1Enable).append(", splashAd2Enable=").append(splashAd2Enable)
                .toString()
        )
        var shown = false
        if (splashAd1Enable) {
            val adCenterAdvertise: AdvertisePolicy? = DataManager.instanceForAd.pickAdPolicy("kaiping")
            if (adCenterAdvertise != null && adCenterAdvertise.hasAnyProvider()) {
                val chain = buildAdChain(adCenterAdvertise, "kaiping", SplashAdListener(this))
                if (chain != null) {
                    chain.show()
                    shown = true
                }
            }
        }
        // When the first chain has started, the second placement is left to SplashAdListener,
        // which tries it after that chain completes.
        if (shown || showSecondSplash()) return
        val cb = callback
        cb?.onFinish()
    }
}
