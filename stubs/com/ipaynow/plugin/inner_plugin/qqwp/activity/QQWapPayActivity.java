// Stand-in for the iPayNow plugin's QQWapPayActivity: the channel's pay page is not part of this build, so it
// closes at once and nothing is paid.
package com.ipaynow.plugin.inner_plugin.qqwp.activity;

import android.app.Activity;
import android.os.Bundle;

public class QQWapPayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
