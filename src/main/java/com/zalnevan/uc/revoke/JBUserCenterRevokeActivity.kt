/*
 * Shows the account cancellation screen, where the user picks a reason from a single-select list
 * and presses a button to start cancelling. That button stops with an info dialog when the current
 * account profile has no phone number. Otherwise it shows the code-entry dialog and launches
 * JBVerifyActivity, whose result goes to a RevokeResultHandler. requestVerifyCode asks the view
 * model to send the SMS code, and initViews observes both of the view model's LiveData streams.
 * The revokeDialog field holds the dialog between the button click and those later callbacks.
 */
package com.zalnevan.uc.revoke

import com.amap.api.mapcore.util.ToastUtils
import app.avatar.BaseRecyclerAdapter
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import ui.click.DebouncedClickListener
import com.zalnevan.uc.verify.JBVerifyActivity
import com.zalnevan.uc.widget.JBUserCommonDialog
import com.dordenia.common.app.KiiBaseActivity
import androidx.activity.result.contract.ActivityResultContracts
import app.binding.RecyclerBinding
import app.network.WeatherWidgetUtils
import app.contract.ActivityObserver
import app.revoke.ReasonAdapter
import app.revoke.RevokeActionHandler
import app.revoke.RevokeResultHandler
import app.revoke.RevokeViewModel

class JBUserCenterRevokeActivity : KiiBaseActivity<RecyclerBinding>() {

    /**
     * The view model is scoped to this activity by viewModels(), and getViewModel hands out this
     * same instance.
     */
    private val viewModelLazy: RevokeViewModel by viewModels()
    private var reasonAdapter: ReasonAdapter? = null

    /**
     * Set true once the phone check passes and verification starts.
     */
    private var isVerifying: Boolean = false
    /**
     * Stays null until the cancel button's phone check passes; each later press replaces it with a
     * new dialog.
     */
    internal var revokeDialog: JBUserCenterRevokeDialog? = null

    /**
     * Registered as a property initializer so it exists before the activity starts, as the
     * activity result API requires.
     */
    val verifyLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), RevokeResultHandler(this))

    override fun createBinding(inflater: LayoutInflater): RecyclerBinding {
        return RecyclerBinding.inflate(inflater)
    }

    override fun getStatusBarTargetView(): View = binding.container

    override fun isLightStatusBar(): Boolean = true

    override fun initViews() {
        binding.imageView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                finish()
            }
        })
        binding.roundText.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // A null profile gives a null phone, so a missing profile and an empty number both
                // end in the blocking dialog.
                val profile = WeatherWidgetUtils.getCurrentAccountProfile()
                val phone = profile?.getPhone()
                if (phone.isNullOrEmpty()) {
                    val dialog = JBUserCommonDialog()
                    dialog.setTitleString("不能注销")
                    dialog.setContentString("您的帐号未绑定手机号，不能注销")
                    dialog.setPositiveString("知道了")
                    dialog.show(supportFragmentManager, "not_revoke")
                    return
                }

                isVerifying = true
                // The code dialog waits under the verify screen; the SMS sent after it fills it.
                revokeDialog = JBUserCenterRevokeDialog().apply {
                    setRevokeListener(RevokeActionHandler(this@JBUserCenterRevokeActivity))
                    setCurrentPhoneNumber(phone)
                }
                revokeDialog?.show(supportFragmentManager, "revoke_dialog")
                verifyLauncher.launch(
                    Intent(this@JBUserCenterRevokeActivity, JBVerifyActivity::class.java),
                    null
                )
            }
        })

        reasonAdapter = ReasonAdapter(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = reasonAdapter
        reasonAdapter?.listener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val adapter = reasonAdapter
                // Tapping the row that is already selected does nothing. Any other row moves the
                // single selection, and the whole list is redrawn because both the old row and the
                // new row change.
                if (adapter != null && adapter.selectedIndex != position) {
                    adapter.selectedIndex = position
                    adapter.notifyDataSetChanged()
                }
            }
        }

        // Both observers follow this activity's lifecycle, so LiveData stops delivering to them
        // after it is destroyed.
        getViewModel().smsCodeData.observe(this, ActivityObserver(this, 8))
        getViewModel().revokeResultData.observe(this, RevokeResultHandler(this))
    }

    /**
     * 发送短信验证码
     */
    fun requestVerifyCode(deviceId: String?, nonce: String?) {
        val profile = WeatherWidgetUtils.getCurrentAccountProfile()
        val phone = profile?.getPhone()
        // All three values are required. If any of them is null or empty, a toast is shown and no
        // request is sent.
        if (phone.isNullOrEmpty() || deviceId.isNullOrEmpty() || nonce.isNullOrEmpty()) {
            ToastUtils.show("验证码获取失败，请稍后重试")
            return
        }
        getViewModel().sendSmsCode(phone, deviceId, nonce)
    }

    fun getViewModel(): RevokeViewModel {
        return viewModelLazy
    }

    companion object {
        const val REQUEST_CODE: Int = 0
    }

}
