/*
 * Provides a configurable dialog with a title, content, header image and two buttons. Setters
 * store values in fields and mostly return the dialog for chaining. onInitializeView reads those
 * fields once to fill the views, so values set after it has run are not shown. Each button runs
 * its listener and then dismisses the dialog. inflateBinding looks up every required child view
 * and throws, naming the first one that is missing.
 */
package com.zalnevan.uc.widget

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.CardBinding
import ui.click.DebouncedClickListener
import com.zalnevan.jbui.round.JBUIRoundTextView
import com.zalnevan.uc.R
import com.dordenia.common.app.KiiBaseDialog
import util.ResourceUtils

class JBUserCommonDialog : KiiBaseDialog<CardBinding>() {

    /**
     * 标题。
     */
    private var mTitleString: String? = null
    /**
     * 内容。
     */
    private var mContentString: CharSequence? = null
    /**
     * Gravity applied to the content text; it changes only through setContentString.
     */
    private var mContentGravity = Gravity.CENTER
    /**
     * 确认按钮文本。
     */
    private var mPositiveString: String? = null
    /**
     * 取消按钮文本。
     */
    private var mNegativeString: String? = null

    /**
     * 正向按钮点击事件。
     */
    private var mPositiveClickListener: View.OnClickListener? = null

    /**
     * 反向按钮点击事件。
     */
    private var mNegativeClickListener: View.OnClickListener? = null

    /**
     * 头部图。
     */
    @DrawableRes
    private var mImageResource = 0

    override fun onInitializeView(savedInstanceState: Bundle?) {
        // The secondary button carries the positive listener and text; dismissal follows the
        // listener call, so a listener cannot keep the dialog open.
        binding.secondaryButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                mPositiveClickListener?.onClick(view)
                dismissAllowingStateLoss()
            }
        })

        binding.primaryButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                mNegativeClickListener?.onClick(view)
                dismissAllowingStateLoss()
            }
        })

        // A value of 0 means no image, and then the icon and the divider are hidden together.
        if (mImageResource != 0) {
            binding.iconView.visibility = View.VISIBLE
            binding.divider.visibility = View.VISIBLE
            binding.iconView.setImageResource(mImageResource)
        } else {
            binding.iconView.visibility = View.GONE
            binding.divider.visibility = View.GONE
        }

        binding.subtitleText.apply {
            // Only null falls back to the resource default; an empty string is kept and shows as
            // blank.
            text = mTitleString ?: ResourceUtils.getString(R.string.jbuser_common_dialog_title_string)
        }
        binding.titleText.text = mContentString
        binding.titleText.gravity = mContentGravity
        binding.secondaryButton.apply {
            text = mPositiveString ?: ResourceUtils.getString(R.string.jbuser_common_confirm_string)
        }
        binding.primaryButton.apply {
            text = mNegativeString ?: ResourceUtils.getString(R.string.jbuser_common_cancel_string)
        }
        // Lets clickable spans in CharSequence content respond to taps.
        binding.titleText.movementMethod = LinkMovementMethod.getInstance()
    }

    fun setTitleString(title: String?): JBUserCommonDialog {
        mTitleString = title
        return this
    }

    /**
     * Gravity defaults to CENTER, so calling this without it resets a gravity set earlier, for
     * example START back to CENTER.
     */
    fun setContentString(title: CharSequence?, contentGravity: Int = Gravity.CENTER): JBUserCommonDialog {
        mContentString = title
        mContentGravity = contentGravity
        return this
    }

    fun setPositiveString(title: String?): JBUserCommonDialog {
        mPositiveString = title
        return this
    }

    fun setNegativeString(title: String?): JBUserCommonDialog {
        mNegativeString = title
        return this
    }

    /**
     * Stores the header image; passing 0 hides both the image and the divider.
     */
    fun setImageResource(@DrawableRes resId: Int) {
        mImageResource = resId
    }

    fun setPositiveClickListener(listener: View.OnClickListener?): JBUserCommonDialog {
        mPositiveClickListener = listener
        return this
    }

    fun setNegativeClickListener(listener: View.OnClickListener?): JBUserCommonDialog {
        mNegativeClickListener = listener
        return this
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CardBinding {
        // Inflates without attaching and then adds the view by hand; if attachToParent is true
        // with a null parent, the !! throws.
        val view = inflater.inflate(R.layout.jbuser_dialog_common, parent, false)
        if (attachToParent) {
            parent!!.addView(view)
        }
        // 依次查找必需的子视图，缺失时记下其 ID 用于报错
        var id = R.id.jbuser_common_dialog_cancel_view
        // A missing view casts to null and takes the error path, while a view of the wrong type
        // throws ClassCastException here.
        val cancelView: JBUIRoundTextView? = ViewBindings.findChildViewById<View>(view, id) as JBUIRoundTextView?
        if (cancelView != null) {
            id = R.id.jbuser_common_dialog_confirm_view
            val confirmView: JBUIRoundTextView? = ViewBindings.findChildViewById<View>(view, id) as JBUIRoundTextView?
            if (confirmView != null) {
                id = R.id.jbuser_common_dialog_content_view
                val contentView: TextView? = ViewBindings.findChildViewById<View>(view, id) as TextView?
                if (contentView != null) {
                    id = R.id.jbuser_common_dialog_title_view
                    val titleView: TextView? = ViewBindings.findChildViewById<View>(view, id) as TextView?
                    if (titleView != null) {
                        id = R.id.jbuser_common_top_image_view
                        val imageView: ImageView? = ViewBindings.findChildViewById<View>(view, id) as ImageView?
                        if (imageView != null) {
                            id = R.id.jbuser_dialog_common_holder_view
                            val holderView: View? = ViewBindings.findChildViewById<View>(view, id)
                            if (holderView != null) {
                                // The root of the layout must be a ConstraintLayout, or this cast
                                // throws.
                                return CardBinding(
                                    view as ConstraintLayout,
                                    cancelView,
                                    confirmView,
                                    contentView,
                                    titleView,
                                    imageView,
                                    holderView
                                )
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the form package:type/entry, which names the missing view in the
        // exception.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
