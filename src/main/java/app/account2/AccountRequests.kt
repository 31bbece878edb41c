/*
 * Wraps two user-center requests, phone binding and SMS code sending, as callback-style functions.
 * Each function first checks its arguments and, if one is empty, reports an internal-type error
 * through the callback without making any network call. Otherwise it builds a form map, sends the
 * request through UserApiClient on the io scheduler, and delivers the outcome on the main
 * scheduler through an anonymous HttpObserver. After a successful bind, the new number is also
 * written into the cached profile and profile listeners are notified.
 */
@file:JvmName("AccountRequests")

package app.account2

import app.account.AccountSessionManager
import app.account4.AccountProfileCache
import app.retrofit.HttpObserver
import app.scheduler.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.zalnevan.uc.objects.JBUserCommonResult
import com.zalnevan.uc.objects.JBUserSmsCodeResult
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import http.callback.HttpCallback

/**
 * 绑定手机号。
 */
fun bindPhone(
    accountId: String?,
    phoneNumber: String?,
    smsCodeId: String?,
    smsCode: String,
    callback: HttpCallback<JBUserCommonResult>
) {
    // Any null or empty argument ends the call here with code -1. Checking the nullable ids here
    // also lets them be put into the non-null form map below.
    if (accountId.isNullOrEmpty() || phoneNumber.isNullOrEmpty() || smsCodeId.isNullOrEmpty() || smsCode.isEmpty()) {
        callback.onError(
            BaseHttpException(-1, "argument invalid"),
            HttpExceptionType.EX_INTERNAL_TYPE
        )
        return
    }

    val observer = object : HttpObserver<JBUserCommonResult>() {
        override fun showError(ex: BaseHttpException, exType: HttpExceptionType) {
            callback.onError(ex, exType)
        }

        override fun onSuccess(result: JBUserCommonResult) {
            // A status of 1 is the only success. Any other status becomes a local "modify failed"
            // error, even though the HTTP call itself completed.
            if (result.getResultStatus() == 1) {
                val profile = AccountProfileCache.getProfile(accountId)
                if (profile != null) {
                    profile.setPhone(phoneNumber)
                }
                AccountProfileCache.saveProfile(profile?.getId(), profile)
                // 通知资料变更监听者
                val listeners = AccountSessionManager.profileListeners
                // Listeners get the updated profile, or null when no profile was cached for
                // accountId.
                if (listeners.isNotEmpty()) {
                    for (listener in listeners) {
                        listener.onProfileChanged(profile)
                    }
                }
                callback.onSuccess(result)
            } else {
                callback.onError(BaseHttpException(-1, "modify failed"), HttpExceptionType.EX_INTERNAL_TYPE)
            }
        }
    }

    val formMap = mutableMapOf<String, String>()
    formMap["sms_code_id"] = smsCodeId
    formMap["sms_code"] = smsCode
    // Subscribing starts the request. The work runs on io threads and the observer runs on the
    // main scheduler, so callback is invoked there.
    UserApiClient.getApi().bindPhone(accountId, formMap)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainScheduler)
        .subscribe(observer)
}

/**
 * 发送短信验证码。
 */
fun sendSmsCode(
    phoneNumber: String,
    captchaId: String,
    captchaCode: String,
    callback: HttpCallback<JBUserSmsCodeResult>
) {
    if (phoneNumber.isEmpty() || captchaId.isEmpty() || captchaCode.isEmpty()) {
        callback.onError(
            BaseHttpException(-1, "argument invalid"),
            HttpExceptionType.EX_INTERNAL_TYPE
        )
        return
    }

    val observer = object : HttpObserver<JBUserSmsCodeResult>() {
        override fun showError(ex: BaseHttpException, exType: HttpExceptionType) {
            callback.onError(ex, exType)
        }

        override fun onSuccess(result: JBUserSmsCodeResult) {
            callback.onSuccess(result)
        }
    }

    // These keys become the form-encoded body fields of the SMS code request.
    val formMap = mutableMapOf<String, String>()
    formMap["phone_number"] = phoneNumber
    formMap["captcha_id"] = captchaId
    formMap["captcha_verify_code"] = captchaCode
    UserApiClient.getApi().requestSmsCode(formMap)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainScheduler)
        .subscribe(observer)
}
