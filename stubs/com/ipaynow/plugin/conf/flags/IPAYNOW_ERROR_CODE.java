// Stand-in for the iPayNow plugin's error codes; a() is the message.
package com.ipaynow.plugin.conf.flags;

public enum IPAYNOW_ERROR_CODE {
    PE002("plugin initialisation failed"),
    PE007("the client app for this channel is not installed"),
    PE010("the UnionPay plugin could not be started"),
    PE011("the server response was invalid"),
    PE012("the sub-package for this pay channel is missing"),
    PE014("unsupported WeChat pay output type");

    private final String message;
    IPAYNOW_ERROR_CODE(String message) { this.message = message; }
    public String a() { return message; }
}
