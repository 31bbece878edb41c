/*
 * Declares the form-encoded POST upgrade check, plus a holder for one shared instance that
 * AppUpdateChecker creates lazily.
 */
package app.update

import retrofit2.http.FormUrlEncoded
import retrofit2.http.FieldMap
import retrofit2.http.POST
import io.reactivex.Observable
import com.galvovik.weather.module.update.AppUpdateResponse

interface UpdateApi {
    @FormUrlEncoded
    @POST("https://update.weather-service.example/api/apk/check-upgrade")
    fun checkUpgrade(@FieldMap params: Map<String, String>): Observable<AppUpdateResponse>

    object UpdateApiHolder {
        // Volatile, so the double-checked locking in AppUpdateChecker sees a fully published
        // instance.
        @Volatile
        @JvmField
        var instance: UpdateApi? = null
    }
}
