package app.oaid.heytap

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.IBinder
import android.os.Parcel
import java.security.MessageDigest

/** HeyTap (OPPO) OpenID: a bound IdentifyService answering getSerID over the IOpenID binder. */
class HeytapOpenIdHelper private constructor() {
    var service: IBinder? = null
    val lock = Object()

    val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            service = binder
            synchronized(lock) { lock.notify() }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            service = null
        }
    }

    /** The id of the given type ("OUID", "DUID", "AUID") for this app, signed with its certificate's SHA1. */
    fun getOuid(context: Context, type: String): String? {
        val packageName = context.packageName
        @Suppress("DEPRECATION")
        val signature = context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures!![0]
        val sha1 = MessageDigest.getInstance("SHA1").digest(signature.toByteArray()).joinToString("") { "%02x".format(it) }
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        return try {
            data.writeInterfaceToken("com.heytap.openid.IOpenID")
            data.writeString(packageName)
            data.writeString(sha1)
            data.writeString(type)
            service!!.transact(1, data, reply, 0)
            reply.readException()
            reply.readString()
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    object Holder {
        @JvmField
        val INSTANCE = HeytapOpenIdHelper()
    }
}
