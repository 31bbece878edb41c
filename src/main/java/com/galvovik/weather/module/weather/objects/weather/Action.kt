/*
 * Gson model of a server-defined action that execute() opens. A non-http deep link wins; otherwise
 * type picks an in-app web page, an installed app or its download URL, or opening the url.
 */
package com.galvovik.weather.module.weather.objects.weather

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.galvovik.weather.module.web.WebViewActivity
import com.google.gson.annotations.SerializedName
import com.dordenia.common.utils.Utils
import java.io.Serializable

class Action : Serializable {
    @SerializedName("package")
    var packageName: String? = null

    @SerializedName("deep_link")
    var deepLink: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("code")
    var code: String? = null



    fun execute(context: Context?) {
        if (null == context) {
            return
        }

        // Each branch returns from the run block, so at most one action fires; an unknown type
        // does nothing.
        Utils.runSafety {
            context.run {
                val deepLink: String? = deepLink
                if (!deepLink.isNullOrEmpty() && Utils.isNotHttpUrl(deepLink)) {
                    Utils.openUrl(context, deepLink)
                    return@run
                }

                if (type == "web") {
                    WebViewActivity.start(context, url, title)
                    return@run
                }

                if (type == "download") {
                    // Inside context.run a bare packageName would resolve to the Context's own
                    // package name, so the Action's field is named explicitly.
                    var packageName: String? = this@Action.packageName
                    if (!packageName.isNullOrEmpty() && Utils.isAppInstalled(context, packageName)) {
                        Utils.launchApp(context, packageName)
                        return@run
                    }

                    // With no package name or no installed app, the url is opened with an
                    // ACTION_VIEW intent.
                    val i = Intent(Intent.ACTION_VIEW)
                    i.data = Uri.parse(url)
                    Utils.startActivity(context, i)
                    return@run
                }

                if (type == "native") {
                    Utils.openUrl(context, url)
                    return@run
                }
            }
        }
    }
}
