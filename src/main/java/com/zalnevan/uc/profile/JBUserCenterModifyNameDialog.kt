/*
 * Dialog for editing a nickname. On show it fills the input with currentEditName, puts the cursor
 * at the end and asks for the soft keyboard shortly after. Confirming checks the text and hands it
 * to modifyNameListener, and both buttons close the dialog.
 */
package com.zalnevan.uc.profile

import com.amap.api.mapcore.util.ToastUtils
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import app.binding.ToolbarBinding
import ui.click.DebouncedClickListener
import app.log.AppLog

import com.dordenia.common.app.KiiBaseDialog

import app.reflect.AppHelpers

class JBUserCenterModifyNameDialog : KiiBaseDialog<ToolbarBinding>() {

    companion object {
        /**
         * Returns quietly when the dialog has no context or its input view is missing; any failure
         * from the input method service is only logged.
         */
        fun showKeyboard(dialog: JBUserCenterModifyNameDialog) {
            val context = dialog.context
            val inputEditText = dialog.binding.inputEditText
            if (context == null || inputEditText == null) {
                return
            }

            try {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(inputEditText, 0)
            } catch (e: Throwable) {
                AppLog.d("Utils.runSafety", e)
            }
        }
    }

    interface ModifyNameListener {
        fun onNameConfirmed(name: String)
    }

    /**
     * Name shown when the dialog opens; null leaves the field empty with the cursor at 0.
     */
    var currentEditName: String? = null

    var modifyNameListener: ModifyNameListener? = null

    private fun dealWithModifyConfirmAction() {
        if (!isDialogActive()) {
            return
        }
        try {
            val inputText = binding.inputEditText.text?.toString()
            if (inputText.isNullOrEmpty()) {
                ToastUtils.show("昵称不能为空")
                return
            }
            // 汉字按两个字符计算
            var len = 0
            // Characters in U+4E00..U+9FA5 weigh 2 and all others weigh 1. The limit of 20
            // therefore allows 10 such characters or 20 Latin ones. For example, "张三abc" counts
            // 2+2+1+1+1 = 7.
            for (c: Char in inputText.toCharArray()) {
                len += if (c in '\u4E00'..'\u9FA5') {
                    2
                } else {
                    1
                }
            }
            if (len > 20) {
                ToastUtils.show("不能超过10个汉字，请重新设置")
                return
            }
            // Reached only when the text is non-empty and within the limit; otherwise a toast is
            // shown and the listener is not called.
            modifyNameListener?.onNameConfirmed(inputText)
        } catch (e: Throwable) {
            AppHelpers.logError(e)
        }
    }

    public override fun onInitializeView(savedInstanceState: Bundle?) {
        binding.inputEditText.requestFocus()
        binding.okButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dealWithModifyConfirmAction()
                // The dialog is dismissed after the check, whether or not the name was accepted.
                dismissAllowingStateLoss()
            }
        })
        binding.cancelButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                dismissAllowingStateLoss()
            }
        })
        try {
            binding.inputEditText.setText(currentEditName)
            binding.inputEditText.setSelection(currentEditName?.length ?: 0)
            // The keyboard request is passed to postRunnable with a 100 ms delay, after the
            // requestFocus at the top of this method.
            postRunnable({ showKeyboard(this) }, 100L)
        } catch (e: Throwable) {
            AppHelpers.logError(e)
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): ToolbarBinding {
        return ToolbarBinding.inflate(inflater, parent, attachToParent)
    }
}
