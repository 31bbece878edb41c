/*
 * Loads interstitial ads and shows banner ads for the provider "csj" through renderers created on
 * first use and then reused. Ad unit ids come from LayerConfig. Errors go back through the
 * listener, which must be the listener type it is cast to, or the cast throws.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import advertise2.BannerRenderer
import advertise2.InteractionRenderer
import advertise.insert.AdvertiseInsertProc
import app.ad.AdListener
import app.ad.AdProvider
import app.layer.LayerConfig
import prefs.AppPrefs
import date.DateUtils
import com.galvovik.weather.advertise.AdvertiseBaseView

/**
 * 广告加载器
 *
 */
class AdvertiseLoader : AdProvider {

    /**
     * One banner renderer shared by every name passed to show.
     */
    var feedGenerator: BannerRenderer? = null
    /**
     * Serves "interaction"; interactionNewGenerator serves "interaction_new", and they are built
     * with second arguments 1 and 2 respectively.
     */
    var interactionGenerator: InteractionRenderer? = null
    var interactionNewGenerator: InteractionRenderer? = null

    /**
     * 加载广告的方法，用于获取并准备特定位置的广告内容
     */
    override fun load(context: Activity, name: String, adListener: AdListener) {
        if (context == null || name.isNullOrEmpty()) {
            (adListener as AdvertiseInsertProc).onError(
                "csj",
                0,
                "context is null or name key is empty"
            )
            return
        }
        // 仅接受 interaction 与 interaction_new 两种插屏位置，其余名称一律拒绝
        if (name != "interaction" && name != "interaction_new") {
            (adListener as AdvertiseInsertProc).onError("csj", 3, "Render type error，非插屏广告")
            return
        }
        val generator: InteractionRenderer?
        val codeId: String
        if (name == "interaction_new") {
            // Creation is locked on this, so concurrent loads build at most one renderer per
            // field.
            synchronized(this) {
                if (interactionNewGenerator == null) {
                    interactionNewGenerator = InteractionRenderer("csj", 2)
                }
            }
            // The local copy keeps this call on the renderer it checked even if the field is
            // changed later.
            val interactionNewGenerator = interactionNewGenerator
            if (interactionNewGenerator == null) {
                (adListener as AdvertiseInsertProc).onError(
                    "csj",
                    0,
                    "Render generator create failed"
                )
                return
            }
            // This slot skips the empty-id and dislike checks, and the resolved id, possibly "",
            // goes straight to the renderer.
            interactionNewGenerator.renderInteraction(context, name, resolveCodeId(name), adListener)
        } else {
            synchronized(this) {
                if (interactionGenerator == null) {
                    interactionGenerator = InteractionRenderer("csj", 1)
                }
            }
            generator = interactionGenerator
            if (generator == null) {
                (adListener as AdvertiseInsertProc).onError(
                    "csj",
                    0,
                    "Render generator create failed"
                )
                return
            }
            codeId = resolveCodeId(name)
            // An empty id reports error 0. Otherwise the dislike timestamp for this name (default
            // 0) is compared with now, and a dislike recorded earlier today reports error 1 and
            // blocks rendering until the date changes.
            if (codeId.isNullOrEmpty()) {
                (adListener as AdvertiseInsertProc).onError(
                    generator.providerName,
                    0,
                    "Illegal Argument!"
                )
            } else if (name.isNullOrEmpty() || DateUtils.isSameDay(
                    AppPrefs.getLong(
                        "sp_advertise_click_dislike_$name", 0L
                    ), System.currentTimeMillis()
                )
            ) {
                (adListener as AdvertiseInsertProc).onError(
                    generator.providerName,
                    1,
                    "The user has clicked dislike in current day!"
                )
            } else {
                generator.renderInteraction(context, name, codeId, adListener)
            }
        }
    }

    /**
     * 显示广告的方法，用于在指定的布局中展示广告
     */
    override fun show(
        context: Context,
        name: String,
        parent: ViewGroup,
        adRatio: Float,
        baseView: AdListener
    ) {
        if (context == null || name.isNullOrEmpty() || parent == null) {
            (baseView as AdvertiseBaseView).onError(
                "csj",
                0,
                "context is null or name key is empty"
            )
            return
        }
        // Locked on this like load, so at most one banner renderer is built.
        synchronized(this) {
            if (feedGenerator == null) {
                feedGenerator = BannerRenderer("csj", 2)
            }
        }
        val generator = feedGenerator
        if (generator == null) {
            (baseView as AdvertiseBaseView).onError("csj", 0, "Render generator create failed")
            return
        }
        // The renderer receives "" when LayerConfig has no id for the name.
        generator.renderBanner(context, name, resolveCodeId(name), parent, baseView)
    }

    override fun preload(name: String) {
        // 空实现
    }

    /**
     * Returns "" when LayerConfig has no entry for the name.
     */
    fun resolveCodeId(name: String): String {
        return LayerConfig.getNewLayer(name) ?: ""
    }

    /**
     * 广告平台标识
     */
    override fun getSlotId(): String = "csj"
}
