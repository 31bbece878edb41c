/*
 * Produces a one-off block of device and app details, framed by rows of equals signs, for the
 * writer thread to emit ahead of ordinary log entries. Each detail is one "key:value" line. The
 * signing certificate fingerprint and the app label are computed here, and any value that comes
 * back null is printed as the text "null".
 */
package app.log

import android.content.pm.PackageManager
import android.os.Build
import com.dordenia.common.utils.Utils
import app.core.DataManager
import app.reflect.AppHelpers
import prefs.AppPrefs
import java.security.MessageDigest
import java.util.Locale

class DeviceInfoLog : LogRecord() {

    override fun format(): String? {
        val context = DataManager.application.applicationContext

        // Any failure while reading package info or hashing becomes a null fingerprint through
        // runCatching; only the first signature is hashed.
        val signatureSha1 = runCatching {
            @Suppress("DEPRECATION")
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            val sign = packageInfo?.signatures?.firstOrNull()
            val signBytes = sign?.toByteArray()
            if (signBytes != null) {
                val md = MessageDigest.getInstance("SHA1")
                val publicKey = md.digest(signBytes)
                publicKey.joinToString(":") {
                    // Masking with 0xFF turns the signed byte into 0..255, so byte -1 prints as
                    // "FF" and bytes 10 and -1 join as "0A:FF".
                    String.format(Locale.US, "%02X", (it.toInt() and 0xFF))
                }
            } else {
                null
            }
        }.getOrNull()

        val appName = try {
            val packageManager = context.packageManager
            val applicationInfo = packageManager?.getApplicationInfo(context.packageName, 0)
            if (applicationInfo != null) {
                packageManager.getApplicationLabel(applicationInfo).toString()
            } else {
                null
            }
        } catch (e: Throwable) {
            // A failed label lookup is logged through AppLog and leaves appName null instead of
            // aborting the block.
            AppLog.errorThrowable("Utils.runSafety", e)
            null
        }

        val builder = StringBuilder()
        // Resolution is written as width then height, e.g. "resolution:1080x2340".
        builder.append("===========================================================================")
            .append("\n")
            .append("brand:").append(Build.BRAND)
            .append("\n")
            .append("model:").append(Build.MODEL)
            .append("\n")
            .append("cid:").append(Utils.getAid(context))
            .append("\n")
            .append("oaid:").append(AppPrefs.instance.storage.getString("sp_oaid_storage_key", null))
            .append("\n")
            .append("version-name:").append(Utils.getVersionName(context))
            .append("\n")
            .append("version-code:").append(Utils.getVersionCode(context))
            .append("\n")
            .append("os-version:").append(Build.VERSION.RELEASE)
            .append("\n")
            .append("channel:").append(Utils.getChannel(context))
            .append("\n")
            .append("resolution:").append(AppHelpers.getScreenWidth())
            .append("x").append(AppHelpers.getScreenHeight())
            .append("\n")
            .append("signatureSha1:").append(signatureSha1)
            .append("\n")
            .append("app-name:").append(appName)
            .append("\n")
            .append("===========================================================================")

        return builder.toString()
    }

}
