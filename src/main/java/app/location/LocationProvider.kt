/*
 * Base for a location source: subclasses start and stop it and report each outcome through
 * notifyResult.
 */
package app.location

/**
 * 定位实现Provider基类
 */
abstract class LocationProvider(protected val listener: LocationResultListener) {

    abstract fun start()

    abstract fun stop()

    abstract fun isAvailable(): Boolean

    fun notifyResult(result: LocationResult) {
        listener.onResult(result)
    }

}
