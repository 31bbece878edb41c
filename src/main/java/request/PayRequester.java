package request;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.u_2;

import com.ipaynow.plugin.conf.code.FUNCODE_CODE;
import com.ipaynow.plugin.conf.code.SERVICE_CODE;
import com.ipaynow.plugin.core.task.dto.TaskMessage;

import app.pay.DecryptTask;
import app.task.TaskContext;

/**
 * Sends the pay screen's requests: the params are gathered in paramHolder, the reply goes to
 * listener.
 */
public final class PayRequester {
    public final u_2 paramHolder = new u_2(8);
    public final Dispatcher dispatcher = new Dispatcher();
    public final TaskContext listener;

    public PayRequester(TaskContext listener) {
        this.listener = listener;
    }

    public static final class Dispatcher {
        /** Runs the request off the main thread and hands its message to listener on the main thread. */
        public void dispatch(SERVICE_CODE service, FUNCODE_CODE funcode, TaskContext listener, String form) {
            Handler handler = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                TaskMessage message = new DecryptTask(listener).execute(form);
                handler.post(() -> listener.onTaskMessage(message));
            }).start();
        }
    }
}
