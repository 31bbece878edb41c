/*
 * Immutable log record that renders one line "time [level] [tag] ====> message", followed by the
 * throwable's message and one arrowed line per stack frame giving only class and method.
 * Formatting never throws, and any failure yields a fixed error line.
 */
package app.log

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LogEntry(
    val level: String,
    val tag: String?,
    val message: String?,
    val throwable: Throwable?,
) : LogRecord() {

    /**
     * Captured at construction, so the timestamp reflects when the call was made, not when the
     * writer thread formats it.
     */
    val timeMillis = System.currentTimeMillis()
    val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.getDefault())

    override fun format(): String? = runCatching {
        val dateMessage = timeFormat.format(Date(timeMillis))
        val builder = StringBuilder(dateMessage)
        builder.append(" ")
            .append("[")
            .append(level)
            .append("]")
            .append(" ")
            .append("[")
            .append(tag ?: "????")
            .append("]")
            .append(" ")
            .append("====>")
            .append(" ")
            .append(message ?: ">>>EMPTY MSG<<<")

        throwable?.let {
            builder.append("\n")
            builder.append(it.message)
            for (elem in it.stackTrace) {
                builder.append("\n")
                builder.append("-------------------------->")
                builder.append(" ")
                builder.append(elem.className)
                    .append(".")
                    .append(elem.methodName)
            }
        }

        builder.toString()
    }.getOrElse { "---[LOG SYSTEM ERROR] GENERATE LOG ERROR---" }

}
