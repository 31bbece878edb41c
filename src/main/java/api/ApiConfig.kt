package api

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor

/**
 * The server root every Retrofit service is built on. The app sets it at start; when it points away
 * from the placeholder *.example hosts (a stub server), every request to such a host goes there,
 * keeping its path and query.
 */
object ApiConfig {

    @JvmStatic
    var baseUrl: String = "http://www.app-server.example/"

    @JvmField
    val redirectInterceptor = Interceptor { chain ->
        val request = chain.request()
        val base = baseUrl.toHttpUrl()
        if (!base.host.endsWith(".example") && request.url.host.endsWith(".example")) {
            val url = request.url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
            chain.proceed(request.newBuilder().url(url).build())
        } else {
            chain.proceed(request)
        }
    }
}
