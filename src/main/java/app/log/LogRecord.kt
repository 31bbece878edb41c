package app.log

/** One record for the log writer. */
abstract class LogRecord {
    abstract fun format(): String?
}
