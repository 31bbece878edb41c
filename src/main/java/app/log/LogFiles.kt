/*
 * Locates the directory for log files and holds a shared day-level date format.
 */
package app.log

import android.annotation.SuppressLint
import android.content.Context
import app.core.DataManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

object LogFiles {

    @JvmField
    @SuppressLint("ConstantLocale")
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    @JvmStatic
    fun getLogDir() : File {
        val applicationContext = DataManager.application.applicationContext
        // getExternalFilesDir yields null when shared storage is unavailable, so the app-private
        // "logger" directory, which getDir creates if absent, is used instead.
        return applicationContext.getExternalFilesDir("logger") ?: applicationContext.getDir("logger", Context.MODE_PRIVATE)
    }

}
