/*
 * Shows the prompt to turn on location services, a two-button dialog that follows the same pattern
 * as the permission dialog. inflateBinding checks that the cancel and confirm views exist in the
 * layout and returns a TwoTextItemBinding. onInitializeView then makes the binding's first text
 * report onDismiss and its second text report onConfirm to the stored listener. Each tap closes
 * the dialog after the callback runs.
 */
package com.galvovik.weather.module.locate.widget

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.galvovik.weather.R
import com.dordenia.common.app.KiiBaseDialog
import app.binding2.TwoTextItemBinding
import ui.click.DebouncedClickListener
import app.reflect.AppHelpers

/**
 * 定位服务提示弹框
 */
class LocationServiceDialog : KiiBaseDialog<TwoTextItemBinding>() {
    /**
     * Optional; the click handlers test it for null every time, so clearing it later only silences
     * the callbacks.
     */
    private var mOnLocationDialogListener: OnServiceActionListener? = null
    override fun onInitializeView(savedInstanceState: Bundle?) {
        // A debounced listener is used so that quick repeated taps do not deliver the callback
        // more than once.
        binding.firstText.setOnClickListener(object : DebouncedClickListener() {
            public override fun onDebouncedClick(v: View?) {
                if (mOnLocationDialogListener != null) {
                    mOnLocationDialogListener!!.onDismiss()
                }
                dismissAllowingStateLoss()
            }
        })
        // The confirm path has the same shape as the dismiss path above: the callback first, then
        // the dialog closes.
        binding.secondText.setOnClickListener(object : DebouncedClickListener() {
            public override fun onDebouncedClick(v: View?) {
                if (mOnLocationDialogListener != null) {
                    mOnLocationDialogListener!!.onConfirm()
                }
                dismissAllowingStateLoss()
            }
        })
    }

    override fun getDialogWidth(): Int {
        // The dialog width is the screen width minus 45dp on each side, truncated to whole pixels.
        return (AppHelpers.getScreenWidth() - 2 * AppHelpers.dpToPx(45f)).toInt()
    }

    fun setOnLocationDialogListener(onLocationDialogListener: OnServiceActionListener?) {
        mOnLocationDialogListener = onLocationDialogListener
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): TwoTextItemBinding {
        val dialogView = inflater.inflate(R.layout.dialog_location_service, container, false)
        // A non-null container is required when attachToRoot is true.
        if (attachToRoot) container!!.addView(dialogView)
        // The lookups run in order, and id is updated before each one, so a failure reports the
        // exact view that is missing.
        var id = R.id.location_enable_cancel
        val firstText = ViewBindings.findChildViewById<View>(dialogView, id) as TextView?
        if (firstText != null) {
            id = R.id.location_enable_confirm
            val second_text = ViewBindings.findChildViewById<View>(dialogView, id) as TextView?
            if (second_text != null) {
                // The root view must be a LinearLayout for this cast to succeed.
                return TwoTextItemBinding(dialogView as LinearLayout, firstText, second_text)
            }
        }
        // Reached only when one of the two lookups returned null.
        val missingId = dialogView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    interface OnServiceActionListener {
        fun onDismiss()
        fun onConfirm()
    }
}
