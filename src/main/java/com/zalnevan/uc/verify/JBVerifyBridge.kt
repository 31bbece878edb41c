/*
 * Receives captcha data from WebView JavaScript and passes it on to a listener; a null listener
 * silently drops the data.
 */
package com.zalnevan.uc.verify

import android.webkit.JavascriptInterface
import app.core.DataManager
import app.log.AppLog

/**
 * JS 和 原生通信接口
 */
class JBVerifyBridge(private val mCaptchaListener: CaptchaListener?) {

    /**
     * 接收验证码信息
     */
    @JavascriptInterface
    fun transferCaptchaData(randomStr: String?, ticket: String?) {
        if (DataManager.isDebug) {
            AppLog.errorTag("JBVerifyBridge", "transferCaptchaData => randomStr: $randomStr, ticket: $ticket")
        }

        // WebView calls interface methods on its own background thread, so the listener also runs
        // off the main thread.
        mCaptchaListener?.onCaptchaResult(randomStr, ticket)
    }

    interface CaptchaListener {
        /**
         * @param randomStr 随机字符串
         * @param ticket 票据
         */
        fun onCaptchaResult(randomStr: String?, ticket: String?)
    }
}
