/*
 * Relays an SMS code request into AccountViewModel.smsCode: smsCodeId on success, and null for
 * every error whatever its type.
 */
package account

import com.zalnevan.uc.objects.JBUserSmsCodeResult
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import http.callback.HttpCallback

class PhoneSmsCallback(val viewModel: AccountViewModel) : HttpCallback<JBUserSmsCodeResult> {
    override fun onError(e: BaseHttpException, type: HttpExceptionType) {
        viewModel.smsCode.postValue(null)
    }

    override fun onSuccess(result: JBUserSmsCodeResult) {
        viewModel.smsCode.postValue(result.smsCodeId)
    }
}
