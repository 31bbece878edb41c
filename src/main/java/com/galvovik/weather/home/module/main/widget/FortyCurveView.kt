/*
 * Draws a 40-day temperature chart that starts today. It shows a left axis with the maximum,
 * middle and minimum temperatures, a vertical line per day ending in a rain, snow or plain marker,
 * three dashed guides, a high and a low polyline, sparse date labels along the bottom and a pill
 * label for the touched day. Data enters through setFortyWeatherData, which parks it in
 * pendingWeather until onSizeChanged has set columnWidth. updateData then rebuilds entries, the
 * axis range, dateLabels, points and the two path lists, and onDraw only reads them. Touch
 * handling moves selectedIndex and redraws, and DateReadyListener is notified after every
 * successful rebuild.
 */
package com.galvovik.weather.home.module.main.widget

import com.galvovik.weather.module.weather.objects.weather.DailyWeather.Companion.formatTemperatureRange
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.galvovik.weather.R
import com.galvovik.weather.module.weather.objects.weather.DailyWeather
import date.DateUtils
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import app.reflect.AppHelpers as ViewBindings
import numbers.NumberParser
import app.network.WeatherWidgetUtils
import util.ResourceUtils

/**
 * 未来 40 天气温曲线视图
 */
class FortyCurveView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Fired at the end of updateData, after entries, dateLabels and paths are rebuilt and just
     * before the redraw is requested.
     */
    interface DateReadyListener {
        fun onDateReady()
    }

    /**
     * Number of day columns: columnWidth divides the chart width by it, and updateData builds
     * exactly this many entries starting today.
     */
    private val dayCount = 40
    private val sidePadding = ViewBindings.dp(10f)
    private val strokeWidth = ViewBindings.dp(1f)
    private val labelHeight = ViewBindings.dp(25.5f)
    private val labelPadding = ViewBindings.dp(8f)

    private val highlightColor = Color.parseColor("#3ABEFF")

    private val highlightRect = RectF()
    private var selectedIcon: Bitmap? = null
    private var selectedIconRect = RectF()
    private val iconSize = ViewBindings.dp(18f)
    private val topOffset = ViewBindings.dp(2f)
    private val chartTop = ViewBindings.dp(48.5f)
    private val rowHeight = ViewBindings.dp(29.5f)
    private val gapSize = ViewBindings.dp(32f)
    private val bottomPadding = ViewBindings.dp(20f)
    private val tmpPath = Path()
    private val axisWidth = ViewBindings.dp(30f)
    private var centerX = 0f
    private var tempBaselineY = 0f
    private var dateBaselineY = 0f
    /**
     * High-temperature polylines, stroked with rainPaint, with one Path per run of consecutive
     * days that have data.
     */
    private var rainPaths = mutableListOf<Path>()
    /**
     * One point per entry on the high-temperature curve; entries without data keep a default
     * point, so onDraw uses a point only when its entry hasData.
     */
    private var points = mutableListOf<PointF>()
    /**
     * Low-temperature polylines, stroked with snowPaint, split at days without data in the same
     * way as rainPaths.
     */
    private var snowPaths = mutableListOf<Path>()
    /**
     * Axis bounds written by updateData; the sentinels only matter before the first data, when
     * onDraw returns early because entries is empty.
     */
    private var maxTemp: Int = Int.MIN_VALUE
    private var minTemp: Int = Int.MAX_VALUE
    private var rainIcon: Bitmap? = null
    private var snowIcon: Bitmap? = null
    private val iconDest = RectF()
    private val iconPadding = ViewBindings.dp(4f)
    /**
     * Width of one day column, 0 until onSizeChanged runs; setFortyWeatherData waits for it to be
     * positive.
     */
    private var columnWidth: Float = 0f
    private val entries = mutableListOf<DayEntry>()
    private val dateLabels = mutableListOf<String>()
    private var dateReadyListener: DateReadyListener? = null
    /**
     * Data received before the view had a width; onSizeChanged replays it once through updateData.
     */
    private var pendingWeather: List<DailyWeather>? = null

    /**
     * Set during updateData when any in-range day has weather type 1 or 3; hasSnow is set the same
     * way for type 2 or 3, and together they choose the axis caption.
     */
    var hasRain: Boolean = false
    var hasSnow: Boolean = false

    /**
     * Caption under the axis for both kinds, rain only or snow only; with neither flag set it
     * falls back to the same text as both.
     */
    private val rainSnowText: String
        get() {
            val r = hasRain; val s = hasSnow
            return when {
                r && s -> "雨雪"
                r -> "雨天"
                s -> "雪天"
                else -> "雨雪"
            }
        }

    // ---- Colors ----
    private val selectedLineColor = Color.parseColor("#FFFFFF")
    private val unselectedLineColor = Color.parseColor("#1aFFFFFF")

    // ---- Paints ----
    private val labelPaint = Paint().apply {
        isFakeBoldText = false
        isAntiAlias = true
        textSize = ViewBindings.sp(13f)
        color = Color.parseColor("#ffffff")
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }
    private val tempPaint = Paint().apply {
        isFakeBoldText = false
        isAntiAlias = true
        textSize = ViewBindings.sp(14f)
        color = Color.parseColor("#ffffff")
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }
    private val dateTextPaint = Paint().apply {
        isFakeBoldText = false
        isAntiAlias = true
        textSize = ViewBindings.sp(12f)
        color = Color.parseColor("#ffffff")
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }
    private val rainPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = ViewBindings.sp(1f)
        color = Color.parseColor("#FFB233")
        style = Paint.Style.STROKE
    }

    private val snowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = ViewBindings.sp(1f)
        color = Color.parseColor("#5AACFF")
        style = Paint.Style.STROKE
    }
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = ViewBindings.sp(1f)
        color = Color.parseColor("#1affffff")
        style = Paint.Style.FILL
    }
    private val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#1affffff")
        style = Paint.Style.FILL
    }
    private val dashPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = ViewBindings.sp(1f)
        color = Color.parseColor("#1affffff")
        style = Paint.Style.STROKE
        // Dash and gap are each two stroke widths long, so 2dp each with the 1dp stroke.
        pathEffect = DashPathEffect(floatArrayOf(2 * this@FortyCurveView.strokeWidth, 2 * this@FortyCurveView.strokeWidth), 0f)
    }

    private var touchDownX = 0f
    private var touchDownY = 0f
    private var touchSlop = 0f

    /**
     * Bitmaps and touch slop need a context; without one the day markers fall back to circles, no
     * selected icon is drawn, and the slop stays 0, so any mostly horizontal drag claims the
     * gesture.
     */
    init {
        if (context != null) {
            selectedIcon = ResourceUtils.getBitmap(R.drawable.forty_select_g)
            rainIcon = ResourceUtils.getBitmap(R.drawable.weather_rain_lan)
            snowIcon = ResourceUtils.getBitmap(R.drawable.weather_snow_lan)
            touchSlop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
        }
        // Places the vertical centre of the axis text on chartTop + topOffset: the text centre is
        // baseline + (ascent + descent) / 2, and this expression equals -(ascent + descent) / 2
        // plus that top.
        tempBaselineY = tempPaint.run { abs(ascent() - descent()) / 2f - abs(descent()) +
                chartTop + topOffset }
        // Horizontal centre of the left temperature axis column.
        centerX = axisWidth / 2f + sidePadding
        // The date row baseline sits 2dp plus the descent above the bottom of the fixed view
        // height.
        dateBaselineY = viewHeight - abs(dateTextPaint.descent()) - ViewBindings.dp(2f)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width follows the parent's spec, while height is always viewHeight whatever the height
        // spec asks.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), viewHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Splits the space right of the axis into 40 equal columns; e.g. 1080px wide with 30px
        // side padding and a 90px axis gives (1080 - 60 - 90) / 40 = 23.25px.
        columnWidth = (w - 2 * sidePadding - axisWidth) / dayCount
        // Replays data that arrived before layout, now that columnWidth is known.
        pendingWeather?.takeIf { it.isNotEmpty() }?.let {
            updateData(it)
            pendingWeather = null
        }
    }

    /**
     * Returning true for every event keeps the whole gesture in this view, and the selection
     * follows the finger on down and on move.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
                selectIndexAt(event.x)
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - touchDownX
                val dy = event.y - touchDownY
                // Once the drag is mostly horizontal and past the touch slop, the parent is asked
                // not to intercept, so a scrolling container does not take the gesture away;
                // ACTION_UP releases that request.
                if (abs(dx) > abs(dy) && abs(dx) >= touchSlop) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                selectIndexAt(event.x)
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return true
    }


    override fun onDraw(canvas: Canvas) {
        canvas ?: return
        // Nothing can be drawn before the first updateData.
        if (entries.isEmpty()) return

        // 1. 左侧温度刻度及雨雪文字
        tempPaint.textSize = ViewBindings.sp(14f)
        canvas.drawText("$maxTemp°", centerX, tempBaselineY, tempPaint)
        // Integer division truncates toward zero; for example, max 20 and min -3 give 8.
        val midTemp = (maxTemp + minTemp) / 2
        canvas.drawText("$midTemp°", centerX, tempBaselineY + gapSize, tempPaint)
        canvas.drawText("$minTemp°", centerX, tempBaselineY + gapSize + gapSize, tempPaint)
        // The rain/snow caption sits one rowHeight below the minimum-temperature label.
        val rainSnowY = tempBaselineY + gapSize + gapSize+rowHeight
        tempPaint.textSize = ViewBindings.sp(12f)
        canvas.drawText(rainSnowText, centerX, rainSnowY, tempPaint)

        // 日期文字，隔8天绘制一个
        var dateX = sidePadding + axisWidth
        // dateX steps 8 columns per label from the chart's left edge, so the six labels sit at
        // column boundaries 0, 8, 16, 24, 32 and 40. The first is shifted right by half its width
        // to start at the edge, the last is shifted left to end at the right edge, and the others
        // are centred on their boundary.
        for (index in 0 until dateLabels.size) {
            if (index == 0) { // 第一个，左对齐绘制
                val textWidth = if(dateLabels[index].isNotEmpty()) dateTextPaint.measureText(dateLabels[index])else 0F
                canvas.drawText(dateLabels[index], dateX+textWidth/2, dateBaselineY, dateTextPaint)
            } else if (index == dateLabels.size - 1) { // 最后一个，右对齐绘制
                val textWidth = if(dateLabels[index].isNotEmpty()) dateTextPaint.measureText(dateLabels[index])else 0F
                canvas.drawText(dateLabels[index], dateX-textWidth/2, dateBaselineY, dateTextPaint)
            }else {
                canvas.drawText(dateLabels[index], dateX, dateBaselineY, dateTextPaint)
            } ; dateX += 8*columnWidth
        }
        // 2. 每天的竖线及天气图标（选中时竖线高亮）
        val circleBaseX = sidePadding + axisWidth + columnWidth / 2f
        // Markers sit one rowHeight below the bottom guide, and circleY also ends each day's
        // vertical line; x starts at the first column centre and advances one columnWidth per
        // entry.
        val circleY = chartTop + topOffset + gapSize * 2 + rowHeight
        var cx = circleBaseX
        for (i in entries.indices) {
            if (i == selectedIndex) {
                gridPaint.color = selectedLineColor
            } else {
                gridPaint.color = unselectedLineColor
            }
            canvas.drawLine(cx, topOffset, cx, circleY, gridPaint)
            val entry = entries[i]
            val w = entry.weatherType
            // Type 1 or 3 draws the rain bitmap in a square of side 2 * iconPadding. Type 3
            // reaches the snow branch only when rainIcon is missing, and a missing bitmap is
            // replaced by a filled circle of radius 2.5 strokes.
            if ((w == 1 || w == 3) && rainIcon != null) {
                iconDest.left = cx - iconPadding; iconDest.right = cx + iconPadding
                iconDest.top = circleY - iconPadding; iconDest.bottom = circleY + iconPadding
                canvas.drawBitmap(rainIcon!!, null, iconDest, iconPaint)
            } else if ((w == 2 || w == 3)) {
                if (snowIcon != null) {
                    // The snow bitmap is inset by half a stroke on every side, so it is slightly
                    // smaller than the rain bitmap.
                    iconDest.left = cx - (iconPadding-strokeWidth/2); iconDest.right = cx + (iconPadding-strokeWidth/2)
                    iconDest.top = circleY - (iconPadding-strokeWidth/2); iconDest.bottom = circleY + (iconPadding-strokeWidth/2)
                    canvas.drawBitmap(snowIcon!!, null, iconDest, iconPaint)
                } else {
                    canvas.drawCircle(cx, circleY, strokeWidth * 2.5f, iconPaint)
                }
            } else {
                canvas.drawCircle(cx, circleY, strokeWidth * 2.5f, iconPaint)
            }
            cx += columnWidth
        }

        // 3. 三条水平虚线
        val dashStartX = sidePadding + axisWidth + columnWidth / 2f
        // Guides span from the first column centre to the last column centre.
        val dashEndX = measuredWidth - sidePadding - columnWidth / 2f
        // The first guide sits 2.5dp below chartTop and the next two follow gapSize apart, in step
        // with the max, mid and min axis labels.
        var dashY = chartTop + ViewBindings.dp(2.5f)
        for (i in 0 until 3) {
            tmpPath.reset()
            tmpPath.moveTo(dashStartX, dashY)
            tmpPath.lineTo(dashEndX, dashY)
            canvas.drawPath(tmpPath, dashPaint)
            dashY += gapSize
        }

        // 4. 最高温曲线
        for (p in rainPaths) {
            canvas.drawPath(p, rainPaint)
        }

        // 5. 最低温曲线
        for (p in snowPaths) {
            canvas.drawPath(p, snowPaint)
        }

        // 6. 选中日期的标签
        val selectedEntry = entryAt(selectedIndex)
        val iconBitmap = selectedIcon
        // The selected-day bitmap is drawn only for a day with data, because the points of empty
        // days are never positioned.
        if (selectedEntry != null && selectedEntry.hasData && iconBitmap != null) {
            if (selectedIndex in points.indices) {
                val centerX = points[selectedIndex].x
                val centerY = points[selectedIndex].y
                selectedIconRect.left = centerX - iconSize / 2f
                selectedIconRect.top = centerY - iconSize / 2f
                selectedIconRect.right = centerX + iconSize / 2f
                selectedIconRect.bottom = centerY + iconSize / 2f
                canvas.drawBitmap(iconBitmap, null, selectedIconRect, null)
            }
        }
        // Every entry gets a label in updateData, including a placeholder for days without data,
        // so after a load the pill is always drawn.
        val label = selectedEntry?.label ?: null
        label ?: return
        // This local labelHeight is the text height and shadows the field, which is the pill
        // height; the text top is placed half their difference below y = 0, centring the text in
        // the pill.
        val labelHeight = abs(labelPaint.run { descent() - ascent() })
        val textWidth = if(label.isNotEmpty()) labelPaint.measureText(label)else 0F
        val rectWidth = textWidth + 2 * labelPadding
        val labelCenterY = (this@FortyCurveView.labelHeight - labelHeight) / 2f
        val baselineY = labelPaint.run { labelCenterY - ascent() }
        val firstCenterX = sidePadding + axisWidth + columnWidth / 2f
        // Starts at the right edge of the selected column, its centre plus half a column. It is
        // then clamped so the pill's left edge is no further left than the first column centre and
        // its right edge no further right than the last column centre.
        var centerX = firstCenterX + selectedIndex * columnWidth + columnWidth / 2f
        highlightRect.top = 0f
        highlightRect.bottom = this@FortyCurveView.labelHeight
        val minCenter = firstCenterX + rectWidth / 2f
        val maxCenter = measuredWidth - sidePadding - rectWidth / 2f - columnWidth / 2f
        centerX = when {
            centerX < minCenter -> minCenter
            centerX > maxCenter -> maxCenter
            else -> centerX
        }
        highlightRect.left = centerX - rectWidth / 2f
        highlightRect.right = centerX + rectWidth / 2f
        labelPaint.color = highlightColor
        // Corner radius is four strokes; labelPaint is tinted for the pill and reset to white
        // before the text, so these calls must stay in this order.
        canvas.drawRoundRect(highlightRect, 4*strokeWidth, 4*strokeWidth, labelPaint)
        labelPaint.color = Color.WHITE
        canvas.drawText(label, centerX, baselineY, labelPaint)
    }

    /** 更新 40 天数据 */
    fun updateData(weatherList: List<DailyWeather>?) {
        // Null or empty input keeps the previous data and drawing unchanged.
        if (weatherList.isNullOrEmpty()) return

        entries.clear()
        points.clear()
        hasRain = false
        hasSnow = false

        // Entries cover today and the next 39 days, each first marked as having no data and
        // carrying a no-data label.
        val today = Calendar.getInstance()
        val current = Calendar.getInstance()
        for (i in 0 until dayCount) {
            entries.add(DayEntry().apply {
                timeMillis = current.timeInMillis
                hasData = false
                label = buildDateLabel(current.timeInMillis, null)
            })
            points.add(PointF())
            current.add(Calendar.DAY_OF_YEAR, 1)
        }

        var maxTempTmp: Int = Int.MIN_VALUE
        var minTempTmp: Int = Int.MAX_VALUE
        for (source in weatherList) {
            // Each source day is placed by its day offset from today. Days before today or past
            // the 40th slot are dropped, and a later source with the same offset overwrites an
            // earlier one.
            val index = DateUtils.daysBetween(today.timeInMillis, source.getTimeMillis())
            if (index < 0 || index >= entries.size) continue
            entries[index.toInt()].apply {
                hasData = true
                label = buildDateLabel(timeMillis, source)
                high = NumberParser.parseInt(source.tempDay)
                low = NumberParser.parseInt(source.tempNight)
                val wt = source.rainSnow
                weatherType = wt
                if (!hasRain && (wt == 1 || wt == 3)) hasRain = true
                if (!hasSnow && (wt == 2 || wt == 3)) hasSnow = true
                maxTempTmp = max(maxTempTmp, high)
                minTempTmp = min(minTempTmp, low)
            }
        }

        // When no source day falls in range, the axis defaults to 0..20.
        if (maxTempTmp == Int.MIN_VALUE && minTempTmp == Int.MAX_VALUE) {
            maxTempTmp = 20
            minTempTmp = 0
        }
        // Forces a span of at least 5 degrees by lowering the minimum; for example, max 12 and min
        // 10 become max 12 and min 7.
        if (maxTempTmp - minTempTmp < 5) minTempTmp = maxTempTmp - 5
        maxTemp = maxTempTmp
        minTemp = minTempTmp

        // Build date labels: every 8 days
        val dateCal = Calendar.getInstance()
        dateLabels.clear()
        // Six labels step 8 days apart, except a 7-day step before the last, so they fall on day
        // offsets 0, 8, 16, 24, 32 and 39. A null format result becomes an empty label.
        for (i in 0 until 6) {
            dateLabels.add(DateUtils.format(dateCal.timeInMillis, "M/d") ?: "")
            if (i == 4) dateCal.add(Calendar.DAY_OF_YEAR, 7)
            else dateCal.add(Calendar.DAY_OF_YEAR, 8)
        }

        // Build polylines
        val range = maxTemp - minTemp
        if (range <= 0) {
            dateReadyListener?.onDateReady(); invalidate(); return
        }

        // x positions depend on columnWidth, so this code needs a measured width, which
        // setFortyWeatherData waits for.
        val startX = sidePadding + axisWidth + columnWidth / 2f
        val topY = chartTop + topOffset
        val dayInterval = gapSize*2
        // Maps the range onto two guide gaps. With max 20, min 0 and a gapSize of 32dp this is
        // 3.2dp per degree, so a 10° high lands 32dp below topY, level with the middle label.
        val unitsPerTemp = dayInterval / range.toFloat()

        var rainAccum = mutableListOf<PointF>()
        var snowAccum = mutableListOf<PointF>()

        rainPaths.clear(); snowPaths.clear()
        for (i in entries.indices) {
            val entry = entries[i]
            // A day without data ends the current runs, so both curves break there instead of
            // bridging the gap.
            if (!entry.hasData) {
                flushPolyline(rainAccum, rainPaths)
                flushPolyline(snowAccum, snowPaths)
                continue
            }
            // Higher temperatures give smaller y and therefore sit higher on screen.
            val y = topY + (maxTemp - entry.high) * unitsPerTemp
            points[i].x = startX + i * columnWidth
            points[i].y = y
            rainAccum.add(PointF(points[i].x, points[i].y))
            val ySnow = topY + (maxTemp - entry.low) * unitsPerTemp
            snowAccum.add(PointF(startX + i * columnWidth, ySnow))
        }
        // Flushes the last runs after the final day.
        flushPolyline(rainAccum, rainPaths)
        flushPolyline(snowAccum, snowPaths)

        dateReadyListener?.onDateReady()
        invalidate()
    }

    // ==================== Helpers ====================

    private fun flushPolyline(src: MutableList<PointF>, dst: MutableList<Path>) {
        // Turns the collected run into one Path through WeatherWidgetUtils, skips a null result,
        // and clears the buffer for the next run.
        if (src.isEmpty()) return
        WeatherWidgetUtils.createPathFromPoints(src)?.let { dst.add(it) }
        src.clear()
    }

    /**
     * The label is the month and day followed by either a no-data marker or the day's condition
     * text and temperature range with a degree sign.
     */
    private fun buildDateLabel(timeMillis: Long, weather: DailyWeather?): String {
        val md = DateUtils.format(timeMillis, "M月d日")
        return if (weather == null) "$md - 暂无"
        else "$md ${weather.conditionText} ${weather.formatTemperatureRange("°")}"
    }

    private fun entryAt(index: Int): DayEntry? =
        if (index in entries.indices) entries[index] else null

    /**
     * Index of the selected day; it starts at today and only touches change it.
     */
    private var selectedIndex: Int = 0

    /**
     * Timestamp of the selected day, or null until data has loaded.
     */
    val currentSelectTime: Long?
        get() = entryAt(selectedIndex)?.timeMillis

    private val viewHeight: Int
        get() {
            // Height is chartTop + rowHeight + two gaps + bottomPadding + 5dp; onMeasure and the
            // date baseline both depend on it.
            val topsOfChart = chartTop + rowHeight; return (topsOfChart + 2 * dayInterval + bottomPadding + ViewBindings.dp(5f)).toInt()
        }

    private val dayInterval: Float
        get() = gapSize

    private fun selectIndexAt(x: Float) {
        val startX = sidePadding + axisWidth
        // Floors relative to the chart's left edge; e.g. with 20px columns, x 50px past it gives
        // 2.5, floored to 2. The result is then clamped to the entry range.
        val index = Math.floor(((x - startX) / columnWidth).toDouble()).toInt()
        selectedIndex = when {
            index < 0 -> 0
            index >= entries.size -> entries.size - 1
            else -> index
        }
    }

    fun setDateReadyListener(listener: DateReadyListener?) {
        this.dateReadyListener = listener
    }

    fun setFortyWeatherData(weatherList: List<DailyWeather>?) {
        if (weatherList.isNullOrEmpty()) return
        // Defers until onSizeChanged sets a positive columnWidth. With a width of 0 every point
        // would get the same x, the first column centre.
        if (columnWidth <= 0f) {
            pendingWeather = weatherList
            return
        }
        pendingWeather = null
        updateData(weatherList)
    }

    /**
     * One day slot: hasData stays false and high, low and weatherType stay 0 until a source day
     * lands on this slot.
     */
    private inner class DayEntry {
        var high: Int = 0
        var low: Int = 0
        var label: String? = null
        var hasData: Boolean = false
        var timeMillis: Long = 0
        var weatherType: Int = 0
    }
}
