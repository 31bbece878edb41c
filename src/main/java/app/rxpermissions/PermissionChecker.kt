package app.rxpermissions

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.ReplaySubject
import permissions.PermissionResult

/**
 * Asks for permissions through a headless fragment and reports one combined result: granted when
 * all are granted; otherwise shouldShowRationale when any may still be asked again.
 */
class PermissionChecker(private val activity: FragmentActivity) {

    fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    fun requestEachCombined(vararg permissions: String): Observable<PermissionResult> {
        val manager = activity.supportFragmentManager
        val fragment = manager.findFragmentByTag(TAG) as? RequestFragment
            ?: RequestFragment().also { manager.beginTransaction().add(it, TAG).commitNow() }
        val subject = ReplaySubject.create<PermissionResult>()
        fragment.subject = subject
        fragment.requestPermissions(arrayOf(*permissions), REQUEST_CODE)
        return subject
    }

    class RequestFragment : Fragment() {
        var subject: ReplaySubject<PermissionResult>? = null

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            val rationale = !granted && permissions.any { shouldShowRequestPermissionRationale(it) }
            subject?.onNext(PermissionResult(granted, rationale))
            subject?.onComplete()
            subject = null
        }
    }

    companion object {
        private const val TAG = "PermissionChecker"
        private const val REQUEST_CODE = 42
    }
}
