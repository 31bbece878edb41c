/*
 * Collects static Android helpers for reading the distribution channel, version and device
 * identifiers, starting activities, apps, URLs and APK installs, finding process names, and
 * writing files into a zip stream. The two identifier getters share a read-through cache in
 * AppPrefs. A stored value is returned first, and a freshly read non-empty value is written back.
 * Neither getter queries the device until a boolean preference is true. Most helpers catch
 * Throwable, log it through AppLog, and return null, false or 0, or do nothing, so callers get a
 * fallback instead of an exception. addToZip lets IOException reach its caller.
 */
package com.dordenia.common.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.location.LocationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.core.content.FileProvider
import androidx.core.location.LocationManagerCompat
import com.amap.api.mapcore.util.PlatformHelpers
import com.tencent.vasdolly.helper.ChannelReaderUtil
import app.core.DataManager
import app.log.AppLog
import prefs.AppPrefs
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileReader
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object Utils {

    @JvmStatic
    fun getChannel(ctx: Context): String? {
        // DataManager.channel takes precedence. The packaged channel is read only when channel
        // is null or empty, and the literal below is returned when both are empty, so this never
        // returns null or an empty string.
        var channelDesc = DataManager.channel
        if (channelDesc.isNullOrEmpty()) {
            channelDesc = try {
                // Reads the channel written into the installed package; any throw is logged and
                // treated as no channel.
                ChannelReaderUtil.getChannel(ctx)
            } catch (e: Throwable) {
                AppLog.d("Utils.runSafety", e)
                null
            }
        }
        if (!channelDesc.isNullOrEmpty()) {
            return channelDesc
        }
        return "UMENG_CHANNEL_VALUE"
    }

    @JvmStatic
    fun getPackageName(context: Context): String {
        return context.packageName
    }

    @JvmStatic
    fun getVersionName(context: Context): String? {
        return try {
            val packageManager = context.packageManager
            val packageInfo =
                packageManager?.getPackageInfo(context.packageName, PackageManager.GET_CONFIGURATIONS)
            packageInfo?.versionName
        } catch (e: Throwable) {
            AppLog.d("Utils.runSafety", e)
            null
        }
    }

    @JvmStatic
    fun getVersionCode(context: Context): Int {
        return try {
            val packageManager = context.packageManager
            val packageInfo =
                packageManager?.getPackageInfo(context.packageName, PackageManager.GET_CONFIGURATIONS)
            // Below API 28 the int versionCode is used; from 28 on, longVersionCode is narrowed
            // with toInt, keeping only its low 32 bits. A null PackageManager or PackageInfo gives
            // 0.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                packageInfo?.versionCode ?: 0
            } else {
                packageInfo?.longVersionCode?.toInt() ?: 0
            }
        } catch (e: Throwable) {
            AppLog.d("Utils.runSafety", e)
            0
        }
    }

    @JvmStatic
    @SuppressLint("HardwareIds", "MissingPermission")
    fun getImei(context: Context): String? {
        val prefs = AppPrefs.instance
        // The cached value is checked before the preference gate, so an identifier stored earlier
        // is still returned even if that preference is later false.
        val local = prefs.prefs.getString("sp_imei_storage_key", null)
        if (!local.isNullOrEmpty()) {
            return local
        }

        // Until this preference is true, the device is not queried and null is returned without
        // caching.
        if (!AppPrefs.getBoolean("protocol_for_user_1.0", false)) {
            return null
        }

        try {
            val packageManager = context.packageManager
            // A null PackageManager makes this comparison false, which is handled as no
            // permission.
            val hasPermission = packageManager?.checkPermission(
                Manifest.permission.READ_PHONE_STATE, context.packageName
            ) == PackageManager.PERMISSION_GRANTED
            if (!hasPermission) {
                return null
            }
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            val imei = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                telephonyManager?.imei
            } else {
                telephonyManager?.deviceId
            }
            // Only non-empty values are cached, so an empty or null read is tried again on the
            // next call.
            if (!imei.isNullOrEmpty()) {
                AppPrefs.putString("sp_imei_storage_key", imei)
            }
            return imei
        } catch (e: Throwable) {
            AppLog.d("Utils.runSafety", e)
            return null
        }
    }

    @JvmStatic
    @SuppressLint("HardwareIds")
    fun getAid(context: Context): String? {
        val prefs = AppPrefs.instance
        // Same read-through cache and preference gate as getImei, under its own key.
        val local = prefs.prefs.getString("sp_aid_storage_key", null)
        if (!local.isNullOrEmpty()) {
            return local
        }

        if (!AppPrefs.getBoolean("protocol_for_user_1.0", false)) {
            return null
        }

        val aid = try {
            Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID);
        } catch (e: Throwable) {
            AppLog.d("Utils.runSafety", e)
            null
        }
        if (!aid.isNullOrEmpty()) {
            AppPrefs.putString("sp_aid_storage_key", aid)
        }
        return aid
    }

    @JvmStatic
    fun installApk(ctx: Context?, file: File) {
        try {
            // A null context, a missing file or a directory ends the call silently, with nothing
            // logged.
            if (ctx == null || !file.exists() || !file.isFile) {
                return
            }

            // 需要 ContentProvider 在 API >= 24 (Android 7.0)支持, 否则视为废弃 API
            val intent = Intent(Intent.ACTION_VIEW)
            val tempContext = DataManager.application.applicationContext
            val uri: Uri
            // Below API 24 a raw file URI is passed. From 24 on, a FileProvider content URI is
            // used, and FLAG_GRANT_READ_URI_PERMISSION lets the installer read it. getUriForFile
            // throws if no provider is declared for this authority, and that throw is caught
            // below.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(file)
            } else {
                uri = FileProvider.getUriForFile(
                    tempContext,
                    "${tempContext.packageName}.commonFileProvider",
                    file
                )
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // NEW_TASK lets ctx be a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
        } catch (e: Throwable) {
            AppLog.d("Utils.runSafety", e)
        }
    }

    @JvmStatic
    fun isActivityRunning(ctx: Context?, cls: Class<*>): Boolean {
        ctx ?: return false
        var running = false
        try {
            val intent = Intent(ctx, cls)
            // resolveActivity returns null when cls is not declared in the app, which leaves
            // running false.
            val cmpName = intent.resolveActivity(ctx.packageManager)
            if (cmpName != null) { // 说明系统中存在这个activity
                val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
                val taskInfoList = am?.getRunningTasks(10)
                if (taskInfoList != null && taskInfoList.isNotEmpty()) {
                    for (taskInfo in taskInfoList) {
                        if (taskInfo.baseActivity == cmpName) { // 说明它已经启动了
                            running = true;
                            break
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            AppLog.d("Utils.runSafety", e)
        }
        return running
    }

    @JvmStatic
    fun launchApp(context: Context, packageName: String?) {
        if (!packageName.isNullOrEmpty()) {
            try {
                // Any failure to resolve or start the launch intent is logged and ignored.
                val intent = context.packageManager.getLaunchIntentForPackage(packageName)
                context.startActivity(intent)
            } catch (e: Throwable) {
                AppLog.d("Utils.runSafety", e)
            }
        }
    }

    @JvmStatic
    fun isAppInstalled(context: Context, packageName: String?): Boolean {
        return if (packageName == null) {
            false
        } else {
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // and the catch turns that into false.
                context.packageManager?.getPackageInfo(packageName, 0)
                    ?.let {
                        packageName == it.packageName
                    } ?: false
            } catch (e: Throwable) {
                AppLog.d("Utils.runSafety", e)
                false
            }
        }
    }

    @JvmStatic
    fun isHttpUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }

        if (url.startsWith("http://")) {
            return true
        }

        if (url.startsWith("https://")) {
            return true
        }
        return false
    }

    @JvmStatic
    fun isNotHttpUrl(url: String?) = !isHttpUrl(url)

    /** Runs block; a throw is logged and gives null, or defaultValue. */
    inline fun <R> runSafety(block: () -> R): R? = runSafety(null, block)

    /**
     * Unlike the helpers above, this logs at error level through errorThrowable. Because the
     * function is inline, a return written inside block returns from the caller.
     */
    inline fun <R> runSafety(defaultValue: R, block: () -> R): R = try {
        block()
    } catch (e: Throwable) {
        AppLog.errorThrowable("Utils.runSafety", e)
        defaultValue
    }

    @JvmStatic
    fun isSystemLocationServiceEnabled(ctx: Context): Boolean =
        LocationManagerCompat.isLocationEnabled(ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager)

    @JvmStatic
    fun startActivity(ctx: Context?, intent: Intent) {
        if (ctx == null) {
            return
        }

        try {
            // Starting an activity from a non-Activity context without NEW_TASK makes the platform
            // throw, so the flag is added only in that case.
            if (ctx !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            ctx.startActivity(intent)
        } catch (e: Throwable) {
            AppLog.d("Utils.runSafety", e)
        }
    }

    @JvmStatic
    fun startActivity(ctx: Context?, cls: Class<*>?, bundle: Bundle? = null) {
        if (ctx == null || cls == null) {
            return
        }

        try {
            val intent = Intent(ctx, cls)
            if (ctx !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // When a bundle is given, its extras are copied into the intent; the default null adds
            // none.
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            ctx.startActivity(intent)
        } catch (e: Throwable) {
            AppLog.d("Utils.runSafety", e)
        }
    }

    @JvmStatic
    fun openUrl(ctx: Context, url: String?) {
        try {
            if (url.isNullOrEmpty()) {
                return
            }
            // Any string Uri.parse accepts is sent as ACTION_VIEW. If no app handles it,
            // startActivity throws and the throw is only logged.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            if (ctx !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            ctx.startActivity(intent)
        } catch (e: Throwable) {
            AppLog.d("Utils.runSafety", e)
        }
    }

    @JvmStatic
    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    fun getProcessName(): String? {
        var processName: String?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName()
        } else {
            processName = runCatching {
                val clazz =
                    Class.forName("android.app.ActivityThread", false, Application::class.java.classLoader)
                val method = clazz?.getDeclaredMethod("currentProcessName")
                method?.isAccessible = true
                val invoke = method?.invoke(null)
                invoke as? String
            }.getOrNull()
        }
        return processName
    }

    @JvmStatic
    fun getProcessNameByPid(pid: Int): String? {
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            // /proc/<pid>/cmdline holds NUL-separated arguments, so readLine returns them as one
            // line. trim removes leading and trailing characters up to space, which includes a
            // trailing NUL. An unreadable file gives null without logging.
            return reader.readLine()?.run {
                if (isEmpty()) null else trim { it <= ' ' }
            }
        } catch (ignore: Throwable) {
        } finally {
            PlatformHelpers.closeQuietly(reader)
        }
        return null
    }

    /**
     * 将文件或文件夹写入压缩流
     *
     * @param srcFile  待压缩的文件或文件夹
     * @param prefix   条目名称前缀, 为空时直接使用文件名
     * @param zipOut   压缩输出流
     * @param comment  条目注释
     */
    @Throws(IOException::class)
    fun addToZip(
        srcFile: File,
        prefix: String?,
        zipOut: ZipOutputStream,
        comment: String?
    ): Boolean {

        // With prefix "logs" and a directory "a" holding "b.txt", this is "logs/a", and the
        // recursion names the file "logs/a/b.txt" where File.separator is "/". A null or blank
        // prefix gives just "a".
        val nameWithPrefix = (if (prefix.isNullOrBlank()) "" else prefix + File.separator) + srcFile.name
        if (srcFile.isDirectory) {
            val children = srcFile.listFiles()
            // A directory with no children, or one whose listing fails and returns null, gets an
            // entry ending in "/", so it still appears in the archive.
            if (children.isNullOrEmpty()) { // 空文件夹, 写入ZipEntry
                val zipEntry = ZipEntry("$nameWithPrefix/")
                zipEntry.comment = comment
                zipOut.putNextEntry(zipEntry)
                zipOut.closeEntry()
            } else { // if (children == null || children.isEmpty())
                // Children are added depth-first, each with this directory's entry name as prefix
                // and the same comment.
                for (file in children) {
                    if(!addToZip(file, nameWithPrefix, zipOut, comment)) {
                        return false
                    }
                }
            } // if (children == null || children.isEmpty())
        } else { // if(srcFile.isDirectory)
            var inputStream: BufferedInputStream? = null
            try {
                val srcFileInputStream = FileInputStream(srcFile)
                inputStream = BufferedInputStream(srcFileInputStream)
                val zipEntry = ZipEntry(nameWithPrefix)
                zipEntry.comment = comment
                // Each entry must be closed before the next putNextEntry, and closeEntry does that
                // after the copy.
                zipOut.putNextEntry(zipEntry)
                val buffer = ByteArray(8192)
                var len: Int
                do {
                    // Copies in 8192-byte chunks until read returns -1 at end of file.
                    len = inputStream.read(buffer, 0, buffer.size)
                    if (len == -1) {
                        break
                    }
                    zipOut.write(buffer, 0, len)
                } while (true)
                zipOut.closeEntry()
            } finally {
                // The input stream is closed even when a write throws. The IOException still
                // propagates, and zipOut stays open for the caller to close.
                PlatformHelpers.closeQuietly(inputStream)
            }
        } // if(srcFile.isDirectory)
        return true
    }

}
