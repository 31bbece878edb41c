/*
 * Maps permission outcomes onto the feedback activity: a grant calls hideEditor(true), while both
 * a rationale request and a denial call hideEditor(false).
 */
package feedback

import app.permission.PermissionCallback
import com.zalnevan.feedback.activity.FeedbackMainActivity

class FeedbackPermissionListener(private val mActivity: FeedbackMainActivity) : PermissionCallback {

    override fun onGranted(permissions: Array<String>) {
        mActivity.hideEditor(true)
    }

    override fun onRationale(permissions: Array<String>) {
        mActivity.hideEditor(false)
    }

    override fun onDenied(permissions: Array<String>) {
        mActivity.hideEditor(false)
    }
}
