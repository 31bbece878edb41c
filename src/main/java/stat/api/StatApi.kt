package stat.api

import app.retrofit.ServiceFactory
import com.dordenia.common.log.service.WKAutoLogCheckResult
import com.dordenia.common.log.service.WKAutoLogUploadStatus
import com.google.gson.JsonObject
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Statistics server: events, device id registration, and log upload on demand.
 */
interface StatApi {

    @FormUrlEncoded
    @POST("/api/statistic/event")
    fun reportEvent(@FieldMap params: Map<String, String>): Call<JsonObject>

    @FormUrlEncoded
    @POST("/api/statistic/device")
    fun uploadDeviceInfo(@FieldMap params: Map<String, String>): Observable<JsonObject>

    @FormUrlEncoded
    @POST("/api/statistic/log/check")
    fun checkLogUpload(@FieldMap params: Map<String, String>): Observable<WKAutoLogCheckResult>

    @POST("/api/statistic/log/upload")
    fun uploadLog(@Body body: MultipartBody): Observable<WKAutoLogUploadStatus>

    object StatApiFactory {
        private val api: StatApi by lazy { ServiceFactory.create(StatApi::class.java) }

        @JvmStatic
        fun getService(): StatApi = api
    }
}
