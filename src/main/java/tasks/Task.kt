/*
 * A named base task whose execute returns a Long, and whose toString returns the name.
 */
package tasks

import okhttp3.internal.concurrent.TaskQueue

abstract class Task(val name: String, val repeating: Boolean) {

    var owner: TaskQueue? = null
    var lastRunTime = -1L

    override fun toString(): String {
        return name
    }

    abstract fun execute(): Long
}
