package api

import app.retrofit.ServiceFactory
import com.galvovik.weather.module.cloud.objects.MinutelyRainfallResult
import com.galvovik.weather.module.cloud.objects.SatelliteCloudResult
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Satellite cloud frames and minutely rainfall for the satellite screen. */
interface WeatherApi {
    @FormUrlEncoded
    @POST("/api/weather/satellite")
    fun getSatelliteCloud(@FieldMap params: Map<String, String>): Observable<SatelliteCloudResult>

    @FormUrlEncoded
    @POST("/api/weather/minutely")
    fun getMinutelyRainfall(@FieldMap params: Map<String, String>): Observable<MinutelyRainfallResult>

    companion object {
        val instance: WeatherApi by lazy { ServiceFactory.create(WeatherApi::class.java) }
    }
}
