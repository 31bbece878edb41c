// Stand-in for Umeng share's SLog: writes to android.util.Log.
package com.umeng.socialize.utils;

import android.util.Log;

public class SLog {
    private static final String TAG = "umengsocial";

    public static void E(String message) { Log.e(TAG, message); }
    public static void error(Throwable t) { Log.e(TAG, String.valueOf(t), t); }
    public static void error(String message, Throwable t) { Log.e(TAG, message, t); }
}
