// Stand-in for the iPayNow plugin's pay request (fields filled from the merchant's form string).
package com.ipaynow.plugin.manager.route.dto;

import java.io.Serializable;

public class RequestParams implements Serializable {
    public String appId, mhtOrderNo, mhtOrderAmt, payChannelType, version;
}
