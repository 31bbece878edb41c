/*
 * Shows the SMS-code dialog for account cancellation, with a masked phone number, the keyboard
 * raised and a 60-second resend countdown. Button clicks go out through RevokeListener: the resend
 * button passes the stored phone, and confirm passes the typed code and then dismisses the dialog.
 * The phone must be set before the view is built. setCurrentRequestedSms works both before and
 * after showing, because mCurrentRequestedSms is shared by that setter, onInitializeView and the
 * timer's onFinish.
 */
package com.zalnevan.uc.revoke

import com.amap.api.mapcore.util.ToastUtils
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import ui.click.DebouncedClickListener
import com.zalnevan.uc.R
import com.dordenia.common.app.KiiBaseDialog
import app.binding.RevokeDialogBinding
import java.util.regex.Pattern
import app.log.AppLog
import util.ResourceUtils

class JBUserCenterRevokeDialog : KiiBaseDialog<RevokeDialogBinding>() {

    /**
     * When it is null, resend clicks do nothing, but confirm with a non-empty code still dismisses
     * the dialog.
     */
    private var mRevokeListener: RevokeListener? = null

    /**
     * Read only in onInitializeView, so a change made after the view exists does not update the
     * shown text.
     */
    private var mCurrentPhoneNumber: String? = null
    /**
     * True while a sent code's countdown should run. The timer's onFinish clears it.
     */
    private var mCurrentRequestedSms: Boolean = false

    override fun inflateBinding(
        inflater: LayoutInflater,
        root: ViewGroup?,
        attach: Boolean
    ): RevokeDialogBinding {
        return RevokeDialogBinding.inflate(inflater, root, attach)
    }

    interface RevokeListener {
        fun onSendSmsCode(phone: String?)
        fun onRevokeConfirm(code: String?)
    }

    fun setRevokeListener(listener: RevokeListener?) {
        this.mRevokeListener = listener
    }
    
    fun setCurrentPhoneNumber(phoneNumber: String?) {
        this.mCurrentPhoneNumber = phoneNumber
    }

    /**
     * Runs 60 s in total and ticks every second. The label uses integer seconds, so 42,500 ms left
     * shows as 42s.
     */
    private var mSmsCodeCountDownTimer = object : CountDownTimer(60 * 1000L, 1000) {

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Any failure while updating the label is swallowed, so a tick never throws.
            runCatching {
                if (isDialogActive()) {
                    binding.jbuserRevokeConfirmSmscodeButton.text = "${millisUntilFinished / 1000L}s"
                }
            }
        }

        override fun onFinish() {
            // The flag is cleared even when the view is gone, so a dialog built later does not
            // restart the countdown.
            this@JBUserCenterRevokeDialog.mCurrentRequestedSms = false
            runCatching {
                if (isDialogActive()) {
                    setSmsCodeButtonEnable(true)
                }
            }
        }

    }

    /**
     * If the dialog is already showing and the flag is true, the countdown restarts immediately
     * and resending is blocked. Otherwise onInitializeView starts it when the flag is true.
     */
    fun setCurrentRequestedSms(requested: Boolean) {
        mCurrentRequestedSms = requested
        if (requested && isDialogActive()) {
            startSmsCodeCountDownTimer()
            setSmsCodeButtonEnable(false)
        }
    }

    private fun startSmsCodeCountDownTimer() {
        // Cancelling first makes a repeated request restart from the full 60 s.
        mSmsCodeCountDownTimer.cancel()
        mSmsCodeCountDownTimer.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further ticks once the dialog is destroyed.
        mSmsCodeCountDownTimer.cancel()
    }

    @SuppressLint("SetTextI18n")
    override fun onInitializeView(savedInstanceState: Bundle?) {
        binding.jbuserRevokeConfirmSmscodeEdittext.requestFocus()

        binding.jbuserRevokeConfirmConfirmView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                if (dealWithRevokeConfirmAction()) {
                    this@JBUserCenterRevokeDialog.dismissAllowingStateLoss()
                }
            }
        })
        binding.jbuserRevokeConfirmCancelView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                this@JBUserCenterRevokeDialog.dismissAllowingStateLoss()
            }
        })
        binding.jbuserRevokeConfirmSmscodeButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // The click only notifies the listener. The button is disabled and the countdown
                // started only through setCurrentRequestedSms(true).
                mRevokeListener?.onSendSmsCode(mCurrentPhoneNumber)
            }
        })

        val phone = mCurrentPhoneNumber
        val isPhoneLegal = if (phone.isNullOrEmpty()) {
            false
        } else {
            // Accepts 11 digits: a 1, then a digit from 3 to 9, then nine more digits, checked
            // after trimming. For example, 13812345678 passes.
            Pattern.compile("^1[3456789]\\d{9}$").matcher(phone.trim()).matches()
        }
        val phoneWithoutCode = if (isPhoneLegal) {
            // Replaces indices 3 to 6 with four stars, so 13812345678 becomes 138****5678. A
            // number that fails the check gives null.
            phone?.replaceRange(3, 7, "****")
        } else {
            null
        }

        binding.jbuserRevokeConfirmDescView.text = "我们已经向您的手机号${phoneWithoutCode}发送了验证码"
        // Show the soft keyboard for the SMS code input shortly after the dialog appears
        postRunnable(Runnable {
            val context = getContext()
            val editText: AppCompatEditText? = binding.jbuserRevokeConfirmSmscodeEdittext
            // The context is null once the dialog is detached, and then the delayed run skips the
            // call. Errors from the input method are logged, not thrown.
            if (context != null && editText != null) {
                try {
                    val inputMethodManager =
                        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    inputMethodManager.showSoftInput(editText, 0)
                } catch (e: Throwable) {
                    AppLog.logError("Utils.runSafety", e)
                }
            }
        }, 100L)

        // Covers setCurrentRequestedSms(true) called before the view existed.
        if (mCurrentRequestedSms) {
            startSmsCodeCountDownTimer()
            setSmsCodeButtonEnable(false)
        }
    }

    /**
     * Disabling only changes the enabled state and the colour and leaves the countdown text in
     * place. Enabling also restores the label.
     */
    private fun setSmsCodeButtonEnable(enable: Boolean) {
        if (isDialogActive()) {
            binding.jbuserRevokeConfirmSmscodeButton.isEnabled = enable
            binding.jbuserRevokeConfirmSmscodeButton.setTextColor(
                if (enable) {
                    ResourceUtils.getColor(R.color.jbuser_common_blue_color)
                } else {
                    ResourceUtils.getColor(R.color.jbuser_thirdly_text_color)
                }
            )
            if (enable) {
                binding.jbuserRevokeConfirmSmscodeButton.setText(R.string.jbuser_revoke_confirm_smscode_get)
            }
        }
    }

    /**
     * Returns true only after a non-empty code reaches the listener, and the confirm click
     * dismisses only then. The return inside the inline runCatching leaves the method directly.
     * Empty input shows a toast and keeps the dialog open, and an exception while reading gives
     * false.
     */
    private fun dealWithRevokeConfirmAction(): Boolean {
        if (!isDialogActive()) {
            return false
        }
        runCatching {
            val smsCode = binding.jbuserRevokeConfirmSmscodeEdittext.text?.toString()
            if (smsCode.isNullOrEmpty()) {
                ToastUtils.show("请输入正确的短信验证码")
                return false
            }
            mRevokeListener?.onRevokeConfirm(smsCode)
            return true
        }
        return false
    }

}
