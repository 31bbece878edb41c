/*
 * Retrofit service posting weather push settings as form fields, with a holder for one shared
 * instance.
 */
package push

import com.galvovik.weather.module.push.RegPushResult
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface PushApi {

    @FormUrlEncoded
    @POST("/api/notification/weather/setting")
    fun postWeatherSetting(@FieldMap params: Map<String, String>): Observable<RegPushResult>

    /****************** holder ******************/

    object ServiceHolder {
        // Volatile so an instance stored under PushReminderHelper's lock is seen by readers that
        // skip the lock.
        @Volatile
        var instance: PushApi? = null
    }

}
