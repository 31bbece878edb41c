package app.contract

import com.amap.api.mapcore.util.ToastUtils
import androidx.lifecycle.Observer
import com.zalnevan.uc.login.JBUserCenterLoginActivity
import com.zalnevan.uc.revoke.JBUserCenterRevokeActivity

/**
 * Result of an SMS code request: kind 5 the login screen, 8 the revoke screen. A null or empty id
 * means the request failed.
 */
class ActivityObserver(val target: Any, val kind: Int) : Observer<String?> {
    override fun onChanged(smsCodeId: String?) {
        if (smsCodeId.isNullOrEmpty()) {
            ToastUtils.show("验证码获取失败，请重试")
            return
        }
        ToastUtils.show("验证码已发送，请查收")
        when (kind) {
            5 -> (target as JBUserCenterLoginActivity).run {
                countDownTimer.cancel()
                countDownTimer.start()
                setSmsButtonEnabled(false)
            }
            8 -> (target as JBUserCenterRevokeActivity).revokeDialog?.setCurrentRequestedSms(true)
        }
    }
}
