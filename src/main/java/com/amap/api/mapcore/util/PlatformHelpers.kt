package com.amap.api.mapcore.util

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.View
import androidx.core.content.FileProvider
import app.core.DataManager
import com.dordenia.common.utils.ThreadPool
import share.ShareActionCallback
import java.io.Closeable
import java.io.File

/**
 * App helpers: widgets, the resident notification, screenshots and the gallery; the
 * statics are I/O, time and file helpers.
 */
class PlatformHelpers {

    companion object {
        @JvmField
        val widgets = PlatformHelpers()

        @JvmField
        val notification = PlatformHelpers()

        @JvmField
        val screenshots = PlatformHelpers()

        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            runCatching { closeable?.close() }
        }

        /** Runs the block on the shared background pool. */
        @JvmStatic
        fun runInBackground(block: () -> Unit) = ThreadPool.instance.execute(block)

        /** A file in the app cache dir, for a camera picture. */
        @JvmStatic
        fun cacheFile(name: String): File? = DataManager.application.externalCacheDir?.let { File(it, name) }

        @JvmStatic
        fun fileUri(file: File?): Uri? {
            file ?: return null
            val context = DataManager.application.applicationContext
            return runCatching {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) Uri.fromFile(file)
                else FileProvider.getUriForFile(context, context.packageName + ".jbuc.provider", file)
            }.getOrNull()
        }
    }

    /** Whether any home-screen widget is placed. */
    fun hasWidgets(context: Context): Boolean = WidgetUpdateHelper.hasWidgets(context)

    fun refreshWidgets(context: Context, force: Boolean) = WidgetUpdateHelper.refreshWidgets(context, force)

    /** Widget refresh button: reloads the weather, then the widgets. */
    fun refreshWeather(context: Context) = WidgetUpdateHelper.refreshWeather(context, true)

    /** Refreshes the resident notification; hourly is the hourly-forecast alarm. */
    fun refreshNotification(context: Context, hourly: Boolean) = WidgetUpdateHelper.refreshNotification(context, hourly)

    fun refreshNotification(context: Context) = refreshNotification(context, false)

    /** Draws the view into a bitmap. */
    fun capture(view: View): Bitmap? {
        if (view.width <= 0 || view.height <= 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /** The share image: the capture on a white ground. */
    fun onWhite(activity: Activity, bitmap: Bitmap?): Bitmap? {
        bitmap ?: return null
        val result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        Canvas(result).apply {
            drawColor(android.graphics.Color.WHITE)
            drawBitmap(bitmap, 0f, 0f, null)
        }
        return result
    }

    /** Scales a bitmap down to at most 1080 px wide. */
    fun scaleDown(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null || bitmap.width <= 1080) return bitmap
        return Bitmap.createScaledBitmap(bitmap, 1080, bitmap.height * 1080 / bitmap.width, true)
    }

    /** Saves the bitmap to the gallery and reports its Uri. */
    fun saveToGallery(activity: Activity, bitmap: Bitmap?, callback: ShareActionCallback?) {
        if (bitmap == null) {
            callback?.showResult(null)
            return
        }
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "weather_${System.currentTimeMillis()}.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        }
        val resolver = activity.contentResolver
        val uri = runCatching { resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) }.getOrNull()
        val saved = uri != null && runCatching {
            resolver.openOutputStream(uri)!!.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }.getOrDefault(false)
        callback?.showResult(if (saved) uri.toString() else null)
    }
}

fun Closeable?.closeQuietly() = PlatformHelpers.closeQuietly(this)
