// Stand-in for the iPayNow plugin's server function codes.
package com.ipaynow.plugin.conf.code;

public enum FUNCODE_CODE {
    VOUCHER_GET("VG001");

    private final String code;
    FUNCODE_CODE(String code) { this.code = code; }
    public String a() { return code; }
}
