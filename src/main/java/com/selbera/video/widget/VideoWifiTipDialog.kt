/*
 * A confirm/cancel dialog whose two buttons each dismiss it, allowing state loss, and then call
 * the matching method of the registered WifiTipDialogListener. WeatherVideoActivity shows it
 * before playback on a cellular network.
 */
package com.selbera.video.widget

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import binding.WifiTipDialogBinding
import ui.click.DebouncedClickListener
import com.selbera.video.R
import com.dordenia.common.app.KiiBaseDialog
import app.reflect.AppHelpers

class VideoWifiTipDialog : KiiBaseDialog<WifiTipDialogBinding>() {

    interface WifiTipDialogListener {
        fun onConfirm()
        fun onCancel()
    }

    override fun inflateBinding(
        inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean
    ): WifiTipDialogBinding {
        // Inflated with the parent only for layout parameters; it is attached manually when
        // requested, and the !! means a null parent with attachToParent true throws.
        val view = inflater.inflate(R.layout.video_dialog_wifi_tips_layout, parent, false)
        if (attachToParent) {
            parent!!.addView(view)
        }
        // missingId tracks the view being looked up, cancel first and then confirm, so the
        // exception names the first one missing.
        var missingId = R.id.video_dialog_button_cancel_view
        val btnCancel = ViewBindings.findChildViewById<View>(view, missingId) as TextView?
        if (btnCancel != null) {
            missingId = R.id.video_dialog_button_confirm_view
            val btnConfirm = ViewBindings.findChildViewById<View>(view, missingId) as TextView?
            if (btnConfirm != null) {
                return WifiTipDialogBinding(view as LinearLayout, btnCancel, btnConfirm)
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    /**
     * Screen width minus dpToPx(80f): for example, if that conversion gives 240 on a 1080-px
     * screen, the width is 840.
     */
    override fun getDialogWidth(): Int = (AppHelpers.getScreenWidth() - AppHelpers.dpToPx(80f)).toInt()

    override fun onInitializeView(savedInstanceState: Bundle?) {

        binding.btnCancel.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // Dismissal comes before the callback, so the listener runs with the dialog
                // already dismissing.
                dismissAllowingStateLoss()
                mOnWifiTipDialogListener?.onCancel()
            }
        })

        binding.btnConfirm.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dismissAllowingStateLoss()
                mOnWifiTipDialogListener?.onConfirm()
            }
        })
    }

    /**
     * May stay null; the buttons then only dismiss the dialog.
     */
    private var mOnWifiTipDialogListener: WifiTipDialogListener? = null
    fun setOnWifiTipDialogListener(listener: WifiTipDialogListener?) {
        mOnWifiTipDialogListener = listener
    }
}
