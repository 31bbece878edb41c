// Stand-in for the iPayNow plugin's service kinds.
package com.ipaynow.plugin.conf.code;

public enum SERVICE_CODE { REMOTE_SERVICE }
