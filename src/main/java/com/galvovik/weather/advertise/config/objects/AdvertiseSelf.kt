package com.galvovik.weather.advertise.config.objects

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dordenia.common.utils.Utils
import com.galvovik.weather.module.web.WebViewActivity
import com.google.gson.annotations.SerializedName

/** The app's own ad for a slot, shown when the config names it. */
class AdvertiseSelf {
    @SerializedName("imageUrl")
    var imageUrl: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("desc")
    var desc: String? = null

    @SerializedName("isDownload")
    var isDownload: Boolean = false

    @SerializedName("url")
    var url: String? = null

    @SerializedName("deepLink")
    var deepLink: String? = null

    /** A non-http deep link wins; otherwise a download url opens outside, any other url in the web screen. */
    fun onClick(context: Context) {
        val link = deepLink
        if (!link.isNullOrEmpty() && Utils.isNotHttpUrl(link)) {
            Utils.openUrl(context, link)
            return
        }
        if (url.isNullOrEmpty()) return
        if (isDownload) {
            Utils.startActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } else {
            WebViewActivity.start(context, url, title)
        }
    }
}
