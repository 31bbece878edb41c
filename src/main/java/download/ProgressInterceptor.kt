package download

import okhttp3.Interceptor
import okhttp3.Response

class ProgressInterceptor(val type: Int) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
