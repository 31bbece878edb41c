package app.lunar

import app.retrofit.ServiceFactory
import com.galvovik.weather.module.lunar.objects.LunarRequestResult
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 农历信息接口
 */
interface ApiClient {

    /** dates: yyyyMMdd joined by '#'. */
    @FormUrlEncoded
    @POST("/api/lunar/info")
    fun fetchLunarInfo(@FieldMap params: Map<String, String>): Observable<LunarRequestResult>

    object Factory {
        private val api: ApiClient by lazy { ServiceFactory.create(ApiClient::class.java) }

        fun get(): ApiClient = api
    }
}
