// Stand-in for Umeng share's WXCallbackActivity, the base of the app's wxapi.WXEntryActivity:
// hands WeChat's intent to the real WeChat OpenSDK, which calls onReq/onResp; no share is pending
// here, so those have nothing to report.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;

public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        WXAPIFactory.createWXAPI(this, PlatformConfig.weixinId, false).handleIntent(intent, this);
    }

    @Override public void onReq(BaseReq req) { }

    @Override public void onResp(BaseResp resp) { }
}
