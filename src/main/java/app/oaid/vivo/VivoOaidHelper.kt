package app.oaid.vivo

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper

/** vivo OAID: read from the system IdProvider, supported when persist.sys.identifierid.supported is 1. */
class VivoOaidHelper private constructor() {

    /** Queries the IdProvider for the id type (0 = OAID) and keeps the value. */
    fun load(type: Int, appId: String?) {
        val uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/" + (if (type == 0) "OAID" else "VAID_$appId"))
        runCatching {
            appContext.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToNext()) oaid = cursor.getString(cursor.getColumnIndexOrThrow("value"))
            }
        }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var appContext: Context
        val handler = Handler(Looper.getMainLooper())
        var oaid: String? = null
        var observer: VivoOaidObserver? = null
        var supported = false
        private val instance = VivoOaidHelper()

        fun getInstance(context: Context): VivoOaidHelper {
            appContext = context.applicationContext
            supported = runCatching {
                Class.forName("android.os.SystemProperties").getMethod("get", String::class.java, String::class.java)
                    .invoke(null, "persist.sys.identifierid.supported", "0") == "1"
            }.getOrDefault(false)
            return instance
        }
    }
}
