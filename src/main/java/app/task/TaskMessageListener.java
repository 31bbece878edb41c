package app.task;

import com.ipaynow.plugin.core.task.dto.TaskMessage;

/**
 * Receives the message a pay task ends with.
 */
public interface TaskMessageListener {
    void onTaskMessage(TaskMessage taskMessage);
}
