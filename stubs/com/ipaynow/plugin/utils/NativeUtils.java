// Stand-in for the iPayNow plugin's native key store; its library (libplugin_phone) is not part of
// this build, so a call fails with UnsatisfiedLinkError as it would without the library.
package com.ipaynow.plugin.utils;

public class NativeUtils {
    public static native String getContent(String key);
}
