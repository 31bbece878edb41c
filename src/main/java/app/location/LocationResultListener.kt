/*
 * Receives each LocationResult that a LocationProvider passes through notifyResult.
 */
package app.location

/**
 * 定位回调
 */
interface LocationResultListener {

    fun onResult(result: LocationResult)

}
