/*
 * Checks and requests Android runtime permissions, with preset arrays for storage and location.
 * hasPermissions only checks. requestPermissions runs the same check and, when anything is
 * missing, asks through PermissionChecker, whose results go to the two handlers passed to
 * subscribe.
 */
package app.permission

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.feedback.internal.ImageUploadOrPermissionCallback
import app.log.AppLog
import app.rxpermissions.PermissionChecker
import app.wrapper.WrapperCoProgressCallback

object PermissionRequester {

    @JvmField
    val storagePermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    @JvmField
    val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /**
     * all returns true for an empty array, so an empty request counts as granted.
     */
    @JvmStatic
    fun hasPermissions(context: Context, permissions: Array<String>): Boolean = permissions.all {
        PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, it)
    }

    /**
     * onGranted is called at once when every permission is already held; otherwise
     * requestEachCombined runs and its subscribers report. A null activity, or an exception before handled is set,
     * reports onDenied.
     */
    @SuppressLint("CheckResult")
    @JvmStatic
    fun requestPermissions(activity: FragmentActivity?, permissions: Array<String>,
                           callback: PermissionCallback?) {
        // This flag is set only after the grant or request step finishes without throwing. Any
        // path that leaves it false ends in onDenied.
        var handled = false
        if (activity != null) {
            try {
                // 先用系统方法检查，未全部授权时再用PermissionChecker检查一次
                var allGranted = permissions.all {
                    PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(activity, it)
                }
                // A second check runs through PermissionChecker. If that check throws, the result
                // is null, which the == true test turns into false, so the request path follows.
                if (!allGranted) {
                    allGranted = try {
                        val rxPermissionChecker = PermissionChecker(activity)
                        permissions.all {
                            rxPermissionChecker.isGranted(it)
                        }
                    } catch (throwable: Throwable) {
                        AppLog.errorThrowable("Utils.runSafety", throwable)
                        null
                    } == true
                }

                if (allGranted) {
                    // If onGranted itself throws, handled stays false, the catch logs the
                    // exception, and onDenied is called as well.
                    callback?.onGranted(permissions)
                } else {
                    val rxPermissionChecker = PermissionChecker(activity)
                    // The full array is passed, including permissions that are already held.
                    rxPermissionChecker.requestEachCombined(*permissions)
                        .subscribe(ImageUploadOrPermissionCallback(callback, permissions, 1),
                            WrapperCoProgressCallback(callback, permissions))
                }
                handled = true
            } catch (throwable: Throwable) {
                AppLog.errorThrowable("Utils.runSafety", throwable)
            }
        }
        if (!handled) {
            callback?.onDenied(permissions)
        }
    }
}
