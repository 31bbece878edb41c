package compat

import android.os.Handler
import android.os.Message
import java.util.Queue

/**
 * Installed on ActivityThread's handler below Android O: before the messages that wait for pending
 * SharedPreferences writes (service args/stop, activity stop, sleeping), the pending-write waiters are
 * dropped so the main thread does not block on them. Returns false, so the handler still runs the message.
 */
class MainThreadCallback : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        if (msg.what in WAITING_MESSAGES) {
            runCatching {
                val field = Class.forName("android.app.QueuedWork").getDeclaredField("sPendingWorkFinishers")
                field.isAccessible = true
                (field.get(null) as Queue<*>).clear()
            }
        }
        return false
    }

    private companion object {
        // STOP_ACTIVITY_SHOW, STOP_ACTIVITY_HIDE, SERVICE_ARGS, STOP_SERVICE, SLEEPING
        val WAITING_MESSAGES = intArrayOf(103, 104, 115, 116, 137)
    }
}
