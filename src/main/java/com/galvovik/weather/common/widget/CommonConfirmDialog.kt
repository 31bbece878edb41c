/*
 * A single-button dialog, 280 dp wide, with a title, content text and a confirm button.
 * onInitializeView applies the stored strings only when they are non-null and non-empty, so
 * otherwise the layout's own texts stay. The setters must therefore run before the view is
 * initialized. The confirm button only dismisses the dialog and reports no result.
 */
package com.galvovik.weather.common.widget

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding2.ConfirmDialogBinding
import ui.click.DebouncedClickListener
import com.galvovik.weather.R
import com.dordenia.common.app.KiiBaseDialog
import app.reflect.AppHelpers

class CommonConfirmDialog : KiiBaseDialog<ConfirmDialogBinding>() {
    // <editor-fold defaultstate="collapsed" desc="私有成员">
    private var mTitleString: String? = null
    private var mContentString: String? = null
    private var mConfirmString: String? = null
    // </editor-fold>

    override fun getDialogWidth(): Int {
        // Converts 280 dp to pixels through AppHelpers, truncated to Int.
        return AppHelpers.dpToPx(280.0f).toInt()
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {
        val binding = binding
        // A null or empty string leaves the layout's text in place.
        if (!mTitleString.isNullOrEmpty()) {
            binding.titleView.text = mTitleString
        }
        if (!mContentString.isNullOrEmpty()) {
            binding.contentView.text = mContentString
        }
        if (!mConfirmString.isNullOrEmpty()) {
            binding.confirmView.text = mConfirmString
        }

        binding.confirmView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // Dismisses without throwing even if the fragment's state has already been saved.
                dismissAllowingStateLoss()
            }
        })
    }

    fun setConfirmString(confirmString: String?) {
        mConfirmString = confirmString
    }

    fun setContentString(contentString: String?) {
        mContentString = contentString
    }

    fun setTitleString(titleString: String?) {
        mTitleString = titleString
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToContainer: Boolean
    ): ConfirmDialogBinding {
        // Inflates unattached, then looks up the three children in order; missingId names the
        // first one missing.
        val view = inflater.inflate(R.layout.confirm_dialog, container, false)
        if (attachToContainer) {
            // The !! assumes a container is passed whenever attachToContainer is true.
            container!!.addView(view)
        }
        // 逐个查找必需的子View, 缺失时抛出异常
        var missingId = 2131231058
        val confirmView = ViewBindings.findChildViewById<View>(view, 2131231058) as TextView?
        if (confirmView != null) {
            missingId = 2131231059
            val contentView = ViewBindings.findChildViewById<View>(view, 2131231059) as TextView?
            if (contentView != null) {
                missingId = 2131231060
                val titleView = ViewBindings.findChildViewById<View>(view, 2131231060) as TextView?
                if (titleView != null) {
                    // The root must be a ConstraintLayout, or this cast throws.
                    return ConfirmDialogBinding(view as ConstraintLayout, confirmView, contentView, titleView)
                }
            }
        }
        // Turns the missing ID into its resource name for the error message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
