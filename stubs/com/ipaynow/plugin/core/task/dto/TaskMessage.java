// Stand-in for the iPayNow plugin's task message: one server step's outcome.
package com.ipaynow.plugin.core.task.dto;

import com.ipaynow.plugin.conf.flags.BASIC_STATUS_CODE;
import java.util.HashMap;

public class TaskMessage {
    public BASIC_STATUS_CODE status;
    public String respCode, errorCode, respMsg;
    public HashMap mask = new HashMap();
}
