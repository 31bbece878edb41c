/*
 * Binds a phone number to the current account using an SMS code. Tapping get-code checks the
 * number's format, then opens a verification screen whose result goes to AccountCallback;
 * requestSmsCode sends the code request with the random and ticket values it is given. Confirming
 * opens the change-phone screen when boundPhone is set, or otherwise passes the phone, the stored
 * random and the typed code to bindPhone. Results return through the smsCode, bindResult and
 * profile LiveData fields that initViews wires to observers.
 */
package com.zalnevan.uc.phone

import com.amap.api.mapcore.util.ToastUtils
import android.annotation.SuppressLint
import android.content.Intent
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View

import androidx.activity.viewModels

import app.account2.bindPhone
import app.account2.sendSmsCode
import androidx.activity.result.contract.ActivityResultContracts
import bindings.ActivityBindPhoneBinding
import app.network.WeatherWidgetUtils
import account.AccountCallback
import account.AccountObserver
import account.AccountViewModel
import account.PhoneBindCallback
import account.PhoneSmsCallback
import util.ResourceUtils
import com.zalnevan.uc.R
import com.zalnevan.uc.verify.JBVerifyActivity
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.Utils
import prefs.AppPrefs
import ui.click.DebouncedClickListener

import java.util.regex.Pattern

/**
 * 绑定手机号
 */
class JBUserCenterBindPhoneActivity : KiiBaseActivity<ActivityBindPhoneBinding>() {

    companion object {
        const val INITIAL_STATE = 0
    }

    // 已经绑定的手机号
    var boundPhone: String? = null

    /**
     * Passed to PhoneSmsCallback and PhoneBindCallback, and its smsCode, bindResult and profile
     * fields are observed in initViews.
     */
    val viewModel by viewModels<AccountViewModel>()

    // 验证界面
    val verifyLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        AccountCallback(this)
    )

    /**
     * Runs for 60 seconds and ticks each second, writing the remaining whole seconds onto the
     * get-code button; for example, 59999 ms left shows 59s.
     */
    var countDownTimer: CountDownTimer = object : CountDownTimer(
        60 * 1000,
        1000
    ) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // The timer runs apart from the activity's lifecycle, so the binding is touched only
            // while the activity is alive.
            if (this@JBUserCenterBindPhoneActivity.isActivityAlive()) {
                binding.smsCodeGetView.text =
                    "${millisUntilFinished / 1000}s"
            }
        }

        override fun onFinish() {
            if (this@JBUserCenterBindPhoneActivity.isActivityAlive()) {
                // Re-enabling also restores the button's default label in place of the last
                // countdown text.
                setGetSmsCodeEnabled(true)
            }
        }
    }

    override fun isLightStatusBar(): Boolean = true

    override fun createBinding(inflater: LayoutInflater): ActivityBindPhoneBinding =
        ActivityBindPhoneBinding.inflate(inflater)

    override fun getStatusBarTargetView(): View = binding.jbuserBindPhoneStatusViewHolder

    override fun initViews() {
        binding.titleBackView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                finish()
            }
        })
        binding.smsCodeGetView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                val phoneNumber = binding.phoneEditText.text?.toString()
                // 校验大陆手机号格式
                if (phoneNumber.isNullOrEmpty() || !Pattern.compile("^1[3456789]\\d{9}$").matcher(phoneNumber.trim()).matches()) {
                    ToastUtils.show("请输入正确的手机号码")
                    return
                }
                // No SMS is sent here; the verification screen runs first and AccountCallback
                // handles its result.
                verifyLauncher.launch(Intent(this@JBUserCenterBindPhoneActivity, JBVerifyActivity::class.java), null);
            }
        })
        binding.confirmButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // 已绑定手机号，直接跳至更改手机号页面
                if (!boundPhone.isNullOrEmpty()) {
                    Utils.startActivity(
                        this@JBUserCenterBindPhoneActivity,
                        JBUserCenterChangePhoneActivity::class.java
                    )
                    return
                }

                val phoneNumber = binding.phoneEditText.text?.toString()
                if (phoneNumber.isNullOrEmpty() || !Pattern.compile("^1[3456789]\\d{9}$").matcher(phoneNumber.trim()).matches()) {
                    ToastUtils.show("请输入正确的手机号码")
                    return
                }
                // Both the value held in viewModel.smsCode and the typed code must be non-empty,
                // or no bind request is made.
                val random = viewModel.smsCode.value
                val inputSmsCode = binding.smsCodeEditText.text?.toString()
                if (random.isNullOrEmpty() || inputSmsCode.isNullOrEmpty()) {
                    ToastUtils.show("请输入正确的短信验证码")
                    return
                }
                // The account id is read from preferences under the current-account key, and
                // PhoneBindCallback receives the outcome along with the view model.
                bindPhone(
                    AppPrefs.getString("jb_user_center_current_account_id"),
                    phoneNumber, random, inputSmsCode, PhoneBindCallback(viewModel)
                )
            }
        })
        // Uses this activity as lifecycle owner, so observers stop receiving updates once it is
        // destroyed.
        viewModel.smsCode.observe(this, AccountObserver(this, 0))
        viewModel.bindResult.observe(this, AccountCallback(this))
        viewModel.profile.observe(this, AccountObserver(this, 1))
    }

    fun setGetSmsCodeEnabled(enabled: Boolean) {
        binding.smsCodeGetView.isEnabled = enabled
        binding.smsCodeGetView.setTextColor(
            if (enabled) ResourceUtils.getColor(R.color.jbuser_common_blue_color)
            else ResourceUtils.getColor(R.color.jbuser_thirdly_text_color)
        )

        // When disabled, the label is left unchanged so the countdown ticks can overwrite it.
        if (enabled) {
            binding.smsCodeGetView.setText(R.string.jbuser_login_get_smscode_string)
        }
    }

    fun requestSmsCode(random: String?, ticket: String?) {
        val phoneNumber = binding.phoneEditText.text?.toString()
        // Any missing piece stops here with a retry toast instead of sending a request.
        if (phoneNumber.isNullOrEmpty() || random.isNullOrEmpty() || ticket.isNullOrEmpty()) {
            ToastUtils.show("验证码获取失败，请稍后重试")
            return
        }
        sendSmsCode(phoneNumber, random, ticket, PhoneSmsCallback(viewModel))
    }

    override fun onResume() {
        super.onResume()

        // Reloads the current account profile on every resume, so the profile observer runs with
        // fresh data after the user returns from other screens.
        viewModel.profile.value = WeatherWidgetUtils.getCurrentAccountProfile()
    }

}
