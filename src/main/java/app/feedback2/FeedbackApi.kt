package app.feedback2

import app.retrofit.ServiceFactory
import com.zalnevan.feedback.objects.FeedbackCommitResult
import com.zalnevan.feedback.objects.FeedbackContentResult
import com.zalnevan.feedback.objects.FeedbackUploadResult
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * 反馈接口
 */
interface FeedbackApi {

    @FormUrlEncoded
    @POST("/api/feedback/list")
    fun listComments(@FieldMap params: Map<String, String>): Observable<FeedbackContentResult>

    @FormUrlEncoded
    @POST("/api/feedback/mine")
    fun listMyComments(@FieldMap params: Map<String, String>): Observable<FeedbackContentResult>

    @FormUrlEncoded
    @POST("/api/feedback/create")
    fun createComment(@FieldMap params: Map<String, String>): Observable<FeedbackCommitResult>

    @Multipart
    @POST("/api/feedback/upload")
    fun uploadImages(@Part image: MultipartBody.Part): Observable<FeedbackUploadResult>

    object Holder {
        val service: FeedbackApi by lazy { ServiceFactory.create(FeedbackApi::class.java) }
    }
}
