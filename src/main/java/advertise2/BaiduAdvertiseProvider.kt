/*
 * Routes ad requests for the "baidu" provider. load serves only the two interaction slots, through
 * an interstitial renderer. show sends six listed slot ids down a pop-up path and every other slot
 * to a banner renderer. Each path first looks up a placement id with LayerConfig.getDetailLayer.
 * Failures go to the listener's onError with code 0 for bad arguments, 1 for a same-day dislike
 * and 3 for a wrong render type. Renderers are created lazily under a lock on this provider and
 * then reused.
 */
package advertise2

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import advertise.insert.AdvertiseInsertProc
import app.ad.AdListener
import app.ad.AdProvider
import app.layer.LayerConfig
import com.galvovik.weather.advertise.AdvertiseBaseView
import date.DateUtils
import prefs.AppPrefs

class BaiduAdvertiseProvider : AdProvider {

    /**
     * Same id that the methods below pass to onError and to each renderer they create.
     */
    override fun getSlotId(): String = "baidu"

    var bannerRenderer: BannerRenderer? = null

    /**
     * Created with type 1 on the first pop-up show; the interstitial field below gets type 0 on
     * the first load.
     */
    var popupRenderer: InteractionRenderer? = null

    var interstitialRenderer: InteractionRenderer? = null

    /**
     * Every error path casts the listener to AdvertiseInsertProc, so a listener of another type
     * throws ClassCastException. The placement is checked before the slot, so an unknown slot that
     * also has no placement reports code 0, not 3.
     */
    override fun load(activity: Activity, slotId: String, listener: AdListener) {
        val providerId = "baidu"
        val placementId = LayerConfig.getDetailLayer(slotId)
        if (placementId == null || placementId.isEmpty()) {
            (listener as AdvertiseInsertProc).onError(providerId, 0, "Illegal Argument!")
            return
        }
        if (slotId != "interaction" && slotId != "interaction_new") {
            (listener as AdvertiseInsertProc).onError(providerId, 3, "Render type error，非插屏广告")
            return
        }
        //1.当前广告类型是“插屏”广告 2.如果“插屏”广告渲染器没有创建，创建一个
        synchronized(this) {
            // Locking keeps two threads that both see null from each creating a renderer.
            if (interstitialRenderer == null) {
                interstitialRenderer = InteractionRenderer("baidu", 0)
            }
        }
        //创建“插屏”广告渲染器失败
        if (interstitialRenderer == null) {
            (listener as AdvertiseInsertProc).onError(providerId, 0, "Render generator create failed")
            return
        }
        interstitialRenderer!!.renderInteraction(activity, slotId, placementId, listener)
    }

    /**
     * Here the listener must be an AdvertiseBaseView instead. For example "exit_dialog" maps to
     * render type 1 and the pop-up path, while any unlisted slot id maps to 0 and the banner
     * renderer.
     */
    override fun show(context: Context, slotId: String, container: ViewGroup, widthDp: Float, listener: AdListener) {
        val providerId = "baidu"
        val placementId = LayerConfig.getDetailLayer(slotId)
        if (placementId == null || placementId.isEmpty()) {
            (listener as AdvertiseBaseView).onError(providerId, 0, "Illegal Argument!")
            return
        }
        // These slots are shown as pop-up ads, all others as banners
        val renderType = when (slotId) {
            "baping", "forty_left", "air_left", "fifteen_left", "index_lowerLeft", "exit_dialog" -> 1
            else -> 0
        }
        when (renderType) {
            0 -> {
                //1.当前广告类型是“Banner”广告
                //2.如果“Banner”广告渲染器没有创建，创建一个
                synchronized(this) {
                    if (bannerRenderer == null) {
                        bannerRenderer = BannerRenderer("baidu", 0)
                    }
                }
                //创建“Banner”广告渲染器失败
                if (bannerRenderer == null) {
                    (listener as AdvertiseBaseView).onError(providerId, 0, "Render generator create failed")
                    return
                }
                bannerRenderer!!.renderBanner(context, slotId, placementId, container, listener)
            }
            1 -> {
                //1.当前广告类型是“插屏”的弹窗广告
                //2.如果“弹窗”广告渲染器没有创建，创建一个
                synchronized(this) {
                    if (popupRenderer == null) {
                        popupRenderer = InteractionRenderer("baidu", 1)
                    }
                }
                //创建“弹窗”广告渲染器失败
                if (popupRenderer == null) {
                    (listener as AdvertiseBaseView).onError(providerId, 0, "Render generator create failed")
                    return
                }
                // The pop-up path does not call a render method on popupRenderer. It repeats the
                // dislike check itself, reports code 1 when that check fires and otherwise returns
                // with no callback.
                if (context != null && placementId.isNotEmpty() && container != null) {
                    var dislike = true
                    if (slotId.isNotEmpty()) {
                        // Reads the dislike time stored per slot under
                        // "sp_advertise_click_dislike_<slotId>", with 0 when unset.
                        // DateUtils.isSameDay compares it with the current time.
                        val cdOver: Boolean = DateUtils.isSameDay(AppPrefs.instance.getLong("sp_advertise_click_dislike_$slotId", 0L), System.currentTimeMillis())
                        dislike = cdOver
                    }
                    if (dislike) {
                        (listener as AdvertiseBaseView).onError(popupRenderer!!.providerName, 1, "The user has clicked dislike in current day!")
                    }
                } else {
                    (listener as AdvertiseBaseView).onError(popupRenderer!!.providerName, 0, "Illegal Argument!")
                }
            }
            else -> {
                (listener as AdvertiseBaseView).onError(providerId, 3, "render type not match")
            }
        }
    }

    /**
     * Does nothing; ads are handled only when load or show runs.
     */
    override fun preload(slotId: String) {
    }
}
