/*
 * Records the time at which this object is first initialized.
 */
package app.spacing

object AppStartup {

    @JvmField
    var launchTimeMillis = System.currentTimeMillis()
}
