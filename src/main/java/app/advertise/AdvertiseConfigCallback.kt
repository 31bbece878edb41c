/*
 * Handles the advertising-config response: a success is cached, its configs become the in-memory
 * set and an AdvertiseConfigChanged event is posted, while errors are ignored.
 */
package app.advertise

import app.core.DataManager
import bus.CardManager
import app.retrofit.HttpObserver
import com.galvovik.weather.advertise.config.objects.AdvertiseResult
import com.galvovik.weather.common.rxevent.AdvertiseConfigChanged
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType

class AdvertiseConfigCallback : HttpObserver<AdvertiseResult>() {
    override fun showError(e: BaseHttpException, exceptionType: HttpExceptionType) {
    }

    /**
     * Cache and state are updated before the event is posted, so listeners read the new configs.
     */
    override fun onSuccess(result: AdvertiseResult) {
        DataManager.writeCache("cache_advertise_config_storage_key", result)
        DataManager.advertiseConfigs = result.configs
        CardManager.post(AdvertiseConfigChanged())
    }
}
