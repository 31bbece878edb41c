package api

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor

/**
 * The server root every Retrofit service is built on. The app sets it at start; when it points away
 * from the placeholder *.example hosts (a stub server), every request to such a host goes there,
 * keeping its path and query.
 */
object ApiConfig {

    @JvmStatic
    var baseUrl: String = "http://www.app-server.example/"

    /** The url on the stub server when one is set and the url's host is a placeholder; else the url itself. */
    @JvmStatic
    fun redirect(url: HttpUrl): HttpUrl {
        val base = baseUrl.toHttpUrl()
        if (base.host.endsWith(".example") || !url.host.endsWith(".example")) return url
        return url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
    }

    /** The same for a url given as text, such as a web page's; text that is no http url stays as it is. */
    @JvmStatic
    fun redirect(url: String): String = url.toHttpUrlOrNull()?.let { redirect(it).toString() } ?: url

    @JvmField
    val redirectInterceptor = Interceptor { chain ->
        val request = chain.request()
        val url = redirect(request.url)
        chain.proceed(if (url == request.url) request else request.newBuilder().url(url).build())
    }
}
