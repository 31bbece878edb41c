package app.oaid.vivo

import android.database.ContentObserver
import android.os.Handler

/** Reloads the id when the IdProvider reports a change. */
class VivoOaidObserver(handler: Handler, private val type: Int, private val appId: String?) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        VivoOaidHelper.getInstance(VivoOaidHelper.appContext).load(type, appId)
    }
}
