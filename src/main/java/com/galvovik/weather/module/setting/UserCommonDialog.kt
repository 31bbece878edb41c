/*
 * General-purpose dialog fragment with a title, a content text and positive and negative buttons,
 * built with chainable setters. The setters only store values in fields, and onInitializeView
 * reads those fields once to fill the views, so values must be set before the view is initialized.
 * Each button runs its optional listener first and then dismisses the dialog.
 */
package com.galvovik.weather.module.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ui.click.DebouncedClickListener
import com.dordenia.common.app.KiiBaseDialog
import databinding.CommonDialogBinding
import app.reflect.AppHelpers
import util.ResourceUtils

class UserCommonDialog : KiiBaseDialog<CommonDialogBinding>() {
    private var mNegativeClickListener: View.OnClickListener? = null
    private var mNegativeString: String? = null
    private var mPositiveClickListener: View.OnClickListener? = null
    private var mPositiveString: String? = null
    private var mTitleString: String? = null
    private var mContentString: String? = null


    /**
     * A fixed width of 280dp, converted to pixels by AppHelpers.
     */
    override fun getDialogWidth(): Int {
        return AppHelpers.dpToPx(280F).toInt()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): CommonDialogBinding {
        return CommonDialogBinding.inflate(inflater, container, attachToRoot)
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {
        // A null listener is skipped, so the button still dismisses the dialog; a listener runs
        // before the dismiss.
        binding.positiveButton.setOnClickListener(object  : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                mPositiveClickListener?.onClick(v)
                dismissAllowingStateLoss()
            }
        })
        binding.negativeButton.setOnClickListener(object : DebouncedClickListener() {
             override fun onDebouncedClick(v: View?) {
                 mNegativeClickListener?.onClick(v)
                 dismissAllowingStateLoss()
             }
        })
        // Only null falls back to the resource text; an empty string set by the caller is shown as
        // given. The same rule holds for both buttons.
        binding.titleText.text = mTitleString ?: ResourceUtils.getString(2131689572)
        // The content text has no fallback, so an unset content leaves the text view empty.
        binding.contentText.text = mContentString
        binding.positiveButton.text = mPositiveString ?: ResourceUtils.getString(2131689571)
        binding.negativeButton.text = mNegativeString ?: ResourceUtils.getString(2131689567)
    }

    /**
     * 弹窗内容
     */
    fun setContentString(string: String?): UserCommonDialog {
        // Each setter stores its value and returns this for chaining; nothing here updates a view
        // that has already been built.
        mContentString = string
        return this
    }

    /**
     * 反向按钮点击监听器
     */
    fun setNegativeClickListener(listener: View.OnClickListener?): UserCommonDialog {
        mNegativeClickListener = listener
        return this
    }

    /**
     * 反向按钮文字
     */
    fun setNegativeString(string: String?): UserCommonDialog {
        mNegativeString = string
        return this
    }

    /**
     * 正向按钮点击监听器
     */
    fun setPositiveClickListener(listener: View.OnClickListener?): UserCommonDialog {
        mPositiveClickListener = listener
        return this
    }

    /**
     * 正向按钮文字
     */
    fun setPositiveString(string: String?): UserCommonDialog {
        mPositiveString = string
        return this
    }

    /**
     * 弹窗标题
     */
    fun setTitleString(string: String?): UserCommonDialog {
        mTitleString = string
        return this
    }
}
