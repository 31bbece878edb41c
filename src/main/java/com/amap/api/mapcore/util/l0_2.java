package com.amap.api.mapcore.util;

import com.ipaynow.plugin.presenter.PayMethodActivity;

/**
 * Alipay's pay thread. The Alipay client is not part of this build, so the payment ends unpaid.
 */
public final class l0_2 extends Thread {
    public final PayMethodActivity activity;
    public final String tn;

    public l0_2(PayMethodActivity activity, String tn) {
        this.activity = activity;
        this.tn = tn;
    }

    @Override
    public void run() {
        activity.runOnUiThread(activity::d);
    }
}
