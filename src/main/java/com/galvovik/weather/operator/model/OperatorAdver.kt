/*
 * Gson-mapped operator ad plus the action run when it is tapped. performAction reports code as a
 * statistics event, then opens deepLink when it is not an http URL, otherwise dispatches on type
 * to a cache restore, a web page, a VIEW intent or a URL open.
 */
package com.galvovik.weather.operator.model

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.galvovik.weather.module.web.WebViewActivity
import com.google.gson.annotations.SerializedName
import com.dordenia.common.utils.Utils
import app.log.AppLog
import statistics.StatisticsManager
import app.network.WeatherWidgetUtils
import java.io.Serializable

/**
 *
 * Operator advertisement
 */
class OperatorAdver : Serializable {

    @SerializedName("id")
    var id: String? = null
        private set

    @SerializedName("category")
    var category: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("desc")
    var desc: String? = null

    @SerializedName("type")
    var type: String? = null // = web | vip | feedback | download | native

    @SerializedName("icon_url")
    var iconUrl: String? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("deep_link")
    var deepLink: String? = null

    @SerializedName("code")
    var code: String? = null

    /**
     * Returns at once on a null context. Any throwable from the dispatch is logged and swallowed,
     * so a bad url cannot crash the caller.
     */
    fun performAction(context: Context?, cityName: String?) {
        if (context == null) {
            return
        }
        try {
            // Wrapped separately so a failing statistics call still lets the action run.
            kotlin.runCatching {
                code?.let { StatisticsManager.onEvent(it) }
            }

            if (!deepLink.isNullOrEmpty()) { // 优先外链
                val link: String? = deepLink
                // An http deep link falls through to the type dispatch instead of being opened
                // here.
                if (link != null && Utils.isNotHttpUrl(link)) {
                    Utils.openUrl(context, link!!)
                    return
                }
            }

            if (type == "feedback") {
                WeatherWidgetUtils.restoreLocalCache(context)
            } else if (type == "vip") {
                val isActivity = context is FragmentActivity
            } else if (type == "web") {
                // The page title is the city name when one was passed, otherwise the ad name.
                WebViewActivity.start(context, url, if (cityName.isNullOrEmpty()) name else cityName)
            } else if (type == "download") {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(url)
                Utils.startActivity(context, intent)
            } else if (type == "native") { // 跳转天气原生页的展现
                Utils.openUrl(context, url)
            }
        } catch (e: Throwable) {
            AppLog.errorThrowable("Utils.runSafety", e)
        }
    }

}
