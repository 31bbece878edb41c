// Stand-in for the iPayNow plugin's base pay screen; `a` holds its loading dialog.
package com.ipaynow.plugin.presenter;

import android.app.Activity;

public class BasePresenter extends Activity {
    public Object a;
}
