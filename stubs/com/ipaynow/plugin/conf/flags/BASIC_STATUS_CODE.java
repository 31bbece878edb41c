// Stand-in for the iPayNow plugin's task status codes.
package com.ipaynow.plugin.conf.flags;

public enum BASIC_STATUS_CODE {
    HANDLE_ERROR("01");

    private final String code;
    BASIC_STATUS_CODE(String code) { this.code = code; }
    public String a() { return code; }
}
