/*
 * Shows a dialog asking the user to enable notifications when they are off or their state cannot
 * be read, unless one was already shown the same day, and on confirm opens the system notification
 * settings or app details page. Skipping the dialog, dismissing it and failing to launch the app
 * details page all report through fallbackListener, so callers should set it before calling
 * showNotificationTip. The settings screens are started for result under request codes 3022 and
 * 3021.
 */
package notify.util

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import com.galvovik.weather.module.notify.widget.NotificationTipDialog
import prefs.AppPrefs
import date.DateUtils
import androidx.core.app.NotificationManagerCompat

class NotificationPermissionHelper {

    /**
     * Preference key holding the time in milliseconds when the tip dialog was last shown.
     */
    private val KEY_NOTIFICATION_TIP_DIALOG_SHOW_TIME = "sp_notification_tip_dialog_show_key"

    /**
     * 未弹出引导框、引导被取消或跳转设置失败时回调
     */
    fun interface FallbackListener {
        fun onFallback()
    }

    /**
     * Optional; when null, fallback events are dropped.
     */
    var fallbackListener: FallbackListener? = null

    /**
     * 显示通知权限提引导
     *
     * @param activity 用于启动设置页面并等待结果
     */
    fun showNotificationTip(activity: FragmentActivity) {
        try {
            // Stays null if the query throws, which is then handled the same as notifications
            // being disabled.
            var isEnabled: Boolean? = null
            try {
                isEnabled = NotificationManagerCompat.from(activity).areNotificationsEnabled()
            } catch (ignored: Throwable) {
            }

            if (isEnabled == null || !isEnabled) {
                // A missing preference reads as 0L; it is compared with the current time to decide
                // whether the dialog was already shown today.
                if (!DateUtils.isSameDay(
                        AppPrefs.getLong(
                            KEY_NOTIFICATION_TIP_DIALOG_SHOW_TIME,
                            0L
                        ),
                        System.currentTimeMillis()
                    )
                ) {
                    val dialog = NotificationTipDialog()
                    dialog.setCancelOutside(false)
                    dialog.setOnNotificationDialogListener(object :
                        NotificationTipDialog.OnNotificationActionListener {
                        override fun onConfirm() {
                            try {
                                // Devices whose Build.BRAND is "360" go straight to the app
                                // details page instead of the notification settings intent.
                                if ("360" == Build.BRAND) {
                                    openAppSettings(activity)
                                } else {
                                    val intent = Intent()
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        intent.action =
                                            Settings.ACTION_APP_NOTIFICATION_SETTINGS
                                        intent.putExtra(
                                            Settings.EXTRA_APP_PACKAGE,
                                            activity.packageName
                                        )
                                        intent.putExtra(
                                            Settings.EXTRA_CHANNEL_ID,
                                            activity.applicationInfo?.uid ?: 0
                                        )
                                    } else {
                                        // Below Android O the same action is used, but the package
                                        // and uid go in the plain "app_package" and "app_uid"
                                        // extras.
                                        intent.action =
                                            Settings.ACTION_APP_NOTIFICATION_SETTINGS
                                        intent.putExtra(
                                            "app_package",
                                            activity.packageName
                                        )
                                        intent.putExtra(
                                            "app_uid",
                                            activity.applicationInfo?.uid ?: 0
                                        )
                                    }
                                    activity.startActivityForResult(
                                        intent,
                                        3022
                                    )
                                }
                            } catch (e: Exception) {
                                // Any failure building or launching the notification settings
                                // intent falls back to the app details page, which may itself
                                // report a fallback.
                                openAppSettings(activity)
                            }
                        }

                        override fun onDismiss() {
                            fallbackListener?.onFallback()
                        }
                    })
                    dialog.show(
                        activity.getSupportFragmentManager(),
                        "notification_tip_dialog"
                    )
                    // Recorded only after show, so later calls on the same day skip the dialog and
                    // go straight to the fallback.
                    AppPrefs.putLong(
                        KEY_NOTIFICATION_TIP_DIALOG_SHOW_TIME,
                        System.currentTimeMillis()
                    )
                    // Returning here keeps the fallback from firing while the dialog is up; it
                    // fires later only on dismiss or a failed launch.
                    return
                }
            }
            fallbackListener?.onFallback()
        } catch (e: Exception) {
            // Exceptions from the preference, date or dialog calls also end in the fallback.
            fallbackListener?.onFallback()
        }
    }

    fun openAppSettings(activity: FragmentActivity) {
        try {
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            )
            intent.setData(
                Uri.fromParts(
                    "package",
                    activity.packageName,
                    null
                )
            )
            activity.startActivityForResult(
                intent,
                3021
            )
        } catch (e: Exception) {
            fallbackListener?.onFallback()
        }
    }
}
