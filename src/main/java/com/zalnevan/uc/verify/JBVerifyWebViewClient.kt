package com.zalnevan.uc.verify

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Keeps the captcha page's navigation inside the verify WebView.
 */
class JBVerifyWebViewClient : WebViewClient() {
    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return false
    }
}
