package weather.api

import app.retrofit.ServiceFactory
import cb.Call
import com.galvovik.weather.module.weather.objects.menu.MenuResponse
import com.galvovik.weather.module.weather.objects.weather.WeatherObject
import yc.FieldParam
import yc.FormEncoded
import yc.PostRequest

interface WeatherApi {
    /**
     * Both endpoints send the params map as form-encoded POST fields.
     */
    @FormEncoded
    @PostRequest(value = "/api/weather/info")
    fun fetchWeatherInfo(@FieldParam params: Map<String, String>): Call<WeatherObject>

    @FormEncoded
    @PostRequest(value = "/api/weather/list")
    fun fetchWeatherList(@FieldParam params: Map<String, String>): Call<MenuResponse>

    ///////////////////////////////////////////////////////////////////////////
    // Single Pattern
    ///////////////////////////////////////////////////////////////////////////
    object WeatherApiHolder {
        // Volatile plus the second check inside the lock means the service is created at most once
        // and other threads see the finished instance.
        @Volatile
        private var instance: WeatherApi? = null
        val api: WeatherApi
            get() {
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
