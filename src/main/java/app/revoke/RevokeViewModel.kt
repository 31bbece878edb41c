/*
 * Holds the revoke screen's state: the SMS code id, which is null after a failed send, and the
 * revoke result; sendSmsCode fills the first through SmsCodeCallback.
 */
package app.revoke

import androidx.lifecycle.ViewModel
import app.account2.sendSmsCode as requestSmsCode
import androidx.lifecycle.MutableLiveData

class RevokeViewModel : ViewModel() {

    val smsCodeData = MutableLiveData<String?>()

    val revokeResultData = MutableLiveData<Boolean>()

    fun sendSmsCode(phone: String, captchaId: String, captchaCode: String) {
        requestSmsCode(phone, captchaId, captchaCode, SmsCodeCallback(this))
    }

}
