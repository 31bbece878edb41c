/*
 * Handles the revoke dialog's actions for the revoke activity. Sending a code opens the
 * verification screen. Confirming sends the revoke request with the stored account id, the code id
 * held by the view model and the user's input, using a RevokeRequestCallback wrapped in
 * LogoutCallback as the subscriber.
 */
package app.revoke

import app.scheduler.AndroidSchedulers
import android.content.Intent
import app.account2.LogoutCallback
import app.account2.UserApiClient
import io.reactivex.schedulers.Schedulers
import com.zalnevan.uc.revoke.JBUserCenterRevokeActivity
import com.zalnevan.uc.revoke.JBUserCenterRevokeDialog
import com.zalnevan.uc.verify.JBVerifyActivity
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import prefs.AppPrefs

class RevokeActionHandler (private val activity: JBUserCenterRevokeActivity) : JBUserCenterRevokeDialog.RevokeListener {

    /**
     * The smsCode argument is not used; the verification screen's result goes to whatever callback
     * verifyLauncher was registered with.
     */
    override fun onSendSmsCode(smsCode: String?) {
        val intent = Intent(activity, JBVerifyActivity::class.java)
        activity.verifyLauncher.launch(intent, null)
    }

    override fun onRevokeConfirm(inputSmsCode: String?) {
        val accountId: String? = AppPrefs.default.prefs.getString("jb_user_center_current_account_id", null)
        val smsCodeId: String? = activity.getViewModel().smsCodeData.value
        val revokeCallback = RevokeRequestCallback(activity.getViewModel())
        // 参数没有验证通过 则执行回调
        if (accountId.isNullOrEmpty() || smsCodeId.isNullOrEmpty() || inputSmsCode.isNullOrEmpty()) {
            val exception = BaseHttpException(-1, "argument invalid")
            revokeCallback.onError(exception, HttpExceptionType.EX_INTERNAL_TYPE)
            return
        }

        val logoutCallback = LogoutCallback(revokeCallback)

        val params = mutableMapOf<String, String>().apply {
            put("sms_code_id", smsCodeId)
            put("sms_code", inputSmsCode)
        }
        // The request runs on the IO scheduler, and its result is observed on the main thread.
        UserApiClient.getApi().revokeProjectAuth(accountId, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(logoutCallback)
    }

}
