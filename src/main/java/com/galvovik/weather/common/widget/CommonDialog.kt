/*
 * A two-button dialog configured through chaining setters, each of which returns the same dialog.
 * onInitializeView applies the settings once. A null title or null button labels fall back to the
 * tips, sure and cancel string resources, while the content is set as given. Clicks are debounced
 * and passed to the stored handlers, and nothing here dismisses the dialog on a click.
 */
package com.galvovik.weather.common.widget

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.binding2.CommonDialogBinding
import ui.click.DebouncedClickListener
import com.galvovik.weather.R
import com.dordenia.common.app.KiiBaseDialog
import util.ResourceUtils

class CommonDialog : KiiBaseDialog<CommonDialogBinding>() {
    // <editor-fold defaultstate="collapsed" desc="成员变量">
    private var mPositiveString: String? = null
    private var mNegativeString: String? = null
    private var mTitleString: String? = null
    private var mContentString: String? = null
    /**
     * Either handler may be null, in which case its button click does nothing.
     */
    private var mPositiveClickListener: View.OnClickListener? = null
    private var mNegativeClickListener: View.OnClickListener? = null

    /**
     * The negative button is shown unless setShowNegativeButton(false) is called before view
     * initialization.
     */
    private var mShowNegativeButton = true
    // </editor-fold>

    override fun onInitializeView(savedInstanceState: Bundle?) {
        val binding = binding
        binding.positiveView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // The handler receives the clicked view.
                mPositiveClickListener?.onClick(v)
            }
        })
        binding.negativeView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                mNegativeClickListener?.onClick(v)
            }
        })

        // Only null falls back to the resource; an empty string is shown as is.
        binding.titleView.text = if (mTitleString != null) mTitleString else ResourceUtils.getString(R.string.tips)
        binding.contentView.text = mContentString
        binding.positiveView.text = if (mPositiveString != null) mPositiveString else ResourceUtils.getString(R.string.sure)
        binding.negativeView.text = if (mNegativeString != null) mNegativeString else ResourceUtils.getString(R.string.cancel)
        // GONE also removes the button from the layout, not just from sight.
        binding.negativeView.visibility = if (mShowNegativeButton) View.VISIBLE else View.GONE
    }

    /**
     * Returns this so calls chain, for example
     * CommonDialog().setTitleString(a).setContentString(b).
     */
    fun setContentString(contentString: String?): CommonDialog {
        mContentString = contentString
        return this
    }

    fun setNegativeClickListener(negativeClickListener: View.OnClickListener?): CommonDialog {
        mNegativeClickListener = negativeClickListener
        return this
    }

    fun setNegativeString(negativeString: String?): CommonDialog {
        mNegativeString = negativeString
        return this
    }

    fun setPositiveClickListener(positiveClickListener: View.OnClickListener?): CommonDialog {
        mPositiveClickListener = positiveClickListener
        return this
    }

    fun setPositiveString(positiveString: String?): CommonDialog {
        mPositiveString = positiveString
        return this
    }

    fun setShowNegativeButton(showNegativeButton: Boolean): CommonDialog {
        mShowNegativeButton = showNegativeButton
        return this
    }

    fun setTitleString(titleString: String?): CommonDialog {
        mTitleString = titleString
        return this
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToContainer: Boolean
    ): CommonDialogBinding {
        // Inflates unattached, then checks the four children in order; missingId names the first
        // one missing.
        val view = inflater.inflate(R.layout.common_dialog, container, false)
        if (attachToContainer) {
            // The !! assumes a container is passed whenever attachToContainer is true.
            container!!.addView(view)
        }
        // 逐个查找必需的子View, 缺失时抛出异常
        var missingId = 2131231061
        val contentView = ViewBindings.findChildViewById<View>(view, 2131231061) as TextView?
        if (contentView != null) {
            missingId = 2131231062
            val titleView = ViewBindings.findChildViewById<View>(view, 2131231062) as TextView?
            if (titleView != null) {
                missingId = 2131231147
                val negativeView = ViewBindings.findChildViewById<View>(view, 2131231147) as TextView?
                if (negativeView != null) {
                    missingId = 2131231148
                    val positiveView = ViewBindings.findChildViewById<View>(view, 2131231148) as TextView?
                    if (positiveView != null) {
                        // The root must be a LinearLayout, or this cast throws.
                        return CommonDialogBinding(view as LinearLayout, contentView, titleView, negativeView, positiveView)
                    }
                }
            }
        }
        // Turns the missing ID into its resource name for the error message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
