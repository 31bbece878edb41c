/*
 * Builds a TaskMessage from any number of string arguments.
 */
package app.payment.task;

import com.ipaynow.plugin.core.task.dto.TaskMessage;

public interface TaskMessageFactory {
    TaskMessage buildTaskMessage(String... pays);
}
