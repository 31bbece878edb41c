// Stand-in for the iPayNow plugin's pay screen. The payment service is not part of this build:
// the screen reads its request and ends unpaid at once (d()).
package com.ipaynow.plugin.presenter;

import android.os.Bundle;
import com.ipaynow.plugin.manager.route.dto.RequestParams;

public class PayMethodActivity extends BasePresenter {
    /** The requester the app's pay handlers use (an app object). */
    public Object c;
    /** Merchant order number. */
    public String d;
    /** Pay channel type. */
    public String e;
    public RequestParams g;
    /** Whether a channel's pay page was started. */
    public Boolean i = Boolean.FALSE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        g = extras == null ? null : (RequestParams) extras.getSerializable("REQUEST_PARAMS");
        e = g == null ? null : g.payChannelType;
        d();
    }

    /** Ends the payment: closes the screen. */
    public void d() {
        finish();
    }
}
