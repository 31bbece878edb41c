package app.retrofit

import api.ApiConfig
import app.account3.AccountTokenInterceptor
import app.json.GsonFactory
import app.json.GsonHolder
import http.interceptor.SignatureInterceptor
import okhttp3.OkHttpClient
import retrofit.convert.GenericResponseConverterFactory
import retrofit.convert.JsonOrStringConverterFactory
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the app's API services on one Retrofit over ApiConfig.baseUrl. JSONObject and String results
 * are read raw; any other type is unwrapped from the code/msg/data envelope.
 */
object ServiceFactory {

    private val retrofit: Retrofit by lazy {
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(AccountTokenInterceptor())
            .addInterceptor(SignatureInterceptor())
            .addInterceptor(ApiConfig.redirectInterceptor)
            .build()
        Retrofit.Builder()
            .baseUrl(ApiConfig.baseUrl)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(JsonOrStringConverterFactory(0))
            .addConverterFactory(JsonOrStringConverterFactory(1))
            .addConverterFactory(GenericResponseConverterFactory(GsonHolder(GsonFactory.gson)))
            .build()
    }

    @JvmStatic
    fun <T> create(service: Class<T>): T = retrofit.create(service)
}
