/*
 * Screen for rebinding the account's phone number. Tapping titleText checks the typed number and
 * opens JBVerifyActivity, and that screen's result goes to PhoneChangeResultHandler.
 * requestSmsCode then sends the SMS request with the random and ticket values. A non-empty smsCode
 * in PhoneChangeViewModel disables the button and starts a 60 second countdown that re-enables it.
 * Tapping roundTextView checks the number and the typed code again and calls bindPhone, and the
 * bindResult observer handles the outcome.
 */
package com.zalnevan.uc.phone

import com.amap.api.mapcore.util.ToastUtils
import android.annotation.SuppressLint
import android.content.Intent
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels

import account.PhoneChangeCallback
import account.PhoneChangeResultHandler
import account.PhoneChangeSmsCallback
import account.PhoneChangeViewModel
import app.binding.SearchBarBinding
import ui.click.DebouncedClickListener
import prefs.AppPrefs
import app.account2.bindPhone
import app.account2.sendSmsCode
import util.ResourceUtils

import com.zalnevan.uc.R
import com.zalnevan.uc.verify.JBVerifyActivity
import com.dordenia.common.app.KiiBaseActivity

import java.util.regex.Pattern

/**
 * 手机号重新绑定页面
 */
class JBUserCenterChangePhoneActivity : KiiBaseActivity<SearchBarBinding>() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    val viewModel by viewModels<PhoneChangeViewModel>()
    /**
     * Registered as a field initializer so it exists before the activity starts, as
     * registerForActivityResult requires; the verification screen's result is passed to
     * PhoneChangeResultHandler.
     */
    val verifyLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        PhoneChangeResultHandler(this)
    )

    // 获取验证码倒计时
    var smsCountDownTimer: CountDownTimer = object :
        CountDownTimer(60000L, 1000L) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Ticks can arrive after the screen is gone, so each callback checks isActivityAlive
            // before touching binding.
            if (!isActivityAlive()) return
            // Integer division truncates, so 59400 ms left shows as "59s"; the button's own label
            // serves as the countdown display.
            binding.titleText.text = "${millisUntilFinished / 1000}s"
        }

        override fun onFinish() {
            if (!isActivityAlive()) return
            // The button is restored only after the full 60000 ms run.
            setSmsButtonState(true)
        }
    }

    override fun createBinding(inflater: LayoutInflater): SearchBarBinding {
        return SearchBarBinding.inflate(inflater)
    }

    override fun initViews() {
        binding.imageView.setOnClickListener(object : DebouncedClickListener(){
            override fun onDebouncedClick(v: View?) {
                finish()
            }
        })
        binding.titleText.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                val phoneNumber = binding.clearEditText.text?.toString()
                // The pattern needs exactly 11 digits, starting with 1 and then a digit from 3 to
                // 9. So "13812345678" passes, while "12812345678" and any 10-digit number fail.
                // Null or empty input counts as invalid.
                val isPhoneLegal = if (!phoneNumber.isNullOrEmpty()) {
                    val pattern =
                        Pattern.compile("^1[3456789]\\d{9}$") // 验证手机号
                    pattern.matcher(phoneNumber.trim()).matches()
                } else {
                    false
                }
                if (!isPhoneLegal) {
                    ToastUtils.show("请输入正确的手机号码")
                    return
                }
                // Only a number that passes reaches the verification screen; the SMS request
                // itself is made later through requestSmsCode.
                verifyLauncher.launch(Intent(this@JBUserCenterChangePhoneActivity, JBVerifyActivity::class.java))
            }

        })
        binding.roundTextView.setOnClickListener(object : DebouncedClickListener(){
            override fun onDebouncedClick(v: View?) {
                val phoneNumber = binding.clearEditText.text?.toString()
                val isPhoneLegal = if (!phoneNumber.isNullOrEmpty()) {
                    val pattern =
                        Pattern.compile("^1[3456789]\\d{9}$") // 验证手机号
                    pattern.matcher(phoneNumber.trim()).matches()
                } else {
                    false
                }
                if (!isPhoneLegal) {
                    ToastUtils.show("请输入正确的手机号码")
                    return
                }
                // smsCode is the value the view model holds after a send. Binding is refused until
                // a code has been requested, and also while the typed code is empty.
                val smsCode = viewModel.smsCode.value
                val smsCaptcha = binding.editText.text?.toString()
                if (smsCaptcha.isNullOrEmpty() || smsCode.isNullOrEmpty()) {
                    ToastUtils.show("请输入正确的短信验证码")
                    return
                }
                // The account id is read from the stored preference key, and the result goes
                // through PhoneChangeCallback into viewModel and on to the bindResult observer.
                bindPhone(
                    AppPrefs.getString("jb_user_center_current_account_id"), phoneNumber, smsCode, smsCaptcha,
                    PhoneChangeCallback(viewModel)
                )
            }

        })

        // 验证码发送后开始倒计时
        viewModel.smsCode.observe(this) {
            // A null or empty value leaves the button alone, so only a delivered code starts the
            // timer.
            if (!it.isNullOrEmpty()) {
                setSmsButtonState(false)
                smsCountDownTimer.start()
            }
        }

        // 处理换绑结果
        viewModel.bindResult.observe(this, PhoneChangeResultHandler(this))
    }

    override fun getStatusBarTargetView(): View? {
        return binding.container
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    /**
     * The number is read again from the input field, not taken from the earlier check. The method
     * gives up with a toast if the number, random or ticket is null or empty.
     */
    fun requestSmsCode(random: String?, ticket: String?) {
        val phoneNumber = binding.clearEditText.text?.toString()
        if (phoneNumber.isNullOrEmpty() || random.isNullOrEmpty() || ticket.isNullOrEmpty()) {
            ToastUtils.show("验证码获取失败，请稍后重试")
            return
        }
        sendSmsCode(phoneNumber, random, ticket, PhoneChangeSmsCallback(viewModel))
    }

    /**
     * When disabling, the label is left as it is because onTick overwrites it each second.
     * Enabling restores the blue colour and the original label.
     */
    fun setSmsButtonState(enable: Boolean) {
        binding.titleText.isEnabled = enable
        binding.titleText.setTextColor(
            if (enable) ResourceUtils.getColor(
                R.color.jbuser_common_blue_color
            ) else ResourceUtils.getColor(
                R.color.jbuser_thirdly_text_color
            )
        )
        if (enable) {
            binding.titleText.setText(R.string.jbuser_login_get_smscode_string)
        }
    }
}
