/*
 * Shows the location-permission explanation as a dialog with two text buttons, each of which
 * notifies an optional listener and then closes the dialog. inflateBinding inflates the layout,
 * looks up the cancel and confirm views and wraps them in a TwoTextBinding. onInitializeView puts
 * debounced click handlers on that binding's two texts. The listener is read only when a click
 * happens, so it can be set at any time before the user taps.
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
import app.binding2.TwoTextBinding
import ui.click.DebouncedClickListener
import app.reflect.AppHelpers

/**
 * 权限申请说明对话框
 */
class LocationPermissionDialog : KiiBaseDialog<TwoTextBinding>() {
    /**
     * Null is allowed: a click then closes the dialog without notifying anyone.
     */
    private var mOnLocationDialogListener: OnPermissionActionListener? = null

    override fun onInitializeView(savedInstanceState: Bundle?) {
        // The first text reports onDismiss before closing, and the second reports onConfirm. The
        // listener is always called before dismissAllowingStateLoss, so a listener still sees the
        // dialog open.
        binding.firstText.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                if (mOnLocationDialogListener != null) {
                    mOnLocationDialogListener!!.onDismiss()
                }
                dismissAllowingStateLoss()
            }
        })
        binding.secondText.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                if (mOnLocationDialogListener != null) {
                    mOnLocationDialogListener!!.onConfirm()
                }
                dismissAllowingStateLoss()
            }
        })
    }

    override fun getDialogWidth(): Int {
        // The width leaves a 45dp margin on each side. For example, on a 1080-pixel screen where
        // dpToPx(45f) is 135, the width is 1080 − 270 = 810.
        return (AppHelpers.getScreenWidth() - 2 * AppHelpers.dpToPx(45f)).toInt()
    }

    fun setOnLocationDialogListener(onLocationDialogListener: OnPermissionActionListener?) {
        mOnLocationDialogListener = onLocationDialogListener
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): TwoTextBinding {
        val dialogView = inflater.inflate(R.layout.dialog_location_permission, container, false)
        // The view is inflated unattached and added by hand only when attachToRoot is set; a null
        // container in that case throws from the !!.
        if (attachToRoot) container!!.addView(dialogView)
        // id always holds the view currently being looked up, so the error below names the first
        // missing view.
        var id = R.id.location_permission_cancel
        var firstText = ViewBindings.findChildViewById<View>(dialogView, id) as TextView?
        if (firstText != null) {
            id = R.id.location_permission_confirm
            val secondText = ViewBindings.findChildViewById<View>(dialogView, id) as TextView?
            if (secondText != null) {
                // The layout's root must be a LinearLayout, or this cast throws.
                return TwoTextBinding(dialogView as LinearLayout, firstText, secondText)
            }
        }
        // getResourceName turns the numeric id into a readable name for the exception message.
        val missingId = dialogView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    interface OnPermissionActionListener {
        fun onDismiss()
        fun onConfirm()
    }
}
