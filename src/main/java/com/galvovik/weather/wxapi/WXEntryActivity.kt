/*
 * Receives WeChat SDK callbacks through the Umeng WeChat callback activity and logs each lifecycle
 * step and callback. It finishes itself after every request and every response, and passes only
 * non-null responses on to the superclass handler first.
 */
package com.galvovik.weather.wxapi

import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.umeng.socialize.weixin.view.WXCallbackActivity
import app.log.AppLog

class WXEntryActivity : WXCallbackActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLog.d("WXEntryActivity", "onCreate")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        AppLog.d("WXEntryActivity", "onNewIntent")
    }

    override fun onReq(req: BaseReq?) {
        AppLog.d("WXEntryActivity", "onReq")
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        AppLog.d("WXEntryActivity", "onResp errCode=" + resp?.errCode + " type=" + resp?.type)
        // A null response skips the superclass handler and only closes the activity.
        if (resp == null) {
            finish()
            return
        }
        super.onResp(resp)
        finish()
    }
}
