/*
 * A task that runs its lambda on each execute and returns -1.
 */
package tasks

class RunnableTask(
    val runnable: () -> Unit, tag: String, repeatingHint: Boolean, name: String,
    repeating: Boolean
) : Task(name, repeating) {

    override fun execute(): Long {
        runnable.invoke()
        return -1L
    }
}
