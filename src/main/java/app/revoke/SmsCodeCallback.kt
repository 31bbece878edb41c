/*
 * Stores the code id from a send-code response in smsCodeData, or null on any error;
 * onRevokeConfirm treats a null id as missing and rejects it without a request.
 */
package app.revoke

import com.zalnevan.uc.objects.JBUserSmsCodeResult
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import http.callback.HttpCallback

class SmsCodeCallback(private val viewModel: RevokeViewModel) : HttpCallback<JBUserSmsCodeResult> {

    override fun onError(e: BaseHttpException, type: HttpExceptionType) {
        viewModel.smsCodeData.postValue(null)
    }

    override fun onSuccess(result: JBUserSmsCodeResult) {
        viewModel.smsCodeData.postValue(result.smsCodeId)
    }

}
