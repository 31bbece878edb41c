/*
 * Shows either a web page or a bundled raw HTML resource in an embedded WebView, with a title bar,
 * a progress bar, a loading panel and an error panel. Callers open it through start, which packs
 * the URL, title, raw resource id and direct-finish flag into extras; onExtrasParsed reads them
 * back before initViews configures the WebView and does the first load. The WebViewClient switches
 * the panels: a page start shows the progress bar, a finished page reveals the content, and a
 * failure on the main URL shows the error panel. Reloads go through loadContent, which sets
 * mHistoryPendingClear so that the next history update wipes the back stack.
 */
package com.galvovik.weather.module.web

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import ui.click.DebouncedClickListener
import com.galvovik.weather.R
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.Utils
import api.ApiConfig
import app.core.DataManager
import app.binding2.ActivityWebviewBinding
import navigation.ActivityNavigator
import app.network.WeatherWidgetUtils
import util.ResourceUtils
import storage.getCacheDirectory
import app.webdownload.WebChromeHandler
import app.webdownload.WebViewDownloadListener
import java.net.URL

class WebViewActivity : KiiBaseActivity<ActivityWebviewBinding>() {

    companion object {
        private const val EXTRA_TITLE = "webview_data_title"
        private const val EXTRA_URL = "webview_data_url"
        private const val EXTRA_RAW_RES_ID = "webview_raw_resid"
        private const val EXTRA_NEED_DIRECT_FINISH = "webview_is_need_direct_finish"

        /**
         * The URL takes priority: the raw resource named by rawResId is only used when url is null
         * or empty, and a rawResId of 0 means there is no resource.
         */
        fun start(context: Context,
                  url: String?,
                  title: String? = null,
                  rawResId: Int = 0,
                  isNeedDirectFinish: Boolean = false) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_RAW_RES_ID, rawResId)
            intent.putExtra(EXTRA_NEED_DIRECT_FINISH, isNeedDirectFinish)
            Utils.startActivity(context, intent)
        }
    }

    private var mTitle: String? = null
    private var mUrl: String? = null
    private var mRawResId: Int = 0
    private var mIsNeedDirectFinish: Boolean = false
    /**
     * Only loadContent sets this flag, and only doUpdateVisitedHistory clears it, so the first
     * load in initViews keeps the WebView history.
     */
    private var mHistoryPendingClear: Boolean = false
    private val mWebViewClient: WebViewClient = object : WebViewClient() {

        // The clear runs after the reloaded page has been recorded, so that page becomes the only
        // entry and canGoBack turns false.
        override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
            super.doUpdateVisitedHistory(view, url, isReload)
            if (mHistoryPendingClear) {
                binding.webviewWebview.clearHistory()
                mHistoryPendingClear = false
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Stops a late callback from changing views after the activity has started finishing.
            if (isFinishing) {
                return
            }

            // Because 100 reaches the threshold in setProgress, this also reveals the content. The
            // back layout is shown only while the WebView has earlier pages to return to.
            setProgress(100f)
            showContent()
            setProgressVisible(false)
            binding.backLayout.visibility = if (binding.webviewWebview.canGoBack()) View.VISIBLE else View.GONE
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // A value of 2 is below the threshold of 10 in setProgress, so the loading panel stays
            // up until progress reaches at least 10.
            setProgress(2f)
            setProgressVisible(true)
        }

        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            // Only a failure of the main page shows the error panel. Failures of other URLs, such
            // as sub-resources or later navigations, leave the current view as it is. Type 0
            // selects the generic error text.
            if (failingUrl == mUrl) {
                showError(0)
                setProgressVisible(false)
            }
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Cancelling means a page with a certificate error does not load. No error panel is
            // shown here.
            handler?.cancel()
        }

        // Returning true consumes the navigation, and returning false lets the WebView load the
        // URL itself. While offline, every navigation is blocked and the no-network panel is shown
        // instead.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (!WeatherWidgetUtils.isNetworkAvailable(this@WebViewActivity)) {
                showError(1)
                return true
            }

            // Non-HTTP URLs are never loaded in the WebView. They go to an external activity only
            // when the package manager resolves one, and otherwise they are dropped.
            if (Utils.isNotHttpUrl(url)) {
                val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                val context = DataManager.application.applicationContext

                var exist = false
                // exist starts as false and is only set inside this block, so no activity is
                // started unless the query succeeds and finds a match.
                Utils.runSafety {
                    exist = !context.packageManager
                            .queryIntentActivities(viewIntent, 0).isEmpty()
                }

                if (exist) {
                    Utils.startActivity(context, viewIntent)
                }
                return true
            }
            return false
        }
    }

    override fun createBinding(inflater: LayoutInflater): ActivityWebviewBinding {
        return ActivityWebviewBinding.inflate(inflater)
    }

    override fun onExtrasParsed(bundle: Bundle?) {
        mTitle = bundle?.getString(EXTRA_TITLE, null)
        // Pages on the placeholder hosts come from the configured server, as the app's requests do.
        mUrl = bundle?.getString(EXTRA_URL, null)?.let { ApiConfig.redirect(it) }
        // A missing extra or a null bundle both give 0, which means no raw resource.
        mRawResId = bundle?.getInt(EXTRA_RAW_RES_ID, 0) ?: 0
        mIsNeedDirectFinish = bundle?.getBoolean(EXTRA_NEED_DIRECT_FINISH) ?: false
    }

    override fun initViews() {
        // Back, refresh, retry and close all use debounced listeners, so rapid repeated taps do
        // not trigger a second reload or finish.
        binding.backButton.setOnClickListener(object: DebouncedClickListener() {

            override fun onDebouncedClick(v: View?) {
                goBackOrFinish()
            }
        })

        binding.refreshButton.setOnClickListener(object :DebouncedClickListener() {

            override fun onDebouncedClick(v: View?) {
                loadContent()
            }
        })

        binding.errorLayout.text1.setOnClickListener(object: DebouncedClickListener() {

            override fun onDebouncedClick(v: View?) {
                loadContent()
            }
        })

        binding.closeIcon.setOnClickListener(object: DebouncedClickListener() {

            override fun onDebouncedClick(v: View?) {
                // Close always finishes the activity, ignoring both the web history and
                // mIsNeedDirectFinish.
                ActivityNavigator.finishActivity(WebViewActivity::class.java)
            }
        })

        setTitleText(mTitle)

        val webSettings = binding.webviewWebview.settings
        Utils.runSafety {
            // 设置WebView属性，能够执行Javascript脚本
            webSettings.javaScriptEnabled = true // 设置是否支持JavaScript
            webSettings.displayZoomControls = false // 设置是否显示缩放按钮
            webSettings.loadWithOverviewMode = true // 缩放至屏幕的大小

            webSettings.cacheMode = WebSettings.LOAD_NO_CACHE // 不缓存
            webSettings.setAppCacheEnabled(true) // 允许缓存
            webSettings.domStorageEnabled = true
            webSettings.databaseEnabled = true
            webSettings.useWideViewPort = true
            webSettings.setAppCachePath(getCacheDirectory(this)?.absolutePath) // 设置缓存路径
            webSettings.allowFileAccess = true
            // On API levels above 21, HTTP sub-resources on HTTPS pages are blocked.
            if (Build.VERSION.SDK_INT > 21) {
                webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
        }

        binding.webviewWebview.setDownloadListener(WebViewDownloadListener(this))
        binding.webviewWebview.isHorizontalScrollBarEnabled = false //水平不显示
        CookieManager.getInstance().setAcceptCookie(true)
        binding.webviewWebview.webChromeClient = WebChromeHandler(this)
        binding.webviewWebview.webViewClient = mWebViewClient
        binding.webviewWebview.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        // 首次加载不清除历史记录
        if (mUrl.isNullOrEmpty()) {
            // When neither a URL nor a resource id is given, nothing is loaded. setCookies sets
            // nothing in this branch because mUrl is null or empty.
            if (mRawResId != 0) {
                val content = ResourceUtils.readRawText(this, mRawResId)
                if (content != null) {
                    showLoading()
                    setCookies(mUrl)
                    binding.webviewWebview.loadData(content, "text/html", "UTF-8")
                }
            }
        } else {
            // If the device is offline on first open, the error panel is shown and no load is
            // attempted. Tapping the error text retries through loadContent.
            if (!WeatherWidgetUtils.isNetworkAvailable(this)) {
                showError(1)
                return
            }
            showLoading()
            setCookies(mUrl)
            binding.webviewWebview.loadUrl(mUrl!!)
        }
    }

    override fun getStatusBarTargetView(): View {
        return binding.webviewStatusBar
    }

    /**
     * The WebView is stopped and emptied before destroy, which comes last because the view must
     * not be used after it.
     */
    override fun onReleaseResources() {
        Utils.runSafety {
            with(binding.webviewWebview) {
                stopLoading()
                settings.setJavaScriptEnabled(false)
                clearHistory()
                clearView()
                removeAllViews()
                destroy()
            }
        }
    }

    /**
     * Repeats the first load in initViews, with two differences: it sets mHistoryPendingClear
     * before a URL reload, and it shows the no-network panel without returning early.
     */
    private fun loadContent() {
        if(!mTitle.isNullOrEmpty()) {
            setTitleText(mTitle)
        }

        if (mUrl.isNullOrEmpty()) {
            if (mRawResId != 0) {
                val content = ResourceUtils.readRawText(this, mRawResId)
                if (content != null) {
                    showLoading()
                    setCookies(mUrl)
                    binding.webviewWebview.loadData(content, "text/html", "UTF-8")
                }
            }
        } else {
            if (!WeatherWidgetUtils.isNetworkAvailable(this)) {
                showError(1)
            } else {
                showLoading()
                mHistoryPendingClear = true
                setCookies(mUrl)
                binding.webviewWebview.loadUrl(mUrl!!)
            }
        }
    }

    /**
     * With mIsNeedDirectFinish set, back closes the screen at once and skips the web history.
     * Otherwise it steps back one page and finishes only when no history is left.
     */
    private fun goBackOrFinish() {
        if (mIsNeedDirectFinish) {
            ActivityNavigator.finishActivity(WebViewActivity::class.java)
            return
        }

        if (binding.webviewWebview.canGoBack()) {
            binding.webviewWebview.goBack()
        } else {
            ActivityNavigator.finishActivity(WebViewActivity::class.java)
        }
    }

    /**
     * The float is truncated, so 99.7 shows as 99. Any value of 10 or more reveals the WebView,
     * even though the page may still be loading.
     */
    fun setProgress(progress: Float) {
        binding.progressBar.progress = progress.toInt()
        if (progress >= 10f) {
            showContent()
        }
    }

    private fun setProgressVisible(visible: Boolean) {
        binding.progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setTitleText(text: String?) {
        binding.titleText.text = text
    }

    /**
     * Type 1 shows the no-network tip, and any other value shows the generic error text. Both use
     * the same icon.
     */
    private fun showError(type: Int) {
        binding.loadingLayout.layout.visibility = View.GONE
        binding.webviewWebview.visibility = View.GONE
        binding.errorLayout.layout.visibility = View.VISIBLE
        if (type == 1) {
            binding.errorLayout.iconImage.setImageResource(R.drawable.ic_empty_state)
            binding.errorLayout.text2.text = ResourceUtils.getString(R.string.error_no_network_tip)
        } else {
            binding.errorLayout.iconImage.setImageResource(R.drawable.ic_empty_state)
            binding.errorLayout.text2.text = ResourceUtils.getString(R.string.error_text)
        }
    }

    /**
     * The loading, WebView and error panels are kept mutually exclusive by showLoading,
     * showContent and showError.
     */
    private fun showLoading() {
        binding.loadingLayout.layout.visibility = View.VISIBLE
        binding.webviewWebview.visibility = View.GONE
        binding.errorLayout.layout.visibility = View.GONE
    }

    private fun showContent() {
        binding.loadingLayout.layout.visibility = View.GONE
        binding.webviewWebview.visibility = View.VISIBLE
        binding.errorLayout.layout.visibility = View.GONE
    }

    /**
     * Cookies are scoped to the scheme plus host, with any port, path or query dropped. If url is
     * null, or no host is produced, no cookies are set.
     */
    private fun setCookies(url: String?) {
        var host: String? = null
        val cookieManager = CookieManager.getInstance()

        Utils.runSafety {
            if (url != null) {
                val parse = URL(url)
                host = parse.protocol + "://" + parse.host
            }
        }

        if (cookieManager == null || host.isNullOrEmpty()) {
            return
        }
        // pkg, vn, vc, channel, cid
        cookieManager.setCookie(host, "pkg=" + Utils.getPackageName(this))
        cookieManager.setCookie(host, "vn=" + Utils.getVersionName(this))
        cookieManager.setCookie(host, "vc=" + Utils.getVersionCode(this))
        cookieManager.setCookie(host, "channel=" + Utils.getChannel(this))
        cookieManager.setCookie(host, "cid=" + Utils.getAid(this))
    }

    /**
     * The system back key follows the same rules as the on-screen back button.
     */
    override fun onBackPressed() {
        goBackOrFinish()
    }
}
