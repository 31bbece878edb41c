// Stand-in for the iPayNow plugin's server response codes.
package com.ipaynow.plugin.conf.flags;

public enum IPAYNOW_STATUS_CODE {
    SUCCESS("A001");

    private final String code;
    IPAYNOW_STATUS_CODE(String code) { this.code = code; }
    public String a() { return code; }
}
