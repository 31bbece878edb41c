/*
 * Holds one process-wide, untyped mutable list, exposed to Java as a static field.
 */
package app.avatar

object Registry2 {
    @JvmField
    val items = ArrayList<Any>()
}
