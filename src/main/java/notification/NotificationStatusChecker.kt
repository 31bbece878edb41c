package notification

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * Whether the app may post notifications.
 */
class NotificationStatusChecker(private val context: Context) {
    val isNotificationEnabled: Boolean
        get() = NotificationManagerCompat.from(context).areNotificationsEnabled()
}
