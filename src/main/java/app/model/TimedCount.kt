/*
 * Mutable pair of a timestamp and a count, both starting at zero.
 */
package app.model

class TimedCount {
    var timestamp: Long = 0L
    var count: Int = 0
}
