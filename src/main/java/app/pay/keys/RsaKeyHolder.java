/*
 * Reads a key string from the plugin_phone native library once, when the class initialises. If
 * loading or any lookup throws, the error is logged and rsaKey is set to an empty string.
 */
package app.pay.keys;

import com.ipaynow.plugin.utils.NativeUtils;

import paylog.PluginLogger;

public final class RsaKeyHolder {

    public static final String rsaKey;

    static {
        String content;
        try {
            System.loadLibrary("plugin_phone");
            NativeUtils.getContent("MK");
            content = NativeUtils.getContent("RSAK");
        } catch (Throwable err) {
            PluginLogger.INSTANCE.error(err);
            content = "";
        }
        rsaKey = content;
    }
}
