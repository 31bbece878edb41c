package app.webdownload

import android.webkit.WebChromeClient
import android.webkit.WebView
import com.galvovik.weather.module.web.WebViewActivity

/** Passes the page's load progress to the web screen. */
class WebChromeHandler(private val activity: WebViewActivity) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        activity.setProgress(newProgress.toFloat())
    }
}
