/*
 * Holds the current account profile as LiveData, seeded at creation and overwritten by the update
 * callbacks after a successful change.
 */
package app.usercenter.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.WeatherWidgetUtils
import com.dordenia.common.profile.objects.AccountProfile

class ProfileViewModel : ViewModel() {

    val accountProfile: MutableLiveData<AccountProfile> = MutableLiveData(WeatherWidgetUtils.getCurrentAccountProfile())

}
