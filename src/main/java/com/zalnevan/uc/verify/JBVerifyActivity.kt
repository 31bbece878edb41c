/*
 * Shows a captcha page from the app's assets inside a small JavaScript-enabled WebView and hands
 * its result back to the calling activity. The page reaches a JBVerifyBridge registered under the
 * name "JBUserCenter", which forwards two strings to onCaptchaResult here. When both strings are
 * non-empty they are returned as RESULT_OK extras, and in every case the activity then finishes
 * with a fade.
 */
package com.zalnevan.uc.verify

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.webkit.WebSettings
import android.webkit.WebView
import app.binding.WebViewBinding
import com.zalnevan.uc.R
import com.dordenia.common.app.KiiBaseActivity
import util.ResourceUtils
import java.util.Objects

/**
 * 验证码验证界面
 */
class JBVerifyActivity : KiiBaseActivity<WebViewBinding>(), JBVerifyBridge.CaptchaListener {
    override fun createBinding(inflater: LayoutInflater): WebViewBinding {
        // The layout's root must itself be a WebView, since the cast throws ClassCastException
        // otherwise; that one view fills both binding arguments.
        val webView = inflater.inflate(R.layout.jbuser_activity_verify, null, false).let {
            Objects.requireNonNull(it, "rootView")
            it as WebView
        }
        return WebViewBinding(webView, webView)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initViews() {
        // Fixes the window at 260 dp square, converted to pixels; if there is no window, nothing
        // is changed.
        val params = window?.attributes
        params?.width = ResourceUtils.dpToPx(260).toInt()
        params?.height = ResourceUtils.dpToPx(260).toInt()
        window?.attributes = params

        val webView = binding.secondaryWebView
        val settings = webView.settings
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // JavaScript must be on for the page to call the bridge, and LOAD_NO_CACHE makes each load
        // skip cached content.
        settings.javaScriptEnabled = true
        webView.webViewClient = JBVerifyWebViewClient()
        // The page calls the bridge through this JavaScript object name, so changing it breaks the
        // call from the page.
        webView.addJavascriptInterface(JBVerifyBridge(this), "JBUserCenter")
        webView.loadUrl("file:///android_asset/jbuser_verify_captcha.html")
    }

    /**
     * A result is set only when both values are non-empty; otherwise the activity finishes without
     * calling setResult, so the caller gets Android's default RESULT_CANCELED.
     */
    override fun onCaptchaResult(randomStr: String?, ticket: String?) {
        if (!randomStr.isNullOrEmpty() && !ticket.isNullOrEmpty()) {
            val intent = Intent()
            intent.putExtra("extra_random_str", randomStr)
            intent.putExtra("extra_ticket_str", ticket)
            setResult(RESULT_OK, intent)
        }
        finish()
        overridePendingTransition(R.anim.jbuser_anim_alpha_fade_in, R.anim.jbuser_anim_alpha_fade_out)
    }

    /**
     * Back finishes with the same fade and no result, without calling the superclass.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.jbuser_anim_alpha_fade_in, R.anim.jbuser_anim_alpha_fade_out)
    }
}
