/*
 * Answers the share screen's permission request. Once permission is granted, the shared bitmap is
 * saved to the gallery, while rationale and denial each show a toast with the permission dialog
 * title string.
 */
package app.share

import com.amap.api.mapcore.util.ToastUtils
import app.permission.PermissionCallback
import com.amap.api.mapcore.util.PlatformHelpers
import com.galvovik.weather.R
import com.galvovik.weather.module.share.ShareImageActivity
import util.ResourceUtils

/**
 * Once permission is granted, passes ShareImageActivity.shareBitmap and the activity's
 * permissionCallback to PlatformHelpers.screenshots.saveToGallery.
 */
class ShareActionHandler(private val activity: ShareImageActivity) : PermissionCallback {

    override fun onGranted(permissions: Array<String>) {
        PlatformHelpers.screenshots.saveToGallery(activity, ShareImageActivity.shareBitmap, activity.permissionCallback)
    }

    /**
     * Rationale and denial behave identically, and neither one asks for the permission again.
     */
    override fun onRationale(permissions: Array<String>) {
        ToastUtils.show(ResourceUtils.getString(R.string.common_permission_dialog_title))
    }

    override fun onDenied(permissions: Array<String>) {
        ToastUtils.show(ResourceUtils.getString(R.string.common_permission_dialog_title))
    }
}
