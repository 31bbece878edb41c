/*
 * OkHttp interceptor that stops with NoNetworkException when offline, and otherwise rewrites the
 * User-Agent, adds device headers and signs each request. The signature covers URL-encoded form
 * fields, named multipart parts (text as is, JSON as MD5), an MD5 of a plain JSON body and the
 * first value of each query parameter, plus a random nonce and a seconds timestamp taken from the
 * stored server time when it is fresh. These pairs are sorted, a per-host key is appended and the
 * MD5 becomes the sign header. Nonce and timestamp go out as headers too, while URL and body pass
 * on unchanged.
 */
package http.interceptor

import android.content.pm.PackageInfo
import android.os.Build
import android.text.TextUtils
import android.webkit.WebSettings
import app.core.DataManager
import app.log.AppLog
import app.network.WeatherWidgetUtils
import com.dordenia.common.http.exception.NoNetworkException
import com.dordenia.common.utils.HashUtils
import com.dordenia.common.utils.RandomUtils
import com.dordenia.common.utils.Utils
import app.reflect.AppHelpers
import security.ContentDisposition
import security.SignKeys
import time.TimeSync
import prefs.AppPrefs
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Response
import okio.Buffer
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TreeMap

class SignatureInterceptor : Interceptor {

    /**
     * Throwing here means chain.proceed is never reached, so no request goes further down the
     * chain while offline.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val context = DataManager.application.applicationContext
        if (!WeatherWidgetUtils.isNetworkAvailable(context)) {
            throw NoNetworkException("Network is not available")
        }

        val request = chain.request()
        val newBuilder = request.newBuilder()

        val packageInfo = Utils.runSafety(null as PackageInfo?) {
            context.packageManager.getPackageInfo(context.packageName, 0)
        }
        // When packageInfo is null, packageName stays null, which later leaves the User-Agent
        // header empty.
        val packageName = if (packageInfo == null) null else packageInfo.packageName
        val versionName = Utils.getVersionName(context)
        val versionCode = Utils.getVersionCode(context)
        // Three fallbacks in turn: the WebView default agent, then the http.agent property with "
        // Mobile" appended, then a hand-built Mozilla string; each later stage runs only while
        // userAgent is still null or empty.
        var userAgent = runCatching { WebSettings.getDefaultUserAgent(context) }.getOrNull()
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = runCatching {
                val defaultUserAgent = System.getProperty("http.agent")
                if (!TextUtils.isEmpty(defaultUserAgent)) {
                    "$defaultUserAgent Mobile"
                } else {
                    defaultUserAgent
                }
            }.getOrNull()
        }
        // Example: release 13, locale en_US, a release build with model M1 and build id B1 give
        // "13; en-us; M1 Build/B1", formatted into "Mozilla/5.0 (Linux; U; Android 13; en-us; M1
        // Build/B1) AppleWebKit/533.1 (KHTML, like Gecko) Version/5.0 Mobile Safari/533.1".
        if (TextUtils.isEmpty(userAgent)) {
            val buffer = StringBuilder()
            val version = Build.VERSION.RELEASE
            if (!TextUtils.isEmpty(version)) {
                buffer.append(version)
            } else {
                buffer.append("1.0")
            }
            buffer.append("; ")
            val language = Locale.getDefault().language
            if (!TextUtils.isEmpty(language)) {
                buffer.append(language.lowercase(Locale.getDefault()))
                val country = Locale.getDefault().country
                if (!TextUtils.isEmpty(country)) {
                    buffer.append("-")
                    buffer.append(country.lowercase(Locale.getDefault()))
                }
            } else {
                buffer.append("en")
            }
            // The model is included only on release builds, where CODENAME is "REL".
            if ("REL" == Build.VERSION.CODENAME) {
                val model = Build.MODEL
                if (!TextUtils.isEmpty(model)) {
                    buffer.append("; ")
                    buffer.append(model)
                }
            }
            val id = Build.ID
            if (!TextUtils.isEmpty(id)) {
                buffer.append(" Build/")
                buffer.append(id)
            }
            userAgent = String.format(Locale.getDefault(), "Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/533.1 (KHTML, like Gecko) Version/5.0 %sSafari/533.1", buffer, "Mobile ")
        }

        val userAgentBuffer = StringBuilder()
        // Both a non-empty agent and a package name are required; otherwise nothing is appended
        // and the header below is sent as an empty string. Example suffix: " package/a.b
        // versionName/1.2 versionCode/12".
        if (!TextUtils.isEmpty(userAgent) && packageName != null) {
            userAgentBuffer.append(userAgent) // ua字符串
            userAgentBuffer.append(String.format(Locale.getDefault(), " package/%s versionName/%s versionCode/%d", packageName, versionName, versionCode))
        }
        // Characters outside printable ASCII are sent as \uXXXX escapes, as for the device headers.
        val realUA = escapeHeaderValue(userAgentBuffer.toString())
        // addHeader appends rather than replaces, so the existing User-Agent is removed first to
        // leave exactly one.
        newBuilder.removeHeader("User-Agent")
        newBuilder.addHeader("User-Agent", realUA) // UA头
        newBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded")
        newBuilder.addHeader("Accept", "application/json")
        // Each device value is escaped in the loop below, since OkHttp rejects header values
        // containing characters other than tab and printable ASCII.
        val deviceParams = hashMapOf(
                "brand" to Build.BRAND,
                "model" to Build.MODEL
        )
        val cid = Utils.getAid(context)
        if (!cid.isNullOrEmpty()) {
            deviceParams.put("cid", cid!!)
        }
        deviceParams.put("version-code", "${Utils.getVersionCode(context)}")
        deviceParams.put("version-name", "${Utils.getVersionName(context)}")
        deviceParams.put("os", "Android")
        deviceParams.put("os-version", Build.VERSION.RELEASE)
        deviceParams.put("pkg-name", "${Utils.getPackageName(context)}")
        deviceParams.put("channel", Utils.getChannel(context))
        deviceParams.put("resolution", "${AppHelpers.getScreenWidth()}*${AppHelpers.getScreenHeight()}")
        for ((key, value) in deviceParams) {
            newBuilder.addHeader(key, escapeHeaderValue(value))
        }

        // 核心业务逻辑加密部分：开始
        val formParams = LinkedHashMap<String, String>()
        // Despite its name this map is not sorted: it only collects the pairs that become headers
        // (nonce, timestamp, sign), while formParams collects everything that is signed.
        val sortedFormParams = LinkedHashMap<String, String>()
        val oldRequestBody = request.body
        // Form fields with empty values are left out of the signature; the rest are signed in
        // URL-encoded form, e.g. value "a b" is signed as "a+b".
        if (oldRequestBody is FormBody) {
            for (i in 0 until oldRequestBody.size) {
                val value = oldRequestBody.value(i)
                if (value.isNotEmpty()) {
                    val key = oldRequestBody.name(i)
                    formParams.put(URLEncoder.encode(key), URLEncoder.encode(value))
                }
            }
        } else if (oldRequestBody is MultipartBody) {
            // A part is signed only if its Content-Disposition parses and carries a name; parts
            // without a content type are signed as UTF-8 text, JSON parts as the MD5 of their
            // content, other types are skipped. Unlike form fields, the name is not URL-encoded.
            for (part in oldRequestBody.parts) {
                val cdStr = part.headers?.get("Content-Disposition")
                val contentDisposition = if (cdStr != null) {
                    try {
                        ContentDisposition.parse(cdStr)
                    } catch (e: Throwable) {
                        null
                    }
                } else {
                    null
                }
                var key: String? = null
                if (contentDisposition != null) {
                    // The parsed parts are read as alternating name/value pairs, so the entry
                    // after "name" is the field name.
                    for (i in 0..contentDisposition.parts.size - 1 step 2) {
                        if (contentDisposition.parts[i].equals("name", ignoreCase = true)) {
                            key = contentDisposition.parts[i + 1]
                            break
                        }
                    }
                }

                val partContentType = part.body.contentType()
                AppLog.errorTag("SecurityManager", "request body -part -> name=$key, ct=$partContentType")

                if (key == null) {
                    continue
                } else if (partContentType == null) {
                    val buffer = Buffer()
                    part.body.writeTo(buffer)
                    formParams.put(key, URLEncoder.encode(buffer.readString(StandardCharsets.UTF_8)))
                } else if ("application" == partContentType.type && "json" == partContentType.subtype) {
                    val charset = partContentType.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
                    val buffer = Buffer()
                    part.body.writeTo(buffer)
                    val jsonContent = buffer.readString(charset)
                    formParams.put(key, URLEncoder.encode(HashUtils.stringMd5(jsonContent)))
                } else {
                    continue
                }
            }
        } else if (oldRequestBody != null) {
            // Any other body is signed only when it is JSON, under the fixed name "hash"; other
            // content types add nothing to the signature.
            val contentType = oldRequestBody.contentType()
            AppLog.errorTag("SecurityManager", "request body -> contentType=$contentType")
            if (contentType != null && "application" == contentType.type && "json" == contentType.subtype) {
                val charset = contentType.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
                val buffer = Buffer()
                oldRequestBody.writeTo(buffer)
                val jsonContent = buffer.readString(charset)
                val hash = URLEncoder.encode(HashUtils.stringMd5(jsonContent))
                formParams.put("hash", hash)
            }
        }

        // query参数也参与签名
        request.url.queryParameterNames.forEach { key ->
            if (key.isNotEmpty()) {
                // Only the first value of each query name is signed and empty values are skipped;
                // because these puts come after the body's, a query name equal to a signed body
                // name replaces that entry's value.
                val value = request.url.queryParameterValues(key).firstOrNull()
                if (!value.isNullOrEmpty()) {
                    formParams.put(URLEncoder.encode(key), URLEncoder.encode(value))
                }
            }
        }

        // 请求服务器时间接口时使用本地时间，其余请求使用与服务器校准后的时间
        val requestStartTime: Long = if (!request.url.toString().isNullOrEmpty() && request.url.toString() == "https://tools.example/api/tools/time") {
            System.currentTimeMillis()
        } else {
            // The saved time is used only when both stored values are positive and the stored
            // fetch moment is less than 600000 ms before now; a negative gap, e.g. after the clock
            // is set back, also fails the range check.
            val lastSaveServerTimeInLocalTime = AppPrefs.getLong("common_server_time_saved_in_local_key", 0L)
            val lastGetServerTimeSuccess = AppPrefs.getLong("common_last_get_server_time_success_key", 0L)
            val currentLocalTime = System.currentTimeMillis()
            var hasServerTime = false
            if (lastSaveServerTimeInLocalTime > 0 && lastGetServerTimeSuccess > 0) {
                // 10分钟=600s=600000ms
                val lastRequestServerTimeInterval = System.currentTimeMillis() - lastGetServerTimeSuccess
                if (lastRequestServerTimeInterval in 0 until 600000L) {
                    hasServerTime = true
                }
            }
            if (hasServerTime) {
                // 发生的时间间隔超过5分钟=300s=300000ms，就去后台重新请求
                var shouldSyncServerTimeInBackgrond = false
                if (lastSaveServerTimeInLocalTime > 0 && lastGetServerTimeSuccess > 0) {
                    val lastRequestServerTimeInterval = System.currentTimeMillis() - lastGetServerTimeSuccess
                    // Between 300000 and 599999 ms after the fetch a background sync is started,
                    // but the saved time is still used for this request.
                    if (lastRequestServerTimeInterval !in 0 until 300000L) {
                        shouldSyncServerTimeInBackgrond = true
                    }
                } else {
                    shouldSyncServerTimeInBackgrond = true
                }
                if (shouldSyncServerTimeInBackgrond) {
                    TimeSync.sync()
                }
                // Example: saved time 5,000,000, fetched at local 4,000,000, now 4,100,000:
                // elapsed 100,000 ms with no resync, so the request is stamped 5,100,000.
                currentLocalTime - lastGetServerTimeSuccess + lastSaveServerTimeInLocalTime
            } else {
                // Without a fresh saved time a sync is started and this request uses the local
                // clock.
                TimeSync.sync()
                currentLocalTime
            }
        }
        val nonce = RandomUtils.randomString(16)
        // Seconds, truncated: 5,100,999 ms becomes "5100".
        val timestamp = (requestStartTime / 1000).toString()

        // Nonce and timestamp enter both the signed string and the outgoing headers.
        formParams.put("nonce", nonce)
        formParams.put("timestamp", timestamp)
        sortedFormParams.put("nonce", nonce)
        sortedFormParams.put("timestamp", timestamp)

        // 根据请求的Host取签名使用的key
        val keyIndex = request.url.host
        // The signing key is looked up by host; a host with no entry in SignKeys.signKeys signs
        // with an empty key.
        val key = if (keyIndex.isNullOrEmpty()) "" else SignKeys.signKeys.get(keyIndex) ?: ""
        val buffer = StringBuilder()
        var isFirstParam = true
        // TreeMap orders keys case-sensitively, so the signed string does not depend on insertion
        // order, e.g. "b=2&nonce=…&timestamp=…" followed by "&key=…".
        for ((k, v) in TreeMap(formParams)) {
            if (isFirstParam) {
                isFirstParam = false
            } else {
                buffer.append("&")
            }
            buffer.append(k).append("=").append(v)
        }
        // Logged before the key is appended, so the log shows the string without the key.
        AppLog.errorTag("SecurityManager", "URL=${request.url}, SI: $buffer")

        // Example signed input: "a=1&nonce=N&timestamp=5100&key=K", whose MD5 becomes the sign
        // header; a null hash result is sent as an empty sign.
        buffer.append("&").append("key").append("=").append(key)
        val sign = HashUtils.stringMd5(buffer.toString())
        sortedFormParams.put("sign", sign ?: "")
        // 核心业务逻辑加密部分：结束

        for ((key, value) in sortedFormParams) {
            newBuilder.addHeader(key, value)
        }
        return chain.proceed(newBuilder.build())
    }

    private fun escapeHeaderValue(value: String): String {
        val sb = StringBuilder()
        for (char in value) {
            val charCode = char.toInt()
            if (charCode in 32..126) sb.append(char) else sb.append(String.format(Locale.getDefault(), "\\u%04x", charCode))
        }
        return sb.toString()
    }
}
