/*
 * Process-wide logger that turns each call into a LogEntry on an unbounded queue, which one
 * LogWriterThread drains, and echoes the message to Logcat when DataManager.isDebug is true. The
 * writer thread starts when the object is first touched. Every entry point funnels through enqueue
 * or, for lifecycle, an equivalent put, so records are dropped silently once the writer's stopped
 * flag is set. The many short forms differ only in level and in whether they take a message or a
 * throwable.
 */
package app.log

import android.util.Log
import app.core.DataManager
import java.util.concurrent.LinkedBlockingQueue

/**
 * 日志系统
 */
object AppLog {

    private const val TAG = "applogger"

    /**
     * Unbounded, so put never blocks the calling thread; entries wait here until the writer takes
     * them.
     */
    val queue = LinkedBlockingQueue<LogRecord>()
    val writer = LogWriterThread(queue)

    init {
        writer.start()
    }

    /**************************** tag log ****************************/

    @JvmStatic
    fun infoTag(tag: String?, message: String?) {
        // The entry is queued even when message is null or empty, and only the Logcat echo is
        // skipped then; a null tag shows in Logcat as "null-applogger".
        enqueue("I", tag, message)
        if (DataManager.isDebug && !message.isNullOrEmpty()) {
            Log.i("$tag-$TAG", message)
        }
    }

    @JvmStatic
    fun debugTag(tag: String, message: String?) {
        enqueue("D", tag, message)
        if (DataManager.isDebug && !message.isNullOrEmpty()) {
            Log.d("$tag-$TAG", message)
        }
    }

    @JvmStatic
    fun errorTag(tag: String, message: String?) {
        enqueue("E", tag, message)
        if (DataManager.isDebug && !message.isNullOrEmpty()) {
            Log.e("$tag-$TAG", message)
        }
    }

    /**************************** default tag log ****************************/

    @JvmStatic
    fun info(message: String) {
        enqueue("I", TAG, message)
        if (DataManager.isDebug && message.isNotEmpty()) {
            Log.i(TAG, message)
        }
    }

    @JvmStatic
    fun debug(message: String?) {
        enqueue("D", TAG, message)
        if (DataManager.isDebug && !message.isNullOrEmpty()) {
            Log.d(TAG, message)
        }
    }

    @JvmStatic
    fun errorThrowable(message: String?, throwable: Throwable?) {
        enqueue("E", TAG, message, throwable)
        if (DataManager.isDebug) {
            Log.e(TAG, message, throwable)
        }
    }

    /**
     * Writes a marked line under the fixed tag "ACT-LIFECYCLE" to the queue only, with no Logcat
     * echo, e.g. "***************[Main]==>onResume".
     */
    @JvmStatic
    fun lifecycle(context: String?, state: String?) {
        writer.run {
            if (!stopped) {
                queue.put(LogEntry("I", "ACT-LIFECYCLE", "***************[$context]==>$state", null))
            }
        }
    }

    /**************************** other forms callers use ****************************/

    @JvmStatic
    fun errorTag(tag: String, throwable: Throwable?) = log("E", tag, null, throwable)

    @JvmStatic
    fun error(tag: String, throwable: Throwable?) = log("E", tag, null, throwable)

    @JvmStatic
    fun error(tag: String, message: String?) = log("E", tag, message)

    @JvmStatic
    fun e(tag: String, message: String?) = log("E", tag, message)

    @JvmStatic
    fun e(tag: String, throwable: Throwable?) = log("E", tag, null, throwable)

    @JvmStatic
    fun d(tag: String, message: String?) = log("D", tag, message)

    @JvmStatic
    fun d(tag: String, throwable: Throwable?) = log("D", tag, null, throwable)

    @JvmStatic
    fun i(tag: String, message: String?) = log("I", tag, message)

    @JvmStatic
    fun info(tag: String, message: String?) = log("I", tag, message)

    @JvmStatic
    fun debug(tag: String, message: String?) = log("D", tag, message)

    @JvmStatic
    fun debugWithTag(tag: String, message: String?) = log("D", tag, message)

    @JvmStatic
    fun verbose(tag: String, message: String?) = log("V", tag, message)

    @JvmStatic
    fun exception(tag: String, throwable: Throwable?) = log("E", tag, null, throwable)

    @JvmStatic
    fun exceptionTag(tag: String, throwable: Throwable?) = log("E", tag, null, throwable)

    @JvmStatic
    fun logException(tag: String, throwable: Throwable?) = log("E", tag, null, throwable)

    @JvmStatic
    fun logThrowable(tag: String, throwable: Throwable?) = log("E", tag, null, throwable)

    @JvmStatic
    fun logError(tag: String, throwable: Throwable?) = log("E", tag, null, throwable)

    @JvmStatic
    fun logErrorThrowable(tag: String, throwable: Throwable?) = log("E", tag, null, throwable)

    @JvmStatic
    fun printException(tag: String, throwable: Throwable?) = log("E", tag, null, throwable)

    private fun log(level: String, tag: String, message: String?, throwable: Throwable? = null) {
        enqueue(level, tag, message, throwable)
        if (DataManager.isDebug) {
            // Maps the one-letter level to a Logcat priority; "D" and any unknown level fall
            // through to DEBUG.
            val priority = when (level) {
                "E" -> Log.ERROR
                "I" -> Log.INFO
                "V" -> Log.VERBOSE
                else -> Log.DEBUG
            }
            // Message and stack trace are joined by a newline; a null throwable leaves the trace
            // part empty and a null message becomes empty, and tag "Net" logs under
            // "Net-applogger".
            Log.println(priority, "$tag-$TAG", message.orEmpty() + "\n" + Log.getStackTraceString(throwable))
        }
    }

    private fun enqueue(
        level: String,
        tag: String?,
        message: String?,
        throwable: Throwable? = null,
        enabledException: Boolean = true,
    ) {
        writer.run {
            // No caller here passes enabledException, so it stays true and only the stopped flag
            // can suppress an entry.
            if (!stopped && enabledException) {
                queue.put(LogEntry(level, tag, message, throwable))
            }
        }
    }

}
