/*
 * Posts only the first argument to ServerAddressHolder.serverUrl through the inherited sendRequest
 * and returns the reply string.
 */
package app.pay;

import app.pay.keys.ServerAddressHolder;
import app.task.TaskContext;

public final class DecryptTask extends BaseTask {
    public DecryptTask(TaskContext taskContext) {
        super(taskContext);
    }

    @Override
    public final String decryptPayload(String... values) {
        return sendRequest(ServerAddressHolder.serverUrl, values[0]);
    }
}
