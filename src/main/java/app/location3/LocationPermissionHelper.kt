package app.location3

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import numbers.NumberParser

/**
 * Asks for the location permission. The callback gets null when locating may start, or the
 * message to show when the permission was refused.
 */
class LocationPermissionHelper(private val activity: Activity) {

    interface LocationCallback {
        fun onPermissionResult(cityName: String?)
    }

    var locationCallback: LocationCallback? = null

    /** With [retry] false a refusal is not asked again in this screen. */
    fun checkLocation(retry: Boolean) {
        if (NumberParser.isLocationPermissionGranted(activity)) {
            locationCallback?.onPermissionResult(null)
        } else if (!refused || retry) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE)
        } else {
            locationCallback?.onPermissionResult(REFUSED_MESSAGE)
        }
    }

    private var refused = false

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        refused = grantResults.none { it == PackageManager.PERMISSION_GRANTED }
        locationCallback?.onPermissionResult(if (refused) REFUSED_MESSAGE else null)
    }

    companion object {
        private const val REQUEST_CODE = 1024
        private const val REFUSED_MESSAGE = "定位权限未开启，请手动添加城市"
        private val PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }
}
