/*
 * Runs a phone-number login screen with SMS, WeChat and one-key login paths. Tapping the SMS-code
 * button validates the phone and launches JBVerifyActivity for a result handled by
 * LoginResultHandler; sendSmsCode then needs a random and ticket, and its callback feeds the view
 * model, whose smsCodeId is required before requestLogin. SMS and WeChat login first require the
 * protocol checkbox, otherwise a dialog is shown whose agree button runs a listener carrying the
 * pending action. A 60-second CountDownTimer writes the remaining seconds onto the SMS button, and
 * setSmsButtonEnabled restores its enabled look and label.
 */
package com.zalnevan.uc.login

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels

import app.account2.sendSmsCode
import app.binding.ProfileBinding
import app.contract.ActivityObserver
import app.log.AppLog
import advertise.callback.ActionClickListener
import advertise.callback.ViewClickListener
import util.ResourceUtils
import com.amap.api.mapcore.util.ToastUtils
import com.zalnevan.uc.R
import com.zalnevan.uc.verify.JBVerifyActivity
import com.zalnevan.uc.widget.JBUserCommonDialog
import com.dordenia.common.app.KiiBaseActivity
import com.galvovik.weather.entry.protocol.ProtocolDialog.LinkSpan as ProtocolSpan
import ui.click.DebouncedClickListener
import user.login.LoginListener
import user.login.LoginManager
import user.login.LoginResultHandler
import user.login.LoginViewModel
import user.login.OneKeyLogin
import user.login.SmsCodeCallback
import user.login.WeChatLogin

import java.util.regex.Pattern

class JBUserCenterLoginActivity : KiiBaseActivity<ProfileBinding>() {

    /**
     * Stored in onExtrasParsed and forwarded unchanged to requestLogin, launchWeChatLogin and
     * launchOneKeyLogin.
     */
    var savedInstanceState: Bundle? = null

    /**
     * Only read in this class, by the close and back paths; it stays false unless set from
     * outside.
     */
    var protocolChecked = false

    val viewModel: LoginViewModel by viewModels()

    private val verifyLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), LoginResultHandler(this))

    /**
     * Runs 60 s with 1 s ticks, so 59000 ms remaining shows "59s"; both callbacks check
     * isActivityAlive because ticks can arrive after the views are gone.
     */
    internal val countDownTimer = object : CountDownTimer(60000L, 1000) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            if (isActivityAlive()) {
                binding.subtitleText.text = "${millisUntilFinished / 1000}s"
            }
        }

        override fun onFinish() {
            if (isActivityAlive()) {
                // Enabling also resets the countdown text back to the get-code label.
                setSmsButtonEnabled(true)
            }
        }
    }

    val loginHelper = WeChatLogin()

    /**
     * The listener overrides nothing, so it relies on LoginListener's default members.
     */
    private val oneKeyLoginHelper = OneKeyLogin().apply {
        listener = object : LoginListener {}
    }

    override fun onReleaseResources() {
        // Cancelling stops further onTick/onFinish calls writing to released views.
        countDownTimer.cancel()
        loginHelper.eliminate()
    }

    override fun createBinding(inflater: LayoutInflater): ProfileBinding {
        return ProfileBinding.inflate(inflater)
    }

    override fun onExtrasParsed(savedInstanceState: Bundle?) {
        this.savedInstanceState = savedInstanceState
    }

    override fun initViews() {
        binding.avatarImage.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // Closing reports protocolChecked with a null second argument before finishing.
                LoginManager.notifyResult(protocolChecked, null)
                finish()
            }
        })
        binding.nameEditText.requestFocus()
        setSmsButtonEnabled(true)
        binding.subtitleText.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                val phone = binding.nameEditText.text?.toString()
                // Accepts 11 digits starting with 1 and a second digit 3–9 after trimming, so
                // "13812345678" passes while "12812345678" fails on the second digit.
                if (phone.isNullOrEmpty()
                    || !Pattern.compile("^1[3456789]\\d{9}$").matcher(phone.trim()).matches()
                ) {
                    ToastUtils.show("请输入正确的手机号码")
                    return
                }
                val verifyIntent = Intent(
                    this@JBUserCenterLoginActivity, JBVerifyActivity::class.java)
                // The code is not sent here; the verify result leads to sendSmsCode with a random
                // and ticket.
                verifyLauncher.launch(verifyIntent)
            }
        })
        binding.titleText.text = buildProtocolText(
            ResourceUtils.getString(R.string.jbuser_login_protocol_read_agree))
        // Without LinkMovementMethod the ProtocolSpan ranges would not receive taps.
        binding.titleText.movementMethod = LinkMovementMethod.getInstance()
        binding.leftLayout.setOnClickListener(object : DebouncedClickListener(){
            override fun onDebouncedClick(view: View?) {
                val isCheck = binding.checkBox.isChecked
                binding.checkBox.isChecked = !isCheck
            }

        })
        binding.button.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                val phone = binding.nameEditText.text?.toString()
                if (phone.isNullOrEmpty()
                    || !Pattern.compile("^1[3456789]\\d{9}$").matcher(phone.trim()).matches()
                ) {
                    ToastUtils.show("请输入正确的手机号码")
                    return
                }
                // smsCodeId exists only after a code was sent, so login is refused without it even
                // if a code was typed.
                val smsCodeId = viewModel.smsCodeId.value
                var smsCodeText = binding.inputEditText.text?.toString()
                if (smsCodeText.isNullOrEmpty()
                    || smsCodeId.isNullOrEmpty()
                ) {
                    ToastUtils.show("请输入正确的短信验证码")
                    return
                }

                // An unchecked box defers login: the id and code travel in the dialog's agree
                // listener instead of reaching requestLogin.
                if (!binding.checkBox.isChecked) {
                    showProtocolDialog(
                        ActionClickListener(
                            this@JBUserCenterLoginActivity,
                            smsCodeId,
                            smsCodeText,
                            3
                        )
                    )
                    return
                }
                // Reached only when phone, code, code id and checkbox all pass.
                viewModel.requestLogin(smsCodeId, smsCodeText, savedInstanceState)
            }
        })

        binding.labelTwo.setOnClickListener(object : DebouncedClickListener(){
            override fun onDebouncedClick(view: View?) {
                if (!binding.checkBox.isChecked) {
                    showProtocolDialog(
                        ViewClickListener(
                            this@JBUserCenterLoginActivity,
                            14
                        )
                    )
                    return
                }
                loginHelper.launchWeChatLogin(savedInstanceState)
            }

        })

        binding.labelOne.setOnClickListener(object : DebouncedClickListener(){
            override fun onDebouncedClick(view: View?) {
                oneKeyLoginHelper.launchOneKeyLogin(savedInstanceState)
            }

        })

        // Code-id updates and login results are delivered through lifecycle-aware observers tied
        // to this activity.
        viewModel.smsCodeId.observe(this, ActivityObserver(this, 5))
        viewModel.loginResult.observe(this, LoginResultHandler(this))
    }

    override fun getStatusBarTargetView(): View? {
        return binding.rightContainer
    }

    /**
     * All three values must be non-empty; the phone is passed as typed, without the trim used
     * during validation.
     */
    fun sendSmsCode(random: String?, ticket: String?) {
        val phone = binding.nameEditText.text?.toString()
        if (phone.isNullOrEmpty()
            || random.isNullOrEmpty()
            || ticket.isNullOrEmpty()
        ) {
            ToastUtils.show("验证码获取失败，请稍后重试")
            return
        }
        // The member takes two arguments, so this four-argument call resolves to the imported
        // top-level sendSmsCode.
        sendSmsCode(phone, random, ticket, SmsCodeCallback(viewModel))
    }

    /**
     * Produces prefix + protocol name + "和" + privacy name + "。"; each start/end pair is read from
     * builder.length around one append, so each span covers exactly that name.
     */
    private fun buildProtocolText(prefix: String?): Spannable {
        val builder = SpannableStringBuilder()
        builder.append(prefix ?: "请选阅读并同意")

        var start: Int
        var end: Int

        start = builder.length
        val protocolName = ResourceUtils.getString(R.string.jbuser_login_protocol_name)
        // Application label, or null when it cannot be read
        var appName: String? = null
        // Any failure while reading the label is logged, and appName stays null.
        try {
            val packageManager = packageManager
            val info = packageManager?.getApplicationInfo(packageName, 0)
            if (info != null) {
                appName = packageManager.getApplicationLabel(info).toString()
            }
        } catch (e: Throwable) {
            AppLog.e("Utils.runSafety", e)
        }
        // A non-empty protocol name is treated as a format pattern with appName as its argument;
        // otherwise the name is assembled by concatenation.
        val protocolText = if (protocolName.isNullOrEmpty()) {
            "《" + appName + "用户协议》"
        } else {
            String.format(protocolName, appName)
        }
        builder.append(protocolText)
        end = builder.length
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the following "和" and later text outside the link.
        builder.setSpan(ProtocolSpan(0), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        builder.append("和")

        start = builder.length
        builder.append(ResourceUtils.getString(R.string.jbuser_login_privacy_name))
        end = builder.length
        builder.setSpan(ProtocolSpan(1), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append("。")
        return builder
    }

    /**
     * Disabling leaves the current text, so countdown ticks can overwrite it; only enabling
     * restores the label.
     */
    internal fun setSmsButtonEnabled(isEnabled: Boolean) {
        binding.subtitleText.isEnabled = isEnabled
        binding.subtitleText.setTextColor(
            ResourceUtils.getColor(
                if (isEnabled) R.color.jbuser_common_white_color
                else R.color.jbuser_thirdly_text_color
            )
        )
        binding.subtitleText.setBackgroundResource(
            if (isEnabled) R.drawable.jbuser_smscode_button_bg_blue
            else R.drawable.jbuser_smscode_button_bg_grey
        )
        if (isEnabled) {
            binding.subtitleText.setText(R.string.jbuser_login_get_smscode_string)
        }
    }

    private fun showProtocolDialog(listener: View.OnClickListener?) {
        val dialog = JBUserCommonDialog()
        // Outside taps cannot dismiss the dialog, and only the positive button gets a listener
        // here.
        dialog.setCancelOutside(false)
        dialog.setTitleString("用户协议")
        dialog.setContentString(
            buildProtocolText("请先阅读并同意"),
            Gravity.START
        )
        dialog.setPositiveString("同意")
        dialog.setNegativeString("取消")
        dialog.setPositiveClickListener(listener)
        dialog.show(supportFragmentManager, "protocol_d")
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Notifies after the default back handling, with the same arguments as the close button.
        LoginManager.notifyResult(protocolChecked, null)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
