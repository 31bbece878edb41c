/*
 * Declares a Retrofit service that posts form-encoded key-value pairs and emits the parsed ad
 * result as an RxJava Observable; Holder keeps one shared instance.
 */
package app.advertise2

import com.galvovik.weather.advertise.config.objects.AdvertiseResult
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * <p>
 * 广告接口
 */
interface AdvertiseApi {

    /**
     * 获取广告结果
     */
    @POST("https://ads.service.example/api/ads-location-policies")
    @FormUrlEncoded
    fun fetchAdvertiseResult(@FieldMap params: Map<String, String>): Observable<AdvertiseResult>


    /**
     * 广告接口持有者
     */
    object Holder {

        // Volatile so an instance set on one thread is seen by others; stays null until some
        // caller assigns it.
        @Volatile
        var api: AdvertiseApi? = null
    }


}
