/*
 * Receives the result of an SMS code request and publishes it to the view model's smsCodeId. On
 * success it publishes the returned id. On failure it logs the error codes and messages and
 * publishes null.
 */
package user.login

import app.log.AppLog
import com.zalnevan.uc.objects.JBUserSmsCodeResult
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import http.callback.HttpCallback

/**
 * 请求短信登录的回调
 */
class  SmsCodeCallback(private val viewModel: LoginViewModel): HttpCallback<Any> {
    override fun onError(exception: BaseHttpException, type: HttpExceptionType) {
        AppLog.errorTag("requestVerifySmsCode", "failed: ${exception.code}: ${exception.msg}, ${exception.subCode}: ${exception.subMsg}")
        viewModel.smsCodeId.postValue(null)
    }

    override fun onSuccess(response: Any) {
        // A response that is not a JBUserSmsCodeResult throws ClassCastException here.
        val codeResult = response as JBUserSmsCodeResult
        AppLog.errorTag("requestVerifySmsCode", "success: ${codeResult.smsCodeId}")
        viewModel.smsCodeId.postValue(codeResult.smsCodeId)
    }
}
