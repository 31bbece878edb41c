/*
 * Holds observable account state: SMS code id, bind outcome, and the account profile, which is
 * read once when the view model is created.
 */
package account

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.WeatherWidgetUtils
import com.dordenia.common.profile.objects.AccountProfile

class AccountViewModel : ViewModel() {
    val smsCode = MutableLiveData<String?>()
    val bindResult = MutableLiveData<Boolean?>()
    val profile = MutableLiveData<AccountProfile?>(WeatherWidgetUtils.getCurrentAccountProfile())

}
