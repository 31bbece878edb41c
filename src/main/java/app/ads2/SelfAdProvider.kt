/*
 * Renders this app's own ads into a caller's container and reports each outcome through the
 * listener. show first checks its arguments and skips a slot that was disliked earlier the same
 * day. It then fetches the slot's data from DataManager and picks a view class by slot name, each
 * with its own click and dislike handlers. The new view replaces the container's children, and
 * success is reported as onLoadSuccess, then onShown. load always reports an error and preload
 * does nothing, so only show puts an ad on screen.
 */
package app.ads2

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import advertise.callback.SelfAdBigImageClickListener
import advertise.callback.SelfAdImageTextClickListener
import advertise.callback.SelfAdLowerLeftClickListener
import app.ad.AdListener
import app.ad.AdProvider
import advertise.insert.AdvertiseInsertProc
import app.core.DataManager
import date.DateUtils
import app.image.ImageLoader
import prefs.AppPrefs
import com.galvovik.weather.advertise.AdvertiseBaseView
import com.galvovik.weather.advertise.provider.AdResponseType
import com.galvovik.weather.advertise.provider.self.view.SelfAdBapingView
import com.galvovik.weather.advertise.provider.self.view.SelfAdBigImageView
import com.galvovik.weather.advertise.provider.self.view.SelfAdExitView
import com.galvovik.weather.advertise.provider.self.view.SelfAdImageTextView
import com.galvovik.weather.advertise.provider.self.view.SelfAdLowerLeftView

/**
 * 自有广告
 */
class SelfAdProvider : AdProvider {

    /**
     * Every error and success report in this provider uses this same "zalnevan" id.
     */
    override fun getSlotId(): String {
        return "zalnevan"
    }

    /**
     * Interaction ads are refused here: the listener must be an AdvertiseInsertProc, and it gets
     * error code 0 on every call.
     */
    override fun load(activity: Activity, slot: String, listener: AdListener) {
        (listener as AdvertiseInsertProc).onError("zalnevan", 0, "self not support interaction ad")
    }

    /**
     * The listener must be an AdvertiseBaseView, since every report casts it. Error codes are 0
     * for bad arguments, missing data or a thrown exception, 1 for a same-day dislike, and 3 for a
     * slot name with no view.
     */
    override fun show(context: Context, slot: String, container: ViewGroup, widthPercent: Float, listener: AdListener) {
        // 参数不正确
        if (context == null || slot.isNullOrEmpty() || container == null) {
            (listener as AdvertiseBaseView).onError("zalnevan", 0, "Illegal Argument!")
            return
        }

        // 当天有点击Dislike则不再显示该类型的广告
        val millis = AppPrefs.getLong("sp_advertise_click_dislike_" + slot, 0L)
        // The dislike time is stored per slot under a key built from the slot name, so disliking
        // one slot leaves the others showing. The default 0 stands for no recorded dislike.
        if (DateUtils.isSameDay(millis, System.currentTimeMillis())) {
            (listener as AdvertiseBaseView).onError("zalnevan", 1, "The user has clicked dislike in current day!")
            return
        }

        // 获取自有广告对象
        val data = DataManager.instanceForAd.getAdSelf(slot)
        // With no data for the slot, nothing is added and the container keeps whatever it already
        // held.
        if (data == null) {
            (listener as AdvertiseBaseView).onError("zalnevan", 0, "no self advertise!")
            return
        }

        // 生成View
        val defaultImageRes = 2131492871
        // Slot names must match exactly: "air_left" yields a SelfAdLowerLeftView, "index_bottom"
        // yields a SelfAdBigImageView, and any unlisted name falls to null. The "baping" and
        // "exit_dialog" views fill themselves through bind, and no dislike listener is set for
        // them here.
        val view = when (slot) {
            "baping" -> SelfAdBapingView(context).apply {
                bind(data, listener)
            }

            "exit_dialog" -> SelfAdExitView(context).apply {
                bind(data, listener)
            }

            "forty_left",
            "air_left",
            "fifteen_left",
            "index_lowerLeft" -> SelfAdLowerLeftView(context).apply {
                // The dislike handler for this branch hides the container and also calls the
                // listener's onClick. The image-text branch below only hides the container.
                advertiseNameKey = slot
                // 图片
                ImageLoader.loadImage(binding.advertiseNativeImageView, data.imageUrl, defaultImageRes, defaultImageRes)
                // 标题
                binding.advertiseTitleView.text = data.title
                // 点击区域
                setOnClickListener(SelfAdLowerLeftClickListener(listener, data, this))
                // 右上角关闭点击
                dislikeListener = AdViewHideCallback(container, listener)
            }

            "air_above48hours",
            "index_below24hours",
            "detail_above24hours" -> SelfAdImageTextView(context).apply {
                // The dislike handler for this branch only hides the container and reports nothing
                // to the listener.
                advertiseNameKey = slot
                // 图片
                ImageLoader.loadImage(binding.advertiseCommonImageView, data.imageUrl, defaultImageRes, defaultImageRes)
                // 标题
                binding.advertiseTitleView.text = data.title
                // 描述
                binding.advertiseDescView.text = data.desc ?: ""
                // 类型：下载、查看
                if (data.isDownload) {
                    // The action label and icon follow isDownload, and the big-image branch makes
                    // the same choice.
                    binding.advertiseActionView.text = "立即下载"
                    binding.advertiseActionIconView.setImageResource(2131492867)
                } else {
                    binding.advertiseActionView.text = "立即查看"
                    binding.advertiseActionIconView.setImageResource(2131492870)
                }
                // 点击区域
                setOnClickListener(SelfAdImageTextClickListener(listener, data, this))
                // 右上角关闭点击
                dislikeListener = AdViewHideAction(container)
            }

            "air_bottom",
            "index_bottom",
            "detail_bottom" -> SelfAdBigImageView(context).apply {
                // The dislike handler for this branch hides the container and calls the listener's
                // onClick, as the lower-left branch does.
                advertiseNameKey = slot
                // 图片
                ImageLoader.loadImage(binding.advertiseCommonImageView, data.imageUrl, defaultImageRes, defaultImageRes)
                // 标题
                binding.advertiseTitleView.text = data.title
                // 描述
                binding.advertiseDescView.text = data.desc ?: ""
                // 类型：下载、查看
                if (data.isDownload) {
                    binding.advertiseActionView.text = "立即下载"
                    binding.advertiseActionIconView.setImageResource(2131492867)
                } else {
                    binding.advertiseActionView.text = "立即查看"
                    binding.advertiseActionIconView.setImageResource(2131492870)
                }
                // 点击区域
                setOnClickListener(SelfAdBigImageClickListener(listener, data, this))
                // 右上角关闭点击
                dislikeListener = AdViewHideNotifier(container, listener)
            }

            else -> null
        }

        // 没有有效的视图
        if (view == null) {
            (listener as AdvertiseBaseView).onError("zalnevan", 3, "render self view error!")
            // Returning here leaves the container's visibility and children unchanged.
            return
        }

        // 刷新视图
        try {
            // Visibility is restored before the add, because an earlier dislike handler may have
            // set this container to GONE.
            container.visibility = View.VISIBLE
            // Earlier children are removed first, so the container holds only the new ad view.
            container.removeAllViews()
            // Lower-left slots wrap their content in both directions. Every other slot, including
            // "baping" and "exit_dialog", spans the container's width.
            val lp = when (slot) {
                "forty_left",
                "air_left",
                "fifteen_left",
                "index_lowerLeft" -> {
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                } else -> {
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }
            // onLoadSuccess and onShown follow the add; a throw here or in either callback is
            // reported as code 0 with the exception's message.
            container.addView(view, lp)
            (listener as AdvertiseBaseView).onLoadSuccess("zalnevan", AdResponseType.AD_TYPE_IMAGE)
            (listener as AdvertiseBaseView).onShown("zalnevan")
        } catch (throwable: Throwable) {
            (listener as AdvertiseBaseView).onError("zalnevan", 0, throwable.message.toString())
        }
    }

    /**
     * Nothing is preloaded, because show fetches the slot data itself on each call.
     */
    override fun preload(slot: String) {
    }
}
