package logchain

import app.log.LogFiles
import app.log.LogRecord
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Appends records to the day's file (yyyyMMdd.log) in the log dir. */
class LogChain {

    fun todayFile() = File(LogFiles.getLogDir(), SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date()) + ".log")

    fun handle(record: LogRecord) {
        val line = record.format() ?: return
        runCatching { todayFile().appendText(line + "\n") }
    }
}
