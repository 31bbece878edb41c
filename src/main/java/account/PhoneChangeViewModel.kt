/*
 * Holds LiveData for the SMS code id and the phone-change outcome.
 */
package account

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PhoneChangeViewModel : ViewModel() {
    val smsCode = MutableLiveData<String?>()
    val bindResult = MutableLiveData<Boolean?>()
}
