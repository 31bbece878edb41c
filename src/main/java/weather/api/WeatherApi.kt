/*
 * Retrofit service for weather data, made of two form-encoded POST calls that take their fields
 * from a string map and return RxJava Observables. WeatherApiHolder lazily builds one shared
 * implementation through ServiceFactory.
 */
package weather.api

import app.retrofit.ServiceFactory
import io.reactivex.Observable
import com.galvovik.weather.module.weather.objects.menu.MenuResponse
import com.galvovik.weather.module.weather.objects.weather.WeatherObject
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface WeatherApi {
    @FormUrlEncoded
    @POST(value = "/api/weather/info")
    fun fetchWeatherInfo(@FieldMap params: Map<String, String>): Observable<WeatherObject>

    @FormUrlEncoded
    @POST(value = "/api/weather/list")
    fun fetchWeatherList(@FieldMap params: Map<String, String>): Observable<MenuResponse>

    ///////////////////////////////////////////////////////////////////////////
    // Single Pattern
    ///////////////////////////////////////////////////////////////////////////
    object WeatherApiHolder {
        @Volatile
        private var instance: WeatherApi? = null
        val api: WeatherApi
            get() {
                // Double-checked locking. The unlocked check skips the lock once the instance is
                // built, and the second check inside the lock stops two threads from each creating
                // one. @Volatile makes the assignment visible to other threads.
                if (null == instance) {
                    synchronized(this) {
                        if (null == instance) {
                            instance = ServiceFactory.create(WeatherApi::class.java)
                        }
                    }
                }
                return instance!!
            }
    }
}
