// Stand-in for the iPayNow plugin's pay result given to the merchant app.
package com.ipaynow.plugin.manager.route.dto;

public class ResponseParams {
    public String respCode, errorCode, respMsg;
}
