/*
 * Shows a dialog with one centered text message, sized to its content. setToastTips only stores
 * the text, and onInitializeView copies it into the view, so the text must be set before that
 * runs; setting it later does not change the view.
 */
package com.dordenia.common.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dordenia.common.R
import com.dordenia.common.app.KiiBaseDialog
import ga.ToastTipLoadingBinding
import androidx.viewbinding.ViewBindings

class LoadingToast : KiiBaseDialog<ToastTipLoadingBinding>() {
    private var messageText: String? = null

    override fun onInitializeView(savedInstanceState: Bundle?) {
        binding.centerContent.text = messageText
    }

    fun setToastTips(text: String?) {
        messageText = text
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): ToastTipLoadingBinding {
        // The view is inflated with attachToParent false and added by hand below; when
        // attachToParent is true, container must be non-null or the !! throws.
        val view = inflater.inflate(R.layout.common_toast_tip_loading_layout, container, false)
        if (attachToParent) {
            container!!.addView(view)
        }
        // If the layout lacks this TextView, the exception names the missing ID's resource name
        // instead of failing later on a null view.
        val contentId = R.id.common_toast_tip_center_content
        val contentView = ViewBindings.findChildViewById<TextView>(view, contentId)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(contentId)
            )
        return ToastTipLoadingBinding(view as LinearLayout, contentView)
    }

    override fun getDialogWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT
}
