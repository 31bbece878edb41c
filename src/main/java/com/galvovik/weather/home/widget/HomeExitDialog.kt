/*
 * Shows an exit confirmation dialog with an advertisement slot, confirm and cancel buttons, and a
 * close icon. requestAdvertiseAndShow builds an AdvertiseRotation from the stored policy, creates
 * the ad view and requests it. The dialog is shown as soon as requestAdvertise returns true,
 * without waiting for the ad to report that it has shown, and onInitializeView then adds the
 * stored ad view to its container. Button clicks dismiss first and then call the confirm or cancel
 * listener, and onDismiss forwards to an optional dismiss listener.
 */
package com.galvovik.weather.home.widget

import androidx.viewbinding.ViewBindings
import app.core.DataManager
import advertise.AdvertiseRotation
import android.content.DialogInterface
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
import com.galvovik.weather.advertise.concrete.AppExitAdvertiseView
import com.dordenia.common.app.KiiBaseDialog
import databinding.LayoutDialogRouteBackgroundBinding
import app.reflect.AppHelpers
import listener.AdvertiseListener
import app.log.AppLog
import prefs.AppPrefs

class HomeExitDialog : KiiBaseDialog<LayoutDialogRouteBackgroundBinding>() {

    // Dialog尺寸相关
    override fun getDialogWidth(): Int {
        // Leaves 26 dp on each side; at density 3 on a 1080 px screen the width is 1080 - 156 =
        // 924 px.
        return (AppHelpers.getScreenWidth() - AppHelpers.dpToPx(26f) * 2).toInt()
    }

    // Dialog相关变量数据
    private var mOnConfirmListener: View.OnClickListener? = null
    private var mOnCancelListener: View.OnClickListener? = null
    private var mOnDismissListener: DialogInterface.OnDismissListener? = null

    // 广告相关变量数据
    private var mAppExitAdView: AppExitAdvertiseView? = null

    override fun onDestroy() {
        super.onDestroy()
        // The ad view is released when the dialog is destroyed, not when it is dismissed.
        mAppExitAdView?.release()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base handling, so a caller-supplied listener learns of the dismissal.
        mOnDismissListener?.onDismiss(dialog)
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {
        binding.dlgExitConfirmTxt.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // Dismissal is requested before the listener runs, so the listener sees the dialog
                // already closing.
                dismissAllowingStateLoss()
                mOnConfirmListener?.onClick(v)
            }
        })
        binding.dlgExitCancelTxt.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dismissAllowingStateLoss()
                mOnCancelListener?.onClick(v)
            }
        })
        binding.dlgExitAdCloseIcon.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // The close icon counts as a cancel and calls the same listener.
                dismissAllowingStateLoss()
                mOnCancelListener?.onClick(v)
            }
        })
        // Adds nothing when no ad view was created, e.g. when the dialog is shown without
        // requestAdvertiseAndShow.
        mAppExitAdView?.let {
            binding.dlgExitAdViewContainer.addView(it)
        }
    }

    fun setDialogDismissListener(listener: DialogInterface.OnDismissListener?) {
        mOnDismissListener = listener
    }

    /**
     * Returns this so both button listeners can be set in one chained call.
     */
    fun setPositiveClickListener(listener: View.OnClickListener?): HomeExitDialog {
        mOnConfirmListener = listener
        return this
    }

    fun setNegativeClickListener(listener: View.OnClickListener?): HomeExitDialog {
        mOnCancelListener = listener
        return this
    }

    fun requestAdvertiseAndShow(activity: FragmentActivity?): Boolean {
        if (activity == null) {
            return false
        }
        return requestAdvertiseAndShow(activity, "exit_dialog")
    }

    private fun requestAdvertiseAndShow(activity: FragmentActivity, intervalPageName: String): Boolean {
        // An empty page key, a missing policy or one with no provider gives no rotation; that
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

        val adView = AppExitAdvertiseView(activity)
        adView.setAdvertiseStrategy(rotation)
        adView.setAdvertiseListener(object : AdvertiseListener {
            override fun onShow() {
                try {
                    if (isAdded) {
                        // When the ad appears the white background is hidden; the isAdded check
                        // skips this if the dialog is not attached.
                        binding.dlgExitWhiteBg.visibility = View.INVISIBLE
                    }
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
        // The margin equals half the width difference, 26 dp per side, which matches the dialog
        // width above.
        val margin = (AppHelpers.getScreenWidth() - getDialogWidth()) / 2f
        adView.setMarginLeftRight(margin)

        mAppExitAdView = adView
        // This result decides whether the dialog opens at all and is also returned to the caller.
        val isAdRequestSuccess = adView.requestAdvertise()
        if (isAdRequestSuccess) {
            show(activity.supportFragmentManager, "app_exit_dialog")
            // 记录该广告展示时间，并启动一个定时任务，到期后自动关闭弹窗
            if (intervalPageName.isNotEmpty()) {
                // Stores the current time under a key built from the page name, here
                // sp_ad_key_exit_dialog.
                AppPrefs.putLong("sp_ad_key_$intervalPageName", System.currentTimeMillis())
            }
            try {
                // Closes the dialog after 30 seconds if it is still attached.
                postRunnable(Runnable {
                    if (isAdded) {
                        dismissAllowingStateLoss()
                    }
                }, 30_000L)
            } catch (e: Throwable) {
                AppLog.error("Utils.runSafety", e)
            }
        }
        return isAdRequestSuccess
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): LayoutDialogRouteBackgroundBinding {
        // Inflated without attaching and added by hand when attachToRoot is true, so the inflated
        // root is returned rather than the container.
        val inflatedView = inflater.inflate(R.layout.layout_dialog_route_background, container, false)
            .apply {
                if (attachToRoot) {
                    container?.addView(this)
                }
            }

        var viewId = R.id.dlg_exit_ad_close_icon
        // Every required view that is missing from the layout raises a NullPointerException naming
        // its resource.
        val closeIcon = ViewBindings.findChildViewById<ImageView>(inflatedView, viewId)
            ?: throw NullPointerException("Missing required view with ID: ${inflatedView.resources.getResourceName(viewId)}")

        viewId = R.id.dlg_exit_ad_view_container
        val topContent = ViewBindings.findChildViewById<FrameLayout>(inflatedView, viewId)
            ?: throw NullPointerException("Missing required view with ID: ${inflatedView.resources.getResourceName(viewId)}")

        viewId = R.id.dlg_exit_cancel_txt
        val cancelTxt = ViewBindings.findChildViewById<TextView>(inflatedView, viewId)
            ?: throw NullPointerException("Missing required view with ID: ${inflatedView.resources.getResourceName(viewId)}")

        viewId = R.id.dlg_exit_confirm_txt
        val confirmTxt = ViewBindings.findChildViewById<TextView>(inflatedView, viewId)
            ?: throw NullPointerException("Missing required view with ID: ${inflatedView.resources.getResourceName(viewId)}")

        viewId = R.id.dlg_exit_white_bg
        val whiteBg = ViewBindings.findChildViewById<ImageView>(inflatedView, viewId)
            ?: throw NullPointerException("Missing required view with ID: ${inflatedView.resources.getResourceName(viewId)}")
        // The cast throws ClassCastException if the layout root is not a LinearLayout.
        val rootView = inflatedView as LinearLayout

        return LayoutDialogRouteBackgroundBinding(rootView, closeIcon, topContent, cancelTxt, confirmTxt, whiteBg)
    }
}
