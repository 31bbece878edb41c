/*
 * Shows an advertisement dialog only after its ad view reports that it has shown.
 * requestAdvertiseAndShow builds an AdvertiseRotation from the stored ad policy, creates the ad
 * view and keeps it in mAdvertiseView. onShow then displays the dialog, and onInitializeView
 * places the kept view into its container, so the request must come first. An optional countdown
 * can stand in for the close icon, and 30 second timers dismiss the dialog if it is still open.
 */
package com.galvovik.weather.home.widget

import androidx.viewbinding.ViewBindings
import app.core.DataManager
import advertise.AdvertiseRotation
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import ui.click.DebouncedClickListener
import com.galvovik.weather.R
import com.galvovik.weather.advertise.concrete.BaPingAdvertiseView
import com.dordenia.common.app.KiiBaseDialog
import databinding.LayoutDialogBapingAdBinding
import app.reflect.AppHelpers
import listener.AdvertiseListener
import app.log.AppLog
import prefs.AppPrefs

/**
 * 广告弹窗
 */
class BaPingAdDialog : KiiBaseDialog<LayoutDialogBapingAdBinding>() {

    private var mAdvertiseView: BaPingAdvertiseView? = null
    private var mCloseView: View? = null
    private var mCountView: TextView? = null
    /**
     * The countdown starts at 4: ticks one second apart show 4, 3, 2 and 1, and the next tick
     * finds 0, reveals the close icon and schedules dismissal 30 seconds later.
     */
    private var mCurrentLeftSeconds = 4 // 倒计时剩余秒数

    private val mCloseRunnable = Runnable { dismissAllowingStateLoss() }
    private val mCountDownRunnable = Runnable {
        if (mCurrentLeftSeconds <= 0) {
            showAdCloseView()
            postRunnable(mCloseRunnable, 30_000L)
        } else {
            mCountView?.text = mCurrentLeftSeconds.toString()
            mCurrentLeftSeconds--
            startNextCountDown()
        }
    }

    private fun showAdCloseView() {
        mCloseView?.visibility = View.VISIBLE
        mCountView?.visibility = View.GONE
    }

    private fun showAdCountView() {
        mCloseView?.visibility = View.GONE
        mCountView?.visibility = View.VISIBLE
    }

    private fun startNextCountDown() {
        postRunnable(mCountDownRunnable, 1_000L)
    }


    override fun getDialogWidth(): Int {
        // Leaves a 30 dp gap overall, 15 dp per side; at a density of 3 on a 1080 px screen the
        // width is 1080 - 90 = 990 px.
        return (AppHelpers.getScreenWidth() - AppHelpers.dpToPx(30f)).toInt()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ad view kept from the request is released when the dialog is destroyed.
        mAdvertiseView?.release()
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {
        mAdvertiseView?.let {
            binding.appBapingAdvertiseContainer.addView(
                it,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }

        mCloseView = binding.dlgBapingAdCloseIcon
        mCloseView?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dismissAllowingStateLoss()
            }
        })
        // The countdown runs only when this preference is true; otherwise mCountView stays null
        // and the close and count views keep the visibility set in the layout.
        if (AppPrefs.getBoolean("enable_advertise_baping_show_count_down_key", false)) {
            mCountView = binding.dlgBapingAdCountTxt
            showAdCountView()
            postRunnable(mCountDownRunnable)
        }
    }

    fun requestAdvertiseAndShow(activity: FragmentActivity?): Boolean {
        if (activity == null) {
            return false
        }
        return requestAdvertiseAndShow(activity, "baping")
    }

    private fun requestAdvertiseAndShow(activity: FragmentActivity, intervalPageName: String): Boolean {
        // An empty page key, a missing policy or a policy with no provider gives no rotation; that
        // case, or a rotation without ads, returns false before any view is built.
        val rotation = if (intervalPageName.isEmpty()) {
            null
        } else {
            val adPolicy = DataManager.INSTANCE.pickAdPolicy(intervalPageName)
            if (adPolicy != null && adPolicy.hasAnyProvider()) AdvertiseRotation(adPolicy, null) else null
        }
        if (rotation == null || !rotation.hasAds()) {
            return false
        }

        val adView = BaPingAdvertiseView(activity)
        adView.setAdvertiseStrategy(rotation)
        adView.setAdvertiseListener(object : AdvertiseListener {
            override fun onShow() {
                try {
                    // The dialog opens only here, so an ad that never shows never opens it; the
                    // show time is then stored under a key built from the page name.
                    show(activity.supportFragmentManager, "baping_ad_dialog")
                    if (intervalPageName.isNotEmpty()) {
                        AppPrefs.putLong("sp_ad_key_$intervalPageName", System.currentTimeMillis())
                    }

                    // 兜底逻辑：30秒后自动关闭弹窗
                    postRunnable(Runnable {
                        dismissAllowingStateLoss()
                    }, 30_000L)
                } catch (e: Throwable) {
                    AppLog.error("Utils.runSafety", e)
                }
            }

            override fun onError() {
                try {
                    dismissAllowingStateLoss()
                } catch (e: Throwable) {
                    AppLog.error("Utils.runSafety", e)
                }
            }

            override fun onClose() {
                try {
                    dismissAllowingStateLoss()
                } catch (e: Throwable) {
                    AppLog.error("Utils.runSafety", e)
                }
            }

            override fun onClick() {
            }

            override fun onRelease() {
            }
        })
        // Providers other than the one slot id checked here get side margins equal to half the
        // width difference, 15 dp each with the width above.
        val currentProvider = rotation.next()
        if (currentProvider?.getSlotId() != "baidu") {
            val margin = (AppHelpers.getScreenWidth() - getDialogWidth()) / 2f
            adView.setMarginLeftRight(margin)
        }

        mAdvertiseView = adView
        // mAdvertiseView must be set before the request, because the dialog shown from onShow
        // reads it in onInitializeView.
        return adView.requestAdvertise()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): LayoutDialogBapingAdBinding {
        // Inflated without attaching so the root can be cast below; it is added to the container
        // by hand only when attachToRoot is true.
        val rootView = inflater.inflate(R.layout.layout_dialog_baping_ad, container, false)
        if (attachToRoot) {
            container?.addView(rootView)
        }

        var viewId = R.id.app_baping_advertise_container
        // Each required view that is missing from the layout raises a NullPointerException naming
        // its resource.
        val adContainer = ViewBindings.findChildViewById<FrameLayout>(rootView, viewId)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(viewId)}")

        viewId = R.id.dlg_baping_ad_close_icon
        val closeIcon = ViewBindings.findChildViewById<ImageView>(rootView, viewId)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(viewId)}")

        viewId = R.id.dlg_baping_ad_count_txt
        val countTxt = ViewBindings.findChildViewById<TextView>(rootView, viewId)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(viewId)}")

        return LayoutDialogBapingAdBinding(rootView as LinearLayout, adContainer, closeIcon, countTxt)
    }
}
