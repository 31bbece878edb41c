/*
 * Draws a horizontally scrollable hourly AQI chart with one fixed-width column per hour, showing a
 * time label, a colored level badge, a dot with its value, and a curve through the dots.
 * setWeatherAqiData turns the input list into TrendEntry objects and scales AQI values vertically
 * between the minimum and maximum. It then places one TrendPoint per entry, builds the curve paths
 * and a horizontal color gradient, resets the scroll and invalidates. onDraw only reads that
 * prepared state together with the vertical layout computed in init. A faintly lit column slides
 * across the chart as the view scrolls.
 */
package com.galvovik.weather.home.module.aqi.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.ViewConfiguration
import androidx.appcompat.widget.PaintHelpers
import app.network.WeatherWidgetUtils as PathUtils
import com.galvovik.weather.common.widget.ScrollableView
import app.model.TimedCount
import date.DateUtils
import util.ResourceUtils
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import app.reflect.AppHelpers

class AqiHourlyTrendView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ScrollableView(context, attrs, defStyle) {

    /**
     * Each column is one sixth of the screen width, so six hours fit across a view that spans the
     * screen.
     */
    private val itemWidth = AppHelpers.getScreenWidth() / 6f
    /**
     * This is both the view height returned by getViewHeight and the height of the highlighted
     * column's gradient.
     */
    private val chartHeight = AppHelpers.dpToPx(141.5f)
    private val horizontalPadding = AppHelpers.dpToPx(2.5f)

    private val valueTextPaint = Paint().apply {
        isFakeBoldText = false
        isAntiAlias = true
        textSize = AppHelpers.dpToPx(15f)
        color = Color.parseColor("#ffffff")
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }
    private val dotCenterColor = Color.parseColor("#506485")
    private val dotPaint = Paint().apply {
        isFakeBoldText = false
        isAntiAlias = true
        color = Color.parseColor("#7ACC7A")
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }

    private val trendLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = AppHelpers.dpToPx(2f)
        style = Paint.Style.STROKE
        color = Color.parseColor("#7ACC7A")
    }

    private val gridLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = AppHelpers.dpToPx(0.5f)
        style = Paint.Style.STROKE
        color = Color.TRANSPARENT
        pathEffect = DashPathEffect(floatArrayOf(4f, 8f), 0f)
    }

    private val timeTextPaint = Paint().apply {
        isFakeBoldText = false
        isAntiAlias = true
        textSize = AppHelpers.dpToPx(12f)
        color = Color.parseColor("#99ffffff")
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }

    private val labelTextPaint = Paint().apply {
        isFakeBoldText = false
        isAntiAlias = true
        textSize = AppHelpers.dpToPx(12f)
        color = Color.parseColor("#FFFFFF")
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }

    private val labelBackgroundPaint = PaintHelpers.newPaint(true).apply { style = Paint.Style.FILL }
    private val labelRect = RectF()

    private val fadePaint = PaintHelpers.newPaint(true).apply { style = Paint.Style.FILL }
    private val backgroundRect = RectF()
    private val linePath = Path()
    private val entries = arrayListOf<TrendEntry>()
    private val trendPaths = arrayListOf<Path>()

    private var valueTextOffset: Float
    private var timeTextY: Float
    private var labelTextY: Float
    private var lineTop: Float
    private var lineBottom: Float
    private var plotTop: Float
    private var plotHeight: Float
    private var pixelsPerUnit = 0f
    /**
     * Maximum number of points in one curve path before setWeatherAqiData starts a new path.
     */
    private val maxSegmentPoints = 30

    /**
     * Holds one point per entry, in the same order as entries; it stays null until the first
     * non-empty data set arrives.
     */
    private var points: Array<TrendPoint>? = null

    init {
        setWillNotDraw(false)
        val viewConfig = ViewConfiguration.get(context)
        minFlingVelocity = viewConfig?.scaledMinimumFlingVelocity ?: 0
        // The maximum fling velocity is a quarter of the system value, which makes flings slower.
        maxFlingVelocity = ((viewConfig?.scaledMaximumFlingVelocity ?: 0).toFloat() / 4f).toInt()
        val fadeColors = intArrayOf(
            Color.parseColor("#00ffffff"),
            Color.parseColor("#33ffffff"),
            Color.parseColor("#00ffffff")
        )
        // The gradient runs from transparent at the top, to faint white in the middle, to
        // transparent at the bottom of the chart, and fills the highlighted column.
        val shader = LinearGradient(0f, 0f, 0f, chartHeight, fadeColors, null, Shader.TileMode.REPEAT)
        fadePaint.shader = shader
        backgroundRect.top = 0f
        backgroundRect.bottom = chartHeight
        valueTextOffset = AppHelpers.dpToPx(10f)
        val timeTop = AppHelpers.dpToPx(10f)
        // Time text sits 10dp from the top, and the level badge (16dp tall) starts 8dp below the
        // time text.
        timeTextY = PaintHelpers.baselineBelow(timeTextPaint, timeTop)
        val timeHeight = abs(timeTextPaint.ascent() - timeTextPaint.descent())
        val labelTop = timeTop + timeHeight + AppHelpers.dpToPx(8f)
        labelRect.top = labelTop
        labelRect.bottom = labelTop + AppHelpers.dpToPx(16f)
        // This baseline centres the label text in the badge: badge top plus 8dp is the badge
        // middle, minus half the text height.
        labelTextY = PaintHelpers.baselineBelow(
            labelTextPaint,
            labelTop + AppHelpers.dpToPx(8f) - abs(labelTextPaint.ascent() - labelTextPaint.descent()) / 2
        )
        // The line and plot area sit below the badge and end 15dp above the bottom. The plot keeps
        // 15dp clear at the top for the value text and 5dp at the bottom.
        lineTop = labelTop + AppHelpers.dpToPx(18f) + AppHelpers.dpToPx(15f)
        lineBottom = chartHeight - AppHelpers.dpToPx(15f)
        plotTop = lineTop + AppHelpers.dpToPx(15f)
        plotHeight = (lineBottom - plotTop) - AppHelpers.dpToPx(5f)
    }

    private val trendViewDataSize
        get() = entries.size

    /**
     * The width is padding on both sides plus one column per entry. For example, 24 entries on a
     * 1080px screen give 180px columns and 4320px plus padding.
     */
    override fun getContentWidth(): Int {
        if (entries.isEmpty()) {
            return 0
        }
        return (horizontalPadding * 2 + itemWidth * entries.size).toInt()
    }

    override fun getViewHeight() = chartHeight.toInt()

    override fun onDraw(canvas: Canvas) {
        val currentX = scrollX
        val totalWidth = getContentWidth()
        val viewWidth = measuredWidth
        if (viewWidth > 0) {
            val scrollRange = totalWidth - viewWidth
            // The scroll position is divided by the scroll range, or by the view width when the
            // range is smaller, and capped at 1. For example, scrollX 1650 with range 3300 and
            // width 1080 gives 0.5.
            val ratio = (currentX.toFloat() / (if (scrollRange >= viewWidth) scrollRange else viewWidth).toFloat()).let {
                if (it > 1f) 1f else it
            }
            // The highlighted column moves across the chart in proportion to the scroll position
            backgroundRect.left = (totalWidth - horizontalPadding * 2 - 2 * itemWidth) * ratio + (horizontalPadding + itemWidth)
            backgroundRect.right = backgroundRect.left + itemWidth
        }
        // The highlight is drawn first so that labels, badges, curve and dots paint over it.
        canvas.drawRect(backgroundRect, fadePaint)

        val count = entries.size
        for (i in 0 until count) {
            // This is the left edge of column i; x below is the column's centre.
            val centerX = horizontalPadding + i.toFloat() * itemWidth
            val entry = entries.getOrNull(i) ?: continue
            val x = centerX + itemWidth / 2

            linePath.reset()
            linePath.moveTo(x, lineTop)
            linePath.lineTo(x, lineBottom)
            canvas.drawPath(linePath, gridLinePaint)

            entry.timeLabel?.let { label ->
                timeTextPaint.color = entry.timeColor
                // Alpha is set after the color because setting the color also replaces the alpha.
                // Time text uses 60% of the entry alpha, so 255 becomes 153 and 77 becomes 46.
                timeTextPaint.alpha = (entry.alpha * 0.6).toInt()
                canvas.drawText(label, x, timeTextY, timeTextPaint)
            }

            labelBackgroundPaint.color = entry.levelColor
            // The badge is 30dp wide, centred on the column, with 4dp corners.
            labelRect.left = x - AppHelpers.dpToPx(15f)
            labelRect.right = x + AppHelpers.dpToPx(15f)
            val radius = AppHelpers.dpToPx(4f)
            // Alpha is set after the level color because setColor would overwrite it.
            labelBackgroundPaint.alpha = entry.alpha
            canvas.drawRoundRect(labelRect, radius, radius, labelBackgroundPaint)

            entry.levelLabel?.let { label ->
                labelTextPaint.alpha = entry.alpha
                canvas.drawText(label, x, labelTextY, labelTextPaint)
            }
        }

        // The curve is drawn after the columns and before the dots, so the dots sit on top of it.
        if (trendPaths.size > 0) {
            trendPaths.forEach { path -> canvas.drawPath(path, trendLinePaint) }
        }

        // Point indices match entries because both arrays are built from the same list in
        // setWeatherAqiData.
        points?.forEachIndexed { index, point ->
            val entry = entries.getOrNull(index)
            valueTextPaint.alpha = entry?.alpha ?: 255
            // The value text is drawn 10dp above its point.
            canvas.drawText((entry?.aqi ?: 0).toString(), point.x, point.y - valueTextOffset, valueTextPaint)
            dotPaint.color = entry?.levelColor ?: 0
            dotPaint.alpha = entry?.alpha ?: 255
            // Each dot is an outer 3.5dp circle in the level color with an opaque 2dp centre in
            // dotCenterColor.
            canvas.drawCircle(point.x, point.y, AppHelpers.dpToPx(3.5f), dotPaint)
            dotPaint.color = dotCenterColor
            dotPaint.alpha = 255
            canvas.drawCircle(point.x, point.y, AppHelpers.dpToPx(2f), dotPaint)
        }
    }

    fun setWeatherAqiData(aqiData: List<TimedCount?>?) {
        // Null or empty input is ignored and the previous chart stays. Null items are skipped, so
        // entries can be shorter than the input.
        if (aqiData != null && aqiData.isNotEmpty()) {
            entries.clear()
            var minAqi = Int.MAX_VALUE
            var maxAqi = Int.MIN_VALUE
            val now = Calendar.getInstance()
            // The current time is truncated to the start of the hour so that hourDiff counts whole
            // hours.
            now.set(Calendar.MINUTE, 0)
            now.set(Calendar.SECOND, 0)
            now.set(Calendar.MILLISECOND, 0)

            for (item in aqiData) {
                var trendEntry: TrendEntry? = null
                if (item != null) {
                    trendEntry = TrendEntry()
                    val timestamp = item.timestamp
                    val aqi = item.count
                    val calendar = Calendar.getInstance()
                    calendar.setTimeInMillis(timestamp)
                    val hour = calendar.get(Calendar.HOUR_OF_DAY)
                    trendEntry.aqi = aqi
                    calendar.set(Calendar.MINUTE, 0)
                    calendar.set(Calendar.SECOND, 0)
                    calendar.set(Calendar.MILLISECOND, 0)
                    // Both times are on the hour, so the division is exact. For example, an item
                    // at 14:40 when the current hour is 13 gives 1, and one from 12:10 gives -1.
                    val hourDiff = (calendar.timeInMillis - now.timeInMillis) / 3600000L
                    // Past entries are drawn faded
                    trendEntry.alpha = if (hourDiff < 0L) 77 else 255
                    // An entry whose hourDiff is zero shows the fixed label in place of its hour.
                    if (hourDiff == 0L) {
                        trendEntry.timeLabel = "\u5f53\u524d"
                        trendEntry.timeColor = Color.parseColor("#ffffff")
                    } else {
                        // The hour is zero-padded, so 9 becomes "09:00".
                        trendEntry.timeLabel = "%02d:00".format(Locale.getDefault(), hour)
                        trendEntry.timeColor = Color.parseColor("#ffffff")
                    }
                    trendEntry.levelColor = ResourceUtils.getAqiColor(aqi)
                    trendEntry.levelLabel = ResourceUtils.getAqiText(aqi, true)
                }
                // trendEntry is non-null exactly when item was non-null.
                if (trendEntry != null) {
                    val aqiValue = trendEntry.aqi
                    minAqi = min(aqiValue, minAqi)
                    maxAqi = max(aqiValue, maxAqi)
                    entries.add(trendEntry)
                }
            }

            val delta = maxAqi - minAqi
            // For example, a plotHeight of 200px with AQI from 40 to 140 gives 2px per unit. If
            // all values are equal the factor is 0, and every point sits at plotTop.
            pixelsPerUnit = if (delta > 0) plotHeight / delta else 0f

            val size = trendViewDataSize
            val trendPoints = Array(size) { TrendPoint() }
            points = trendPoints

            val segmentPoints = ArrayList<PointF>()
            trendPaths.clear()

            for (i in 0 until size) {
                val entry = entries.getOrNull(i)
                val aqiValue = entry?.aqi ?: 0
                val p = trendPoints[i]
                p.x = (itemWidth / 2 + horizontalPadding) + i * itemWidth
                // The maximum AQI lands on plotTop and the minimum on plotTop + plotHeight. With
                // the numbers above, an AQI of 90 lands 100px below plotTop.
                p.y = plotTop + pixelsPerUnit * (maxAqi - aqiValue)

                // Only the first point is nudged right, by AppHelpers.dpToPx(1.5f) plus half a pixel.
                segmentPoints.add(PointF(if (i == 0) trendPoints[i].x + AppHelpers.dpToPx(1.5f) + 0.5f else trendPoints[i].x, trendPoints[i].y))
                // Split long curves into several paths, each starting at the previous segment's last point
                if (segmentPoints.size >= maxSegmentPoints && size - i > 3) {
                    // A split happens only if at least three points follow i, so no short tail
                    // path is left. With 31 entries, i=29 gives size-i=2, so all 31 points form
                    // one path.
                    PathUtils.createPathFromPoints(segmentPoints)?.let { path -> trendPaths.add(path) }
                    segmentPoints.clear()
                    // Starting the next segment with this point makes consecutive paths meet, so
                    // the curve looks continuous.
                    segmentPoints.add(PointF(trendPoints[i].x, trendPoints[i].y))
                }
            }

            // This flushes the last segment. With a single entry, this is a one-point list.
            if (segmentPoints.size > 0) {
                PathUtils.createPathFromPoints(segmentPoints)?.let { path -> trendPaths.add(path) }
                segmentPoints.clear()
            }

            // A LinearGradient needs at least two colors, so with fewer entries the line uses the
            // paint's plain color.
            trendLinePaint.shader = if (trendViewDataSize < 2) {
                null
            } else {
                try {
                    val count = trendViewDataSize
                    val colors = IntArray(count)
                    for (i in 0 until count) {
                        val entry = entries.getOrNull(i)
                        // Apply the entry's alpha to its level color
                        colors[i] = if (entry == null) {
                            0
                        } else if (entry.alpha != 255) {
                            (min(255, max(0, entry.alpha)) shl 24) + (entry.levelColor and 0xFFFFFF)
                        } else {
                            entry.levelColor
                        }
                    }
                    // The gradient spans from the first column centre to the last, and its null
                    // positions spread the colors evenly, so each color falls on its own column.
                    LinearGradient(
                        horizontalPadding + itemWidth / 2,
                        lineBottom,
                        horizontalPadding + itemWidth / 2 + (trendViewDataSize - 1) * itemWidth,
                        lineBottom,
                        colors,
                        null,
                        Shader.TileMode.REPEAT
                    )
                } catch (throwable: Throwable) {
                    // If building the gradient throws, the line is left without a shader.
                    null
                }
            }

            // Returning to the start puts the highlighted column back at ratio 0 for the new data.
            scrollTo(0, 0)
            invalidate()
        }
    }

    class TrendPoint {
        var x = 0f
        var y = 0f
    }

    class TrendEntry {
        var timeColor = 0
        var aqi = 0
        var timeLabel: String? = null
        var levelColor = 0
        var levelLabel: String? = null
        /**
         * The value is 255 for the current and future hours and 77 for past ones, as set in
         * setWeatherAqiData.
         */
        var alpha = 255
    }
}
