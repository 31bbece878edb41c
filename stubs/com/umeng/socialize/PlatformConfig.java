// Stand-in for Umeng share's PlatformConfig: keeps the WeChat app id and file provider given.
package com.umeng.socialize;

public class PlatformConfig {
    public static String weixinId, weixinSecret, wxFileProvider;

    public static void setWeixin(String id, String secret) { weixinId = id; weixinSecret = secret; }

    public static void setWXFileProvider(String authority) { wxFileProvider = authority; }
}
