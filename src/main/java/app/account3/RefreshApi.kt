/*
 * Declares the token refresh POST, which carries the current Authorization header, plus a volatile
 * holder for the lazily built client.
 */
package app.account3

import retrofit2.http.Header
import retrofit2.http.POST
import com.dordenia.common.http.token.objects.AccountToken
import retrofit2.Call

interface RefreshApi {

    @POST("https://user.sample.example/api/v2/token/refresh")
    fun refreshToken(@Header("Authorization") authorization: String): Call<AccountToken>?

    object Holder {
        @Volatile
        var instance: RefreshApi? = null
    }
}
