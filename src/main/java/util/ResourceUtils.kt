package util

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.core.DataManager
import app.log.AppLog
import com.galvovik.weather.R
import com.galvovik.weather.module.widget.provider.AppWidgetProvider1x1
import com.galvovik.weather.module.widget.provider.AppWidgetProvider4x1
import com.galvovik.weather.module.widget.provider.AppWidgetProvider4x2

/**
 * Resources of the application context, resources looked up by name, AQI level texts and colours,
 * and the widget skin settings of this run.
 */
object ResourceUtils {

    private val context: Context
        get() = DataManager.application

    private val AQI_NAMES = arrayOf("优", "良", "轻度", "中度", "重度", "严重")
    private val AQI_COLORS = intArrayOf(
        0xFF6CC833.toInt(), 0xFFE6B800.toInt(), 0xFFFE8800.toInt(),
        0xFFFE0000.toInt(), 0xFF970454.toInt(), 0xFF62001E.toInt()
    )
    private val AQI_BACKGROUNDS = intArrayOf(
        R.drawable.aqi_level_1, R.drawable.aqi_level_2, R.drawable.aqi_level_3,
        R.drawable.aqi_level_4, R.drawable.aqi_level_5, R.drawable.aqi_level_6
    )
    private val AQI_LIGHT_BACKGROUNDS = intArrayOf(
        R.drawable.aqi_level_light_1, R.drawable.aqi_level_light_2, R.drawable.aqi_level_light_3,
        R.drawable.aqi_level_light_4, R.drawable.aqi_level_light_5, R.drawable.aqi_level_light_6
    )

    /** Widget skin alpha (0 to 100) once read from the settings, -1 before. */
    @JvmStatic
    var widgetSkinAlpha = -1

    @JvmStatic
    var widgetSkinColor: String? = null

    @JvmStatic
    var isReady = false

    @JvmStatic
    var isFirstLaunch = false

    /** Start origins after which home locates by itself. */
    @JvmField
    val autoLocateSources = setOf(
        "start_origin_value_splash", "start_origin_value_widget", "start_origin_value_notification",
        "start_origin_value_weather_notification", "start_origin_value_alert_notification",
        "start_origin_value_background"
    )

    @JvmStatic
    fun getString(resId: Int): String = context.getString(resId)

    @JvmStatic
    fun getColor(resId: Int): Int = ContextCompat.getColor(context, resId)

    @JvmStatic
    fun getDimension(resId: Int): Float = context.resources.getDimension(resId)

    @JvmStatic
    fun dpToPx(dp: Number): Float = dp.toFloat() * context.resources.displayMetrics.density

    @JvmStatic
    fun getDrawable(resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)

    @JvmStatic
    fun getBitmap(resId: Int): Bitmap {
        val drawable = context.resources.getDrawable(resId, context.theme)
        val width = drawable.intrinsicWidth.coerceAtLeast(1)
        val height = drawable.intrinsicHeight.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(Canvas(bitmap))
        return bitmap
    }

    /** A drawable, else mipmap, id by name; 0 when there is none. */
    @JvmStatic
    fun getResIdByName(name: String?): Int {
        if (name.isNullOrEmpty()) return 0
        val resources = context.resources
        val id = resources.getIdentifier(name, "drawable", context.packageName)
        return if (id != 0) id else resources.getIdentifier(name, "mipmap", context.packageName)
    }

    @JvmStatic
    fun getDrawableByName(name: String?): Drawable? = getResIdByName(name).takeIf { it != 0 }?.let { getDrawable(it) }

    @JvmStatic
    fun getRawResId(name: String): Int = context.resources.getIdentifier(name, "raw", context.packageName)

    /** The raw resource as UTF-8 text, or null when it cannot be read. */
    @JvmStatic
    fun readRawText(context: Context, resId: Int): String? = try {
        context.resources.openRawResource(resId).bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        AppLog.errorThrowable("ResourceUtils", e)
        null
    }

    /** Loads the layout's XML into the resource cache ahead of its first inflation. */
    @JvmStatic
    fun preloadLayout(layoutId: Int) {
        context.resources.getLayout(layoutId).close()
    }

    /** 0 优 (to 50), 1 良 (100), 2 轻度 (150), 3 中度 (200), 4 重度 (300), 5 严重. */
    @JvmStatic
    fun getAqiLevel(aqi: Int): Int = when {
        aqi <= 50 -> 0
        aqi <= 100 -> 1
        aqi <= 150 -> 2
        aqi <= 200 -> 3
        aqi <= 300 -> 4
        else -> 5
    }

    /** E.g. 轻度, or 轻度污染 when not short; 优 and 良 stay as they are. */
    @JvmStatic
    fun getAqiText(aqi: Int, short: Boolean): String {
        val level = getAqiLevel(aqi)
        return if (short || level < 2) AQI_NAMES[level] else AQI_NAMES[level] + "污染"
    }

    @JvmStatic
    fun getAqiColor(aqi: Int): Int = AQI_COLORS[getAqiLevel(aqi)]

    /** Text colour on the level background: dark on the yellow of 良, white elsewhere. */
    @JvmStatic
    fun getAqiTextColor(aqi: Int): Int = if (getAqiLevel(aqi) == 1) 0xFF333333.toInt() else Color.WHITE

    /** Light background of a level counted from 1 (优) to 6 (严重), for text in the level's colour (the widget's badge). */
    @JvmStatic
    fun getAqiBackground(level: Int): Int = AQI_LIGHT_BACKGROUNDS[(level - 1).coerceIn(0, 5)]

    /** The level's solid colour, for white text. */
    @JvmStatic
    fun getAqiBackgroundRes(aqi: Int): Int = AQI_BACKGROUNDS[getAqiLevel(aqi)]

    /** Asks every placed widget of the app to update. */
    @JvmStatic
    fun refreshAppWidgets(context: Context?) {
        if (context == null) return
        val manager = AppWidgetManager.getInstance(context)
        for (provider in arrayOf(AppWidgetProvider1x1::class.java, AppWidgetProvider4x1::class.java, AppWidgetProvider4x2::class.java)) {
            val ids = manager.getAppWidgetIds(ComponentName(context, provider))
            if (ids.isNotEmpty()) {
                context.sendBroadcast(
                    Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(context, provider)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                )
            }
        }
    }

    /** Only the code's hidden strings come here; they are left undecoded. */
    @JvmStatic
    fun decode(text: String): ByteArray = throw UnsupportedOperationException("not decoded")

    @JvmStatic
    fun handleError(error: Throwable) {
        AppLog.errorThrowable("ResourceUtils", error)
    }
}
