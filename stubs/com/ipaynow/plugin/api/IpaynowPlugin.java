// Stand-in for the iPayNow payment plugin's entry object; nothing is paid through it here.
package com.ipaynow.plugin.api;

import android.content.Context;

public class IpaynowPlugin {
    public IpaynowPlugin(Context context) { }
}
