package app.usercenter.profile

import android.Manifest
import com.zalnevan.uc.profile.JBUserCenterModifyAvatarDialog
import com.zalnevan.uc.profile.JBUserCenterProfileActivity
import android.content.pm.PackageManager

/**
 * 当选择更换头像之后，显示弹窗时，点击图库／摄像功能的回调
 */
class AvatarDialogCallback : JBUserCenterModifyAvatarDialog.ModifyAvatarListener {

    val activity: JBUserCenterProfileActivity

    constructor(activity: JBUserCenterProfileActivity) {
        this.activity = activity
    }

    override fun onTakePicture() {
        // The two storage permission names are the input to openDocumentLauncher.
        activity.avatarPicker.openDocumentLauncher.launch(arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE), null)
    }

    override fun onPickPicture() {
        // takePhotoLauncher starts only when the result equals PERMISSION_GRANTED. Otherwise
        // CAMERA is requested and no photo is taken in this call.
        if (v.a_2.a(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            activity.avatarPicker.apply {
                takePhotoLauncher.launch(tempUri, null)
            }
        } else {
            activity.permissionLauncher.launch(Manifest.permission.CAMERA, null);
        }
    }

}
