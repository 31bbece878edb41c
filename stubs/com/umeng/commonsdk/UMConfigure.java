// Stand-in for Umeng's UMConfigure (com.umeng.umsdk:common): nothing to start; the context is kept
// for the share stand-ins.
package com.umeng.commonsdk;

import android.content.Context;
import com.umeng.socialize.utils.ContextUtil;

public class UMConfigure {
    public static void preInit(Context context, String appKey, String channel) { ContextUtil.setContext(context); }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        ContextUtil.setContext(context);
    }

    public static void setLogEnabled(boolean enabled) { }
}
