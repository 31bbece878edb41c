/*
 * Routes the avatar dialog's two choices to the profile activity's launchers. The camera launcher
 * starts only when CAMERA permission is already granted; otherwise the permission request is
 * launched instead, and no photo is taken in this call.
 */
package app.usercenter.profile

import android.Manifest
import com.zalnevan.uc.profile.JBUserCenterModifyAvatarDialog
import com.zalnevan.uc.profile.JBUserCenterProfileActivity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * 当选择更换头像之后，显示弹窗时，点击图库／摄像功能的回调
 */
class AvatarDialogCallback : JBUserCenterModifyAvatarDialog.ModifyAvatarListener {

    val activity: JBUserCenterProfileActivity

    constructor(activity: JBUserCenterProfileActivity) {
        this.activity = activity
    }

    override fun onTakePicture() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            activity.avatarPicker.apply {
                takePhotoLauncher.launch(tempUri, null)
            }
        } else {
            activity.permissionLauncher.launch(Manifest.permission.CAMERA, null);
        }
    }

    override fun onPickPicture() {
        activity.avatarPicker.pickImageLauncher.launch("image/*", null)
    }

}
