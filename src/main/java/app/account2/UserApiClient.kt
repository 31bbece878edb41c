/*
 * Holds one lazily created Retrofit service for the user-center endpoints and declares those
 * endpoints. getApi builds the service through ServiceFactory on first use and returns the same
 * instance afterwards; the request functions in this package call it to get Observables. Each
 * endpoint is a POST that returns an RxJava Observable, so nothing is sent until something
 * subscribes. FormUrlEncoded endpoints send their FieldMap as form fields, accountId travels in
 * the query string, and the avatar is sent as a multipart part.
 */
package app.account2

import app.accountid.AccountIdKey
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.Part
import retrofit2.http.POST
import retrofit2.http.Query
import io.reactivex.Observable
import app.retrofit.ServiceFactory
import com.zalnevan.uc.objects.JBUserAvatarResult
import com.zalnevan.uc.objects.JBUserCommonResult
import com.zalnevan.uc.objects.JBUserSmsCodeResult
import com.dordenia.common.http.token.objects.AccountToken
import com.dordenia.common.profile.objects.AccountProfile
import okhttp3.MultipartBody

/**
 * 用户接口客户端。
 */
object UserApiClient {

    /**
     * Volatile makes a service that is assigned inside the lock visible to threads that read the
     * field outside the lock.
     */
    @Volatile
    private var apiInstance: UserApi? = null

    /**
     * 获取用户接口实例。
     */
    fun getApi(): UserApi {
        // Reading the field into a local once avoids a second volatile read and gives a value that
        // can be checked and returned.
        var api = apiInstance
        if (api == null) {
            // This is double-checked locking: the field is read again under the lock, so two
            // threads racing past the first check create only one service.
            synchronized(this) {
                api = apiInstance
                if (api == null) {
                    api = ServiceFactory.create(UserApi::class.java)
                    apiInstance = api
                }
            }
        }
        // api is non-null here because either the first read or the locked branch assigned it.
        return api!!
    }

    /**
     * 用户接口定义。
     */
    interface UserApi {

        /**
         * 获取账号信息。
         */
        @POST("https://user.service.example/api/user")
        fun getProfile(@Header("Authorization") raw: String): Observable<AccountProfile>

        /**
         * 修改昵称。
         */
        @FormUrlEncoded
        @AccountIdKey
        @POST("https://user.service.example/api/nickname")
        fun updateNickname(
            @Query("accountId") accountId: String,
            @FieldMap fields: Map<String, String>
        ): Observable<JBUserCommonResult>

        /**
         * 绑定手机号。
         */
        @FormUrlEncoded
        @AccountIdKey
        @POST("https://user.service.example/api/bind/phone")
        fun bindPhone(
            @Query("accountId") accountId: String,
            @FieldMap fields: Map<String, String>
        ): Observable<JBUserCommonResult>

        /**
         * 上传头像。
         */
        @Multipart
        @AccountIdKey
        @POST("https://user.service.example/api/avatar")
        fun uploadAvatar(
            @Query("accountId") accountId: String,
            @Part fileBineary: MultipartBody.Part
        ): Observable<JBUserAvatarResult>

        /**
         * 退出登录。
         */
        @AccountIdKey
        @POST("https://user.service.example/api/logout")
        fun logout(@Query("accountId") accountId: String): Observable<JBUserCommonResult>

        /**
         * 短信登录。
         */
        @FormUrlEncoded
        @POST("https://user.service.example/api/v2/login/sms")
        fun loginBySms(@FieldMap fields: Map<String, String>): Observable<AccountToken>

        /**
         * 吊销授权。
         */
        @FormUrlEncoded
        @AccountIdKey
        @POST("https://user.service.example/api/auth/project/revoke")
        fun revokeProjectAuth(
            @Query("accountId") accountId: String,
            @FieldMap fields: Map<String, String>
        ): Observable<JBUserCommonResult>

        /**
         * 请求短信验证码。
         */
        @FormUrlEncoded
        @POST("https://user.service.example/api/v2/sms/code")
        fun requestSmsCode(@FieldMap fields: Map<String, String>): Observable<JBUserSmsCodeResult>
    }
}
