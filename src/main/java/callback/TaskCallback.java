package callback;

import com.amap.api.mapcore.util.Records;
import com.ipaynow.plugin.conf.flags.BASIC_STATUS_CODE;
import com.ipaynow.plugin.core.task.dto.TaskMessage;

import app.task.TaskContext;

/**
 * The pay screen's side of a task: the loading dialog closes, then an error ends the payment or the
 * voucher step follows.
 */
public abstract class TaskCallback implements TaskContext {

    @Override
    public void onProgress(String message) {
        Records.payLog(message);
    }

    @Override
    public void onTaskMessage(TaskMessage taskMessage) {
        onPayDismiss(taskMessage);
        if (taskMessage.status == BASIC_STATUS_CODE.HANDLE_ERROR) {
            handleResponseError(taskMessage);
        } else {
            requestVoucher(taskMessage);
        }
    }

    public abstract void handleResponseError(TaskMessage taskMessage);

    public abstract void handleInitError(TaskMessage taskMessage);

    public abstract void onPayDismiss(TaskMessage taskMessage);

    public abstract void requestVoucher(TaskMessage taskMessage);
}
