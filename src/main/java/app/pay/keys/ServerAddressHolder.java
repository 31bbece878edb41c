/*
 * Reads a server host and URL from the plugin_phone native library once at class initialisation
 * and keeps them in two static finals. The error is logged if anything throws. Each field then
 * keeps the value read before the failure, or an empty string if its own lookup was not reached;
 * for example, a failure after the host lookup keeps the host and leaves the URL empty.
 */
package app.pay.keys;

import android.util.Log;

import com.ipaynow.plugin.utils.NativeUtils;

import paylog.PluginLogger;

public final class ServerAddressHolder {

    public static final String serverHost;
    public static final String serverUrl;

    static {
        String host = "";
        String url = "";
        try {
            System.loadLibrary("plugin_phone");
            host = NativeUtils.getContent("ISU");
            NativeUtils.getContent("ISPU");
            NativeUtils.getContent("ISTU");
            NativeUtils.getContent("ISVZTU");
            url = NativeUtils.getContent("IU");
            NativeUtils.getContent("ITU");
        } catch (Throwable err) {
            Log.e("ipaynow error", "获取服务器地址失败");
            PluginLogger.INSTANCE.error(err);
        }
        serverHost = host;
        serverUrl = url;
    }
}
