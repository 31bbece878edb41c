// Stand-in for the iPayNow plugin's phone-system enum (minified name as the app uses it).
package com.ipaynow.plugin.b.a;

public enum a_2 {
    ANDROID("android");

    private final String code;
    a_2(String code) { this.code = code; }
    public String a() { return code; }
}
