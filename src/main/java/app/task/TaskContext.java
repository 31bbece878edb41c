package app.task;

/**
 * What a running pay task reports to: its progress text, then its message.
 */
public interface TaskContext extends TaskMessageListener {
    void onProgress(String message);
}
