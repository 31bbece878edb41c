/*
 * Draws a fixed 40-day strip: one vertical line per day with an icon or dot, date labels along the
 * bottom, and a rounded bubble above the selected day showing its description. setWeatherData
 * fills the day entries and the axis labels. onSizeChanged computes columnWidth from the width. It
 * also applies pendingWeather, so data can be supplied before layout by setting pendingWeather and
 * anchorTime. Touch events map the finger's x position to a day index, and onDraw reads that
 * index. getCurrentSelectTime exposes the selected day's timestamp.
 */
package com.galvovik.weather.home.module.main.widget

import com.galvovik.weather.module.weather.objects.weather.DailyWeather.Companion.formatTemperatureRange
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.appcompat.widget.PaintHelpers
import com.galvovik.weather.R
import com.galvovik.weather.module.weather.objects.weather.DailyWeather
import date.DateUtils
import java.util.ArrayList
import java.util.Calendar
import app.reflect.AppHelpers
import numbers.NumberParser
import util.ResourceUtils

class FortyRainTrendView : View {
    private val dayCount = 40
    private val paddingStart = AppHelpers.dpToPx(10.0f)
    private val dotRadius = AppHelpers.dpToPx(1.0f)
    private val chartHeight = AppHelpers.dpToPx(25.5f)
    private val bubblePadding = AppHelpers.dpToPx(8.0f)
    private val bubbleColor = Color.parseColor("#3ABEFF")
    private val bubbleRect = RectF()
    private val labelHeight = AppHelpers.dpToPx(46.0f)
    private val topPadding = AppHelpers.dpToPx(2.0f)
    private val bottomPadding = AppHelpers.dpToPx(20.0f)
    /**
     * Width of one day slot: (view width - 2 * paddingStart) / 40. For example, 1080px wide with
     * paddingStart 30px gives 1020 / 40 = 25.5px.
     */
    var columnWidth = 0f
    private val points = ArrayList<PointF>()
    private val iconRect = RectF()
    private val iconSize = AppHelpers.dpToPx(4.0f)
    private var clearIcon: Bitmap? = null
    private var rainIcon: Bitmap? = null
    private var iconCenterY = 0f
    private var labelBaseline = 0f
    private var touchSlop = 0f
    private var downX = 0f
    private var downY = 0f
    var anchorTime = System.currentTimeMillis()
    var pendingWeather: List<DailyWeather>? = null
    private var selectedIndex = 0
    private val entries = ArrayList<DayEntry>()
    private val dateLabels = ArrayList<String>()
    private val selectedColor = Color.parseColor("#99ffffff")
    private val dimColor = Color.parseColor("#1affffff")
    private val tempPaint = Paint().apply {
        isFakeBoldText = false
        isAntiAlias = true
        style = Paint.Style.FILL
        color = Color.parseColor("#ffffff")
        textSize = AppHelpers.spToPx(13.0f)
        textAlign = Paint.Align.CENTER
    }
    private val descPaint = Paint().apply {
        isFakeBoldText = false
        isAntiAlias = true
        color = Color.parseColor("#ffffff")
        style = Paint.Style.FILL
        textSize = AppHelpers.spToPx(14.0f)
        textAlign = Paint.Align.CENTER
    }
    private val labelPaint = Paint().apply {
        isFakeBoldText = false
        isAntiAlias = true
        color = Color.parseColor("#99ffffff")
        style = Paint.Style.FILL
        textSize = AppHelpers.spToPx(10.0f)
        textAlign = Paint.Align.CENTER
    }
    private val linePaint = PaintHelpers.newPaint(true).apply {
        strokeWidth = AppHelpers.spToPx(1.0f)
        color = Color.parseColor("#1affffff")
        style = Paint.Style.FILL
    }
    private val dotPaint = PaintHelpers.newPaint(true).apply {
        color = Color.parseColor("#33ffffff")
        style = Paint.Style.FILL
    }
    private val iconPaint = PaintHelpers.newPaint(true).apply {
        style = Paint.Style.FILL
    }

    /**
     * Fixed height: half the bubble area, plus the line area, plus room for the date labels, plus
     * 5dp. onMeasure uses it whatever the height spec says.
     */
    private val viewHeight: Int
        get() = (chartHeight / 2 + labelHeight + bottomPadding + AppHelpers.dpToPx(5.0f)).toInt()

    /**
     * Rounds the offset from paddingStart to the nearest whole slot count and clamps it to the
     * entry range. For example, x=100 with paddingStart 30 and columnWidth 25.5 gives round(2.745)
     * = 3. If entries is empty, a non-negative result becomes -1, which entryAt treats as no
     * selection.
     */
    private fun selectByX(x: Float) {
        val rawIndex = Math.round((x - paddingStart) / columnWidth).toInt()
        selectedIndex = when {
            rawIndex < 0 -> 0
            rawIndex >= entries.size -> entries.size - 1
            else -> rawIndex
        }
    }

    fun setWeatherData(data: List<DailyWeather>?, anchor: Long) {
        // Null or empty data leaves the previous entries and labels untouched.
        if (data == null || data.isEmpty()) {
            return
        }
        entries.clear()
        points.clear()
        val todayStartCalendar = Calendar.getInstance()
        val cal = Calendar.getInstance()
        // Always builds 40 entries, starting from the current time and stepping one day each. Days
        // with no matching weather keep the placeholder label from formatDescription(…, null) and
        // type 0.
        repeat(dayCount) {
            val entry = DayEntry().apply { timestamp = cal.timeInMillis }
            entry.label = formatDescription(cal.timeInMillis, null)
            entries.add(entry)
            points.add(PointF())
            cal.add(Calendar.DAY_OF_YEAR, 1)
        }
        var maxTemp = Int.MIN_VALUE
        var minTemp = Int.MAX_VALUE
        data.forEach {
            val dayDiff = DateUtils.daysBetween(todayStartCalendar.timeInMillis, it.timeMillis)
            // Weather items whose day offset falls outside 0..39 are ignored. selectedIndex
            // changes only when an item's day matches anchor, so otherwise it keeps its previous
            // value.
            if (dayDiff in 0 until entries.size) {
                try {
                    val daysFromAnchor = DateUtils.daysBetween(it.timeMillis, anchor)
                    if (daysFromAnchor == 0L) {
                        selectedIndex = dayDiff.toInt()
                    }
                } catch (e: Exception) {
                    // If the day comparison with the anchor throws, the selection falls back to
                    // the first day.
                    selectedIndex = 0
                }
                val entry = entries[dayDiff.toInt()]
                entry.label = formatDescription(entry.timestamp, it)
                entry.highTemp = NumberParser.parseInt(it.tempDay)
                entry.lowTemp = NumberParser.parseInt(it.tempNight)
                entry.iconType = it.rainSnow
                maxTemp = maxOf(maxTemp, entry.highTemp)
                minTemp = minOf(minTemp, entry.lowTemp)
            }
        }
        // six axis labels spread over the day range
        val datesCalendar = Calendar.getInstance()
        dateLabels.clear()
        // Labels fall on day offsets 0, 8, 16, 24, 32 and 39: seven steps of 8 days, except 7
        // after the fifth label. This keeps the last label inside the 40-day range.
        repeat(6) { index ->
            dateLabels.add(DateUtils.format(datesCalendar.timeInMillis, "M/d").orEmpty())
            if (index == 4) datesCalendar.add(Calendar.DAY_OF_YEAR, 7) else datesCalendar.add(Calendar.DAY_OF_YEAR, 8)
        }
        invalidate()
    }

    /**
     * Returns the date alone with a fixed suffix when there is no weather. Otherwise it returns
     * the date, the condition text and the temperature range.
     */
    private fun formatDescription(timestamp: Long, weather: DailyWeather?): String {
        val dateStr = DateUtils.format(timestamp, "M月d日")
        if (weather == null) {
            return "$dateStr - 暂无"
        }
        return "$dateStr ${weather.conditionText} ${weather.formatTemperatureRange("°")}"
    }

    /**
     * Bounds-checked lookup, so a -1 or stale selectedIndex yields null rather than throwing.
     */
    private fun entryAt(index: Int): DayEntry? {
        if (index < 0 || index >= entries.size) {
            return null
        }
        return entries[index]
    }

    constructor(context: Context?): this(context, null)
    constructor(context: Context?, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        // Without a context, the icons stay null and touchSlop stays 0. onDraw then falls back to
        // dots, and any horizontal move counts as a drag.
        if (context != null) {
            clearIcon = ResourceUtils.getBitmap(R.mipmap.mjweather_rain_trend_day)
            rainIcon = ResourceUtils.getBitmap(R.mipmap.mjweather_rain_trend_rain)
            touchSlop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
        }
        // Vertical midpoint of the day lines, which run from topPadding + chartHeight/2 down by
        // labelHeight.
        iconCenterY = topPadding + labelHeight / 2 + chartHeight / 2
        // Places the label baseline so that descenders end exactly at the bottom edge.
        labelBaseline = viewHeight - Math.abs(labelPaint.descent())
    }

    /**
     * Null when nothing valid is selected, for example before any data has been set.
     */
    fun getCurrentSelectTime(): Long? {
        return entryAt(selectedIndex)?.timestamp
    }

    override fun onDraw(canvas: Canvas) {
        if (canvas == null || entries.isEmpty()) {
            return
        }
        // The label x position advances 8 slots per label, so the six labels sit at slots 0, 8,
        // 16, 24, 32 and 40. The first label is left-aligned to the start edge, the last is
        // right-aligned to the end edge, and the rest are centred.
        var xPos = paddingStart.toFloat()
        for (i in dateLabels.indices) {
            if (i == 0) {
                canvas.drawText(dateLabels[i], xPos + labelPaint.measureText(dateLabels[i])/2, labelBaseline, labelPaint)
            } else if (i == dateLabels.size - 1) {
                canvas.drawText(dateLabels[i], xPos - labelPaint.measureText(dateLabels[i])/2, labelBaseline, labelPaint)
            } else {
                canvas.drawText(dateLabels[i], xPos, labelBaseline, labelPaint)
            }
            xPos += columnWidth * 8
        }
        var centerX = paddingStart + columnWidth / 2
        val lineTop = topPadding + chartHeight / 2
        val lineBottom = topPadding + chartHeight / 2 + labelHeight

        for (i in entries.indices) {
            // linePaint is shared across all lines, so its colour is reset for each one. Only the
            // selected day gets the brighter colour.
            linePaint.color = if (i == selectedIndex) selectedColor else dimColor
            canvas.drawLine(centerX, lineTop, centerX, lineBottom, linePaint)

            val type = entries[i].iconType
            val rainIconCopy = rainIcon
            // Type 2 draws rainIcon in a square of half-size iconSize - dotRadius/2 (3.5dp). Types
            // 1 and 3 draw clearIcon in a square of half-size iconSize (4dp). All other types, or
            // a missing bitmap, draw a 3dp dot.
            if (type == 2 && rainIconCopy != null) {
                iconRect.left = centerX - (iconSize - dotRadius / 2)
                iconRect.right = centerX + (iconSize - dotRadius / 2)
                iconRect.top = iconCenterY - (iconSize - dotRadius / 2)
                iconRect.bottom = iconCenterY + (iconSize - dotRadius / 2)
                canvas.drawBitmap(rainIconCopy, null, iconRect, iconPaint)
            } else if (type == 1 || type == 3) {
                val clearIconCopy = clearIcon
                if (clearIconCopy != null) {
                    iconRect.left = centerX - iconSize
                    iconRect.right = centerX + iconSize
                    iconRect.top = iconCenterY - iconSize
                    iconRect.bottom = iconCenterY + iconSize
                    canvas.drawBitmap(clearIconCopy, null, iconRect, iconPaint)
                } else {
                    canvas.drawCircle(centerX, iconCenterY, dotRadius * 3, dotPaint)
                }
            } else {
                canvas.drawCircle(centerX, iconCenterY, dotRadius * 3, dotPaint)
            }
            centerX += columnWidth
        }

        val selectedEntry = entryAt(selectedIndex)
        val desc = selectedEntry?.label
        if (desc != null) {
            // The bubble spans the top chartHeight of the view. Its width is the text width plus
            // bubblePadding on each side.
            val descHeight = Math.abs(tempPaint.descent() - tempPaint.ascent())
            val textWidth = if (desc.length == 0) 0f else tempPaint.measureText(desc)
            val bubbleWidth = textWidth + bubblePadding * 2
            val baseline = (chartHeight - descHeight) / 2f
            val bubbleBaseline = PaintHelpers.baselineBelow(tempPaint, baseline)
            var centerXPos = columnWidth / 2 + (selectedIndex * columnWidth + (columnWidth / 2 + paddingStart))
            bubbleRect.top = 0f
            bubbleRect.bottom = chartHeight
            // keep the bubble inside the chart area
            val boundaryLeft = paddingStart + columnWidth / 2 + bubbleWidth / 2
            val boundaryRight = measuredWidth - paddingStart - bubbleWidth / 2 - columnWidth / 2
            centerXPos = when {
                centerXPos < boundaryLeft -> boundaryLeft
                centerXPos > boundaryRight -> boundaryRight
                else -> centerXPos
            }
            bubbleRect.left = centerXPos - bubbleWidth / 2
            bubbleRect.right = centerXPos + bubbleWidth / 2
            // tempPaint is reused for both the bubble fill and the text, so the fill must be drawn
            // before the colour is switched back to white.
            tempPaint.color = bubbleColor
            canvas.drawRoundRect(bubbleRect, dotRadius * 4, dotRadius * 4, tempPaint)
            tempPaint.color = Color.WHITE
            canvas.drawText(desc, centerXPos, bubbleBaseline, tempPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = viewHeight
        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Derived here rather than in onMeasure, so it is 0 until the first size change. Data
        // stored in pendingWeather is applied once and then cleared.
        columnWidth = (w - paddingStart * 2).toFloat() / dayCount
        val data = pendingWeather
        if (data != null && data.isNotEmpty()) {
            setWeatherData(pendingWeather, anchorTime)
            pendingWeather = null
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                selectByX(event.x)
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - downX
                val dy = event.y - downY
                // A mostly horizontal drag of at least touchSlop asks the parent to stop
                // intercepting, so a scrolling container does not take over the gesture. This is
                // undone on up or cancel.
                if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) >= touchSlop) {
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
                selectByX(event.x)
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return true
    }

    /**
     * Per-day state filled by setWeatherData. label is the text shown in the bubble. iconType
     * picks the icon in onDraw.
     */
    private inner class DayEntry {
        var timestamp: Long = 0L
        var label: String? = null
        var highTemp: Int = 0
        var lowTemp: Int = 0
        var iconType: Int = 0
    }
}
