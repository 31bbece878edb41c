/*
 * Shows the notification tip in a card-style dialog. inflateBinding requires six child views and
 * returns an ItemCardBinding built from them. onInitializeView wires the two image views to
 * onDismiss and the title text to onConfirm. Every tap closes the dialog after the callback. The
 * subtitle, extra and footer texts get no handlers; they are looked up only so that the binding is
 * complete.
 */
package com.galvovik.weather.module.notify.widget

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.galvovik.weather.R
import com.dordenia.common.app.KiiBaseDialog
import app.binding2.ItemCardBinding
import ui.click.DebouncedClickListener
import app.reflect.AppHelpers

/**
 * 通知提示弹框
 */
class NotificationTipDialog : KiiBaseDialog<ItemCardBinding>() {
    /**
     * Checked at click time; when it is null, taps only close the dialog.
     */
    private var mNotificationDialogListener: OnNotificationActionListener? = null
    override fun onInitializeView(savedInstanceState: Bundle?) {
        // Both image views lead to the same dismiss callback, so either one counts as declining.
        binding.iconImage.setOnClickListener(object : DebouncedClickListener() {
            public override fun onDebouncedClick(v: View?) {
                if (mNotificationDialogListener != null) {
                    mNotificationDialogListener!!.onDismiss()
                }
                dismissAllowingStateLoss()
            }
        })
        // This is the same dismiss path as the first image view.
        binding.icon2Image.setOnClickListener(object : DebouncedClickListener() {
            public override fun onDebouncedClick(v: View?) {
                if (mNotificationDialogListener != null) {
                    mNotificationDialogListener!!.onDismiss()
                }
                dismissAllowingStateLoss()
            }
        })
        // The title text is the only view that reports onConfirm.
        binding.titleText.setOnClickListener(object : DebouncedClickListener() {
            public override fun onDebouncedClick(v: View?) {
                if (mNotificationDialogListener != null) {
                    mNotificationDialogListener!!.onConfirm()
                }
                dismissAllowingStateLoss()
            }
        })
    }

    override fun getDialogWidth(): Int {
        // The width is the screen width minus a 45dp margin on each side, so it has the same width
        // as the location dialogs.
        return (AppHelpers.getScreenWidth() - 2 * AppHelpers.dpToPx(45f)).toInt()
    }

    fun setOnNotificationDialogListener(onNotificationDialogListener: OnNotificationActionListener?) {
        mNotificationDialogListener = onNotificationDialogListener
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): ItemCardBinding {
        val dialogView = inflater.inflate(R.layout.dialog_notification_tip, container, false)
        // When attachToRoot is set, the container must be non-null, because it receives the view
        // here.
        if (attachToRoot) container!!.addView(dialogView)
        // The six lookups are nested, so the first null stops the chain. id still holds that
        // view's id, which the error message below reports.
        var id = R.id.icon_image
        val iconImage = ViewBindings.findChildViewById<View>(dialogView, id) as ImageView?
        if (iconImage != null) {
            id = R.id.icon2_image
            val icon2Image = ViewBindings.findChildViewById<View>(dialogView, id) as ImageView?
            if (icon2Image != null) {
                id = R.id.title_text
                val titleText = ViewBindings.findChildViewById<View>(dialogView, id) as TextView?
                if (titleText != null) {
                    id = R.id.subtitle_text
                    val subtitleText = ViewBindings.findChildViewById<View>(dialogView, id) as TextView?
                    if (subtitleText != null) {
                        id = R.id.extra_text
                        val extraText = ViewBindings.findChildViewById<View>(dialogView, id) as TextView?
                        if (extraText != null) {
                            id = R.id.footer_text
                            val footerText = ViewBindings.findChildViewById<View>(dialogView, id) as TextView?
                            if (footerText != null) {
                                // The root must be a RelativeLayout, and the arguments must follow
                                // the constructor's order.
                                return ItemCardBinding(dialogView as RelativeLayout, iconImage, icon2Image,
                                    titleText, subtitleText, extraText, footerText)
                            }
                        }
                    }
                }
            }
        }
        // Reached when any one of the six views is missing from the layout.
        val missingId = dialogView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    /**
     * Both callbacks run just before the dialog dismisses itself, so the listener does not need to
     * close it.
     */
    interface OnNotificationActionListener {
        fun onDismiss()
        fun onConfirm()
    }
}
