// Stand-in for the iPayNow plugin's pay channel types; a() is the payChannelType code ("13" is
// WeChat, as the app's launcher checks).
package com.ipaynow.plugin.conf.code;

public enum TRANS_TYPE {
    UPMP("11"), ALIPAY("12"), WECHAT_WAPORBANK_PAY("13"), WECHAT_PLUGIN_PAY("14"), BAIDU_PAY("20"), QQ_PAY("25");

    private final String code;
    TRANS_TYPE(String code) { this.code = code; }
    public String a() { return code; }
}
