package app.update

import app.http.FormEncoded
import app.http.FormFields
import app.http.PostRequest
import app.reactive.RequestStream
import com.galvovik.weather.module.update.AppUpdateResponse

interface UpdateApi {
    @FormEncoded
    @PostRequest("https://update.weather-service.example/api/apk/check-upgrade")
    fun checkUpgrade(@FormFields params: Map<String, String>): RequestStream<AppUpdateResponse>

    object UpdateApiHolder {
        @Volatile
        @JvmField
        var instance: UpdateApi? = null
    }
}
