/*
 * Draws a horizontally scrolling hourly chart: a smoothed temperature curve over a shaded band,
 * per-run weather icons, a colored bar per hour, strips of wind-level labels, hour labels and a
 * floating bubble describing the hour under the current scroll position. setHourlyData turns a
 * list of HourWeather into HourPoint columns plus DaySegment and LabelSegment runs of consecutive
 * hours, fixes the temperature scale, builds the curve path, its PathMeasure and a closed clip
 * path, then invalidates. onDraw maps the scroll offset to a point on that curve, and that point's
 * x picks the highlighted column and segments and places the marker icon and bubble. Every x
 * position is paddingStart plus column index times (columnWidth + columnGap), which keeps the
 * lists, the path and getContentWidth aligned.
 */
package com.galvovik.weather.home.module.main.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.PaintHelpers
import app.network.WeatherWidgetUtils
import com.galvovik.weather.common.widget.ScrollableView
import com.galvovik.weather.module.weather.objects.weather.HourWeather
import date.DateUtils
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import app.reflect.AppHelpers
import numbers.NumberParser
import util.ResourceUtils

/**
 * Text sizes are in sp and go through AppHelpers.spToPx when the paints are built.
 */
const val BUBBLE_TEXT_SIZE = 13f
const val DATE_TEXT_SIZE = 12f
const val WEATHER_TEXT_SIZE = 12f

class HourlyCurveView : ScrollableView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Smoothed temperature curve set by setHourlyData; null until data arrives, and onDraw then
     * skips the curve, the marker and the shaded band clip.
     */
    private var curvePath: Path? = null
    /**
     * Measures curvePath so onDraw can turn a scroll fraction into a point on the curve with
     * getPosTan.
     */
    private var curveMeasure: PathMeasure? = null

    /**
     * Closed region under the curve, used to clip each segment's gradient rectangle so the shading
     * follows the curve's shape.
     */
    private var clipPath: Path? = null

    /**
     * Scale bounds of the curve; readable from outside only after setHourlyData has run, and kept
     * at least 5 degrees apart.
     */
    var maxTemperature = 0
        private set
    var minTemperature = 0
        private set

    /**
     * One entry per hour in input order; an entry's position in this list equals its index field,
     * and the x layout relies on that.
     */
    private val hourPoints = mutableListOf<HourPoint>()
    /**
     * Runs of consecutive hours that share an icon, kept in order and covering every column
     * without gaps.
     */
    private val daySegments = mutableListOf<DaySegment>()
    /**
     * Runs of consecutive hours that share a wind level, likewise contiguous and in order.
     */
    private val labelSegments = mutableListOf<LabelSegment>()

    /**
     * Horizontal insets of the scrollable content, added on both ends by getContentWidth and used
     * as the origin of column 0.
     */
    private var paddingStart = AppHelpers.dpToPx(5f)
    private var paddingEnd = AppHelpers.dpToPx(9f)

    private val bubbleHeight = AppHelpers.dpToPx(23.5f)

    /**
     * Vertical room the temperature range is stretched over; setHourlyData divides it by the
     * degree span to get pixels per degree.
     */
    private val curveAreaHeight = AppHelpers.dpToPx(50f)

    private val iconSize = AppHelpers.dpToPx(20f)

    private val bottomGap = AppHelpers.dpToPx(7f)

    private val labelHeight = AppHelpers.dpToPx(16f)

    // 每个小时一列的宽度
    private val columnWidth = AppHelpers.dpToPx(26f)

    /**
     * Gap between adjacent columns; a run of n columns is n widths plus n - 1 gaps wide.
     */
    private val columnGap = AppHelpers.dpToPx(1f)

    private var currentIconRect = Rect()
    private val currentIconSize = AppHelpers.dpToPx(18f)

    /**
     * Reused rectangles and path so onDraw does not allocate per frame; their fields are
     * overwritten before each use.
     */
    private val bubbleRect: RectF
    private val clipBand: RectF

    private val curvePaint =  PaintHelpers.newPaint(true).apply {
        color = Color.parseColor("#4791FF")
        strokeWidth = AppHelpers.dpToPx(1.5f)
        style = Paint.Style.STROKE
    }

    private val fillPaint = PaintHelpers.newPaint(true).apply {
        color = Color.parseColor("#55FF00FF")
        style = Paint.Style.FILL
    }

    private val hourLabelPaint = Paint().apply {
        color = Color.parseColor("#666666")
        textSize = AppHelpers.spToPx(DATE_TEXT_SIZE)
        style = Paint.Style.FILL
        isAntiAlias = true
        isFakeBoldText = false
        textAlign = Paint.Align.LEFT
    }

    private val labelPaint = Paint().apply {
        color = Color.parseColor("#333333")
        textSize = AppHelpers.spToPx(WEATHER_TEXT_SIZE)
        style = Paint.Style.FILL
        isAntiAlias = true
        isFakeBoldText = false
        textAlign = Paint.Align.CENTER
    }

    private val bubblePaint = Paint().apply {
        color = Color.parseColor("#FFFFFF")
        textSize = AppHelpers.spToPx(BUBBLE_TEXT_SIZE)
        style = Paint.Style.FILL
        isAntiAlias = true
        isFakeBoldText = false
        textAlign = Paint.Align.CENTER
    }

    /**
     * Bubble background color; bubblePaint is switched to it for the rounded rectangle and back to
     * white for the text.
     */
    private val accentColor = Color.parseColor("#4791FF")

    /**
     * Background of a wind label strip when the scroll point lies outside it, with activeColor
     * used when it lies inside.
     */
    private val inactiveColor = Color.parseColor("#EEF0F4")
    private val activeColor = Color.parseColor("#E6E6E7")

    private val labelBackgroundPaint = Paint().apply {
        isAntiAlias = true
        color = inactiveColor
        style = Paint.Style.FILL
    }

    private val dotPaint = PaintHelpers.newPaint(true).apply {
        color = Color.parseColor("#7ACC7A")
        style = Paint.Style.FILL
    }

    private val iconBounds = Rect()
    private val dotRect: RectF
    private val dotPath: Path

    private val labelRect: RectF
    private var currentIcon: Drawable? = null

    private var chartTop = 0f
    private var iconTop = 0f
    private var chartBottom = 0f
    private var labelTop = 0f
    private var labelBaseline = 0f
    private var hourLabelBaseline = 0f

    /**
     * Vertical gradients spanning chartTop to chartBottom, swapped onto fillPaint per day segment
     * depending on whether it is selected.
     */
    private var fillGradient: LinearGradient? = null
    private var activeFillGradient: LinearGradient? = null

    /**
     * Property initializers above run before this block, so the sizes used here and in
     * getViewHeight are already set. Layout runs top to bottom: chart area from chartTop, icon row
     * under the curve area, hour bars from chartBottom, then the label strip and the hour labels
     * under it.
     */
    init {
        bubbleRect = RectF()
        clipBand = RectF()
        dotRect = RectF()
        dotPath = Path()
        labelRect = RectF()
        setWillNotDraw(false)
        currentIcon = ResourceUtils.getDrawable(2131493011)

        chartTop = AppHelpers.dpToPx(28f)
        iconTop = chartTop + curveAreaHeight + AppHelpers.dpToPx(2.5f)
        // chartBottom is measured up from the full view height, so the bars and labels sit at
        // fixed offsets from the bottom edge.
        chartBottom = getViewHeight() - bottomGap - labelHeight - AppHelpers.dpToPx(25f)
        labelTop = chartBottom + bottomGap + AppHelpers.dpToPx(6f)
        // Centers the label text vertically inside the labelHeight strip that starts at labelTop.
        labelBaseline = PaintHelpers.baselineBelow(
            labelPaint,
            labelTop + (labelHeight - abs(labelPaint.ascent() - labelPaint.descent())) / 2
        )
        hourLabelBaseline = PaintHelpers.baselineBelow(
            hourLabelPaint,
            labelTop + labelHeight + AppHelpers.dpToPx(4f)
        )

        val colors4 = intArrayOf(Color.parseColor("#DCE7FD"), Color.parseColor("#FFFFFF"))
        fillGradient = LinearGradient(
            0f, chartTop, 0f, chartBottom, colors4, null, Shader.TileMode.REPEAT
        )

        val colors5 = intArrayOf(Color.parseColor("#C7DCFA"), Color.parseColor("#F6F9FF"))
        activeFillGradient = LinearGradient(
            0f, chartTop, 0f, chartBottom, colors5, null, Shader.TileMode.REPEAT
        )
    }

    /**
     * A single hourly column; start and center x are computed once on first call and cached, using
     * -1 as the not-yet-computed sentinel, which is safe because valid positions are at least
     * paddingStart.
     */
    inner class HourPoint {

        var index = 0

        var timestamp = 0L

        var timeLabel: String? = null

        var conditionCode = 0

        var dotColor = Color.parseColor("#7ACC7A")

        var weatherText: String? = null
        var temperatureText: String? = null
        var temperature = 0
        var detailText: String? = null

        private var cachedCenterX = -1f
        private var cachedStartX = -1f

        fun getStartX(): Float {
            if (cachedStartX < 0) {
                cachedStartX = paddingStart + (columnWidth + columnGap) * index
            }
            return cachedStartX
        }

        fun centerX(): Float {
            if (cachedCenterX < 0) {
                cachedCenterX = paddingStart + (columnWidth + columnGap) * index + columnWidth / 2
            }
            return cachedCenterX
        }
    }

    /**
     * A run of span consecutive columns starting at column index that shares one weather icon and
     * one shaded gradient rectangle.
     */
    inner class DaySegment {

        var index = 0

        var span = 0

        var icon: Drawable? = null

        private var cachedStartX = -1f
        private var cachedWidth = -1f

        fun getStartX(): Float {
            if (cachedStartX < 0) {
                cachedStartX = paddingStart + (columnWidth + columnGap) * index
            }
            return cachedStartX
        }

        fun getSpanWidth(): Float {
            if (cachedWidth < 0) {
                // Example: span 3 gives three column widths plus two gaps, so the run ends flush
                // with its last column.
                cachedWidth = columnWidth * span + columnGap * (span - 1)
            }
            return cachedWidth
        }
    }

    /**
     * A run of span columns sharing one wind-level text, drawn centered on the run over a
     * full-width background strip.
     */
    inner class LabelSegment {

        var index = 0

        var span = 0

        var text: String? = null

        private var centerX = -1f

        private var cachedStartX = -1f
        private var cachedWidth = -1f

        fun getStartX(): Float {
            if (cachedStartX < 0f) {
                cachedStartX = paddingStart + (columnWidth + columnGap) * index
            }
            return cachedStartX
        }

        fun getSpanWidth(): Float {
            if (cachedWidth < 0) {
                cachedWidth = columnWidth * span + columnGap * (span - 1)
            }
            return cachedWidth
        }

        /**
         * Center of the whole run, i.e. its start plus half of the same width getSpanWidth
         * returns.
         */
        fun centerX(): Float {
            if (centerX < 0) {
                val width = columnWidth * span + columnGap * (span - 1)
                centerX = paddingStart + (columnWidth + columnGap) * index + width / 2
            }
            return centerX
        }
    }

    /**
     * Stretches the real scroll range onto the whole content width so the marker can reach the
     * last column. Example: content 1000 px, view 400 px, scrollX 300 gives 300 * 1000 / 600 =
     * 500, and full scroll (600) gives 1000. When the content is narrower than the view, scrollX
     * is used unchanged.
     */
    private fun getScrollDistance(): Float {
        val currentScrollX = scrollX
        val scrollRange = getContentWidth()
        val adjusted = if (scrollRange < measuredWidth) {
            currentScrollX.toFloat()
        } else {
            (currentScrollX * scrollRange).toFloat() / (scrollRange - measuredWidth)
        }
        return adjusted
    }
    /**
     * Fixed height made of the bubble, curve area, icon row, bar, label strip and extra room; init
     * also derives chartBottom from it.
     */
    override fun getViewHeight(): Int =
        (bubbleHeight + curveAreaHeight + iconSize + bottomGap + labelHeight + AppHelpers.dpToPx(45f)).toInt()

    private fun getTrendViewDataSize() = hourPoints.size

    /**
     * Matches the x extent of the last column plus both paddings, so the track used for the curve
     * and the bubble is this width minus paddingStart and paddingEnd.
     */
    override fun getContentWidth(): Int {
        return if (hourPoints.isEmpty()) 0 else (paddingStart + paddingEnd + columnWidth * hourPoints.size + (hourPoints.size - 1) * columnGap).toInt()
    }

    override fun onDraw(canvas: Canvas) {
        if (canvas == null) {
            return
        }
        // Everything highlighted in this frame is driven by one scroll position, resolved below to
        // a point on the curve.
        val scrollDistance = getScrollDistance()

        val measure = this.curveMeasure
        val point = if (measure != null) {
            val floatArray = FloatArray(2)
            val floatArray2 = FloatArray(2)
            // Converts the scroll position into a fraction of the track and then of the path
            // length; PathMeasure pins distances outside 0..length to the path ends. Because this
            // is a fraction of arc length, the point's x can drift from scrollDistance where the
            // curve is steep.
            measure.getPosTan(measure.length * (scrollDistance - paddingStart) / (getContentWidth() - (paddingStart + paddingEnd)), floatArray, floatArray2)
            PointF(floatArray[0], floatArray[1])
        } else {
            null
        }
        // Without a curve the raw scroll distance stands in as the selection x, so column
        // selection still works before any path exists.
        val scrollX = if (point != null) {
            point.x
        } else {
            scrollDistance
        }

        iconBounds.top = iconTop.toInt()
        iconBounds.bottom = iconBounds.top + iconSize.toInt()
        clipBand.top = chartTop
        clipBand.bottom = chartBottom
        // A day segment is selected when the selection x falls within its span, including both
        // edges.
        for (segment in daySegments) {
            val isSelected =
                scrollX >= segment.getStartX() && scrollX <= segment.getStartX() + segment.getSpanWidth()
            // 绘制渐变
            val checkpoint = canvas.save()
            // Saving and restoring around the clip keeps the curve-shaped clip from affecting the
            // icons, bars and labels drawn afterwards.
            this.clipPath?.let { canvas.clipPath(it) }
            clipBand.left = segment.getStartX()
            clipBand.right = clipBand.left + segment.getSpanWidth()
            fillPaint.setShader(if (isSelected) activeFillGradient else fillGradient)
            canvas.drawRect(clipBand, fillPaint)
            canvas.restoreToCount(checkpoint)

            val icon = segment.icon
            if (icon != null) {
                // Uses the real scrollX rather than the selection x, since this placement depends
                // on what part of the content is on screen.
                val scrollX2 = getScrollX().toFloat()
                // 跨多列的图标尽量保持在可见区域内
                val startX = if (segment.span <= 1) {
                    paddingStart + (columnWidth + columnGap) * segment.index + (columnWidth * segment.span + columnGap * (segment.span - 1)) / 2
                } else {
                    val segmentStartX = segment.getStartX()
                    val endX = segmentStartX + segment.getSpanWidth()
                    // The run ends left of the visible area apart from its last column, so the
                    // icon stays on that last column; the next branch does the same for a run
                    // starting past the right edge.
                    if (endX - columnWidth < scrollX2) {
                        endX - columnWidth / 2
                    } else if (segmentStartX + columnWidth > scrollX2 + getMeasuredWidth()) {
                        segmentStartX + columnWidth / 2
                    } else {
                        // Otherwise the icon is centered on the visible part of the run, which is
                        // clamped to at least one column at either end. Example: run from 100 to
                        // 400 with visible area from 250 to 650 centers at (250 + 400) / 2 = 325.
                        val tempStartX = if (segmentStartX < scrollX2) min(
                            endX - columnWidth,
                            scrollX2
                        ) else segmentStartX
                        val tempEndX = if (endX > scrollX2 + getMeasuredWidth()) max(
                            segmentStartX + columnWidth,
                            scrollX2 + getMeasuredWidth()
                        ) else endX
                        (tempStartX + tempEndX) / 2
                    }
                }
                // Icons are square, iconSize wide, centered on the chosen x and placed on the
                // fixed icon row.
                iconBounds.left = (startX - iconSize / 2).toInt()
                iconBounds.right = (iconSize / 2 + startX).toInt()
                icon.setBounds(iconBounds)
                icon.draw(canvas)
            }
        }
        // The curve is stroked after the shading so it stays on top of the gradients.
        curvePath?.let { canvas.drawPath(it, curvePaint) }

        // Marker icon centered on the point found on the curve, so it rides along the line as the
        // user scrolls.
        if (currentIcon != null && point != null) {
            currentIconRect.top = (point.y - currentIconSize / 2).toInt()
            currentIconRect.bottom = (point.y + currentIconSize / 2).toInt()
            currentIconRect.left = (point.x - currentIconSize / 2).toInt()
            currentIconRect.right = (point.x + currentIconSize / 2).toInt()
            currentIcon!!.setBounds(currentIconRect)
            currentIcon!!.draw(canvas)
        }

        // Each hour gets a bar of height bottomGap right under chartBottom, as wide as its column.
        dotRect.top = chartBottom
        dotRect.bottom = dotRect.top + bottomGap
        val cornerRadius = AppHelpers.dpToPx(4f)
        for (point in hourPoints) {
            val dotStartX = point.centerX()
            dotRect.left = dotStartX - columnWidth / 2
            dotRect.right = dotStartX + columnWidth / 2
            dotPaint.color = point.dotColor
            dotPath.reset()
            // Radii are four corner pairs in the order top-left, top-right, bottom-right,
            // bottom-left, so only the top corners are rounded.
            dotPath.addRoundRect(
                dotRect,
                floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f),
                Path.Direction.CW
            )
            // Only the column containing the selection x is drawn opaque, the others at alpha 77
            // of 255.
            dotPaint.alpha =
                if (scrollX >= point.getStartX() && scrollX <= point.getStartX() + columnWidth) {
                    255
                } else {
                    77
                }
            canvas.drawPath(dotPath, dotPaint)
        }

        // Wind label strips share one vertical band; their x comes from each segment's center and
        // full span width.
        labelRect.top = labelTop
        labelRect.bottom = labelRect.top + labelHeight
        for (segment in labelSegments) {
            val isSelected =
                scrollX >= segment.getStartX() && scrollX <= segment.getStartX() + segment.getSpanWidth()
            val textStartX = segment.centerX()
            labelRect.left = textStartX - segment.getSpanWidth() / 2
            labelRect.right = textStartX + segment.getSpanWidth() / 2
            labelBackgroundPaint.color = if (isSelected) activeColor else inactiveColor
            canvas.drawRect(labelRect, labelBackgroundPaint)
            segment.text?.let { label ->
                canvas.drawText(label, textStartX, labelBaseline, labelPaint)
            }
        }

        // Hour labels go on every second column only, left-aligned to the column start so they do
        // not crowd each other.
        for (i in hourPoints.indices step 2) {
            val timeLabel = hourPoints[i].timeLabel
            if (timeLabel != null) {
                val textStartX = paddingStart + i * (columnWidth + columnGap)
                canvas.drawText(timeLabel, textStartX, hourLabelBaseline, hourLabelPaint)
            }
        }

        // Column under the selection x. Example in dp: selection x at paddingStart + 60 with 27
        // per column gives floor(2.2) = 2. A value before the first column or past the last yields
        // null, and no bubble is drawn.
        val bubbleText = floor(((scrollX - paddingStart) / (columnWidth + columnGap)).toDouble()).toInt().let {
            if (it >= 0 && it < hourPoints.size) {
                val bubbleCalendar = Calendar.getInstance()
                bubbleCalendar.timeInMillis = hourPoints[it].timestamp
                val hourOfDay = bubbleCalendar.get(Calendar.HOUR_OF_DAY)

                // Joins the hour of day with the Chinese hour suffix, then weather, temperature
                // and detail text, each preceded by a space and each skipped when null.
                buildString {
                    append(hourOfDay)
                    append("时")
                    hourPoints[it].weatherText?.let { weather ->
                        append(" ")
                        append(weather)
                    }

                    hourPoints[it].temperatureText?.let { temp ->
                        append(" ")
                        append(temp)
                    }

                    hourPoints[it].detailText?.let { detail ->
                        append(" ")
                        append(detail)
                    }
                }
            } else {
                null
            }
        }
        if (!bubbleText.isNullOrEmpty()) {
        if (point != null) {
            // The bubble floats 14.5 dp above the curve point and is clamped so it never leaves
            // the top edge; without a curve it sits at the top.
            val bubbleTop = point.y - bubbleHeight - AppHelpers.dpToPx(14.5f)
            bubbleRect.top = if (bubbleTop > 0) bubbleTop else 0f
            bubbleRect.bottom = bubbleRect.top + bubbleHeight
        } else {
            bubbleRect.top = 0f
            bubbleRect.bottom = 0f + bubbleHeight
        }

        // Width is the measured text plus 8 dp of horizontal padding on each side.
        val bubbleWidth = bubblePaint.measureText(bubbleText) + AppHelpers.dpToPx(16f)
        val trackWidth = getContentWidth() - paddingStart - paddingEnd
        // Slides the bubble's left edge proportionally over the track so its left edge meets the
        // track start at the first column and its right edge meets the track end at the last.
        // Example: track 600, bubble 100, selection 300 into the track gives left = paddingStart +
        // 500 * 300 / 600 = paddingStart + 250.
        val ll =
            (trackWidth - bubbleWidth) * (scrollX - paddingStart) / trackWidth + paddingStart

        bubbleRect.left = ll
        bubbleRect.right = bubbleRect.left + bubbleWidth
        bubblePaint.color = accentColor
        canvas.drawRoundRect(bubbleRect, AppHelpers.dpToPx(4f), AppHelpers.dpToPx(4f), bubblePaint)

        bubblePaint.color = Color.parseColor("#FFFFFF")
        // Text is centered horizontally in the bubble and vertically within bubbleHeight, in white
        // over the accent fill.
        canvas.drawText(
            bubbleText,
            bubbleRect.left + bubbleWidth / 2,
            PaintHelpers.baselineBelow(bubblePaint, bubbleRect.top) + (bubbleHeight - abs(bubblePaint.ascent() - bubblePaint.descent())) / 2,
            bubblePaint
        )
    }
    }

    /**
     * Rebuilds every list, the scale and the paths from scratch, then redraws. A null or empty
     * list returns at once and leaves the previous data in place.
     */
    fun setHourlyData(list: List<HourWeather>?) {
        if (list == null || list.isEmpty()) {
            return
        }

        // Sentinels so the first parsed temperature becomes both the maximum and the minimum.
        var maxTemp = Int.MIN_VALUE
        var minTemp = Int.MAX_VALUE

        // Seeds the run trackers from the first hour; the first pass has no open segments, so
        // nothing is compared against these seeds.
        val currentWeather = list.first()
        var currentConditionId = currentWeather.conditionId
        var currentConditionAuto = currentWeather.windLevel

        hourPoints.clear()
        daySegments.clear()
        labelSegments.clear()
        var tempDaySegment: DaySegment? = null
        var tempLabelSegment: LabelSegment? = null
        var last = false
        // Open runs are closed before the hour is added, and a new run is opened on the same pass,
        // so the closed run ends exactly where the next begins. Example: condition ids A, A, B
        // close a run of span 2 at index 2 and open a run for B there.
        for ((index, weatherData) in list.withIndex()) {
            val hour = weatherData.calendar[Calendar.HOUR_OF_DAY]
            // Hours 6 through 18 inclusive count as day; this flag picks the icon variant and can
            // split a run.
            val isDay = hour in 6..18
            val periodType = NumberParser.parseInt(weatherData.conditionId)
            if (tempDaySegment != null) {
                // A run ends when the condition id changes, or, for ids that parse to 0 or 1, when
                // the hour moves between day and night so the icon variant can switch.
                if (weatherData.conditionId != currentConditionId ||
                    ((periodType == 0 || periodType == 1) && isDay != last)
                ) {
                    tempDaySegment.span = index - tempDaySegment.index
                    daySegments.add(tempDaySegment)
                    tempDaySegment = null
                }
            }
            // Label runs close on any change of the raw windLevel value, independently of the icon
            // runs.
            if (weatherData.windLevel != currentConditionAuto) {
                if (tempLabelSegment != null) {
                    tempLabelSegment.span = index - tempLabelSegment.index
                    labelSegments.add(tempLabelSegment)
                    tempLabelSegment = null
                }
            }

            // The parsed temperature feeds the scale range and the curve, while the raw string is
            // used for the bubble text.
            val temperature = NumberParser.parseInt(weatherData.temperature)
            maxTemp = Math.max(maxTemp, temperature)
            minTemp = Math.min(minTemp, temperature)
            hourPoints.add(
                HourPoint().apply {

                    this.index = index
                    timestamp = weatherData.timeMillis
                    timeLabel = DateUtils.format(timestamp, "HH:00")

                    // The bar color comes from ResourceUtils.getAqiColor applied to the parsed aqi
                    // field.
                    conditionCode = NumberParser.parseInt(weatherData.aqi)
                    dotColor = ResourceUtils.getAqiColor(conditionCode)

                    weatherText = weatherData.condition
                    detailText = weatherData.windDirection
                    temperatureText = "${weatherData.temperature}°"
                    this.temperature = temperature
                }
            )

            // The icon is chosen once from the run's first hour and applies to the whole run.
            if (tempDaySegment == null) {
                tempDaySegment = DaySegment().apply {
                    this.index = index
                    val iconName =
                        WeatherWidgetUtils.buildWeatherIconName(weatherData.conditionId, false, true, isDay)
                    icon = ResourceUtils.getDrawable(iconName)
                }
                currentConditionId = weatherData.conditionId
                last = isDay
            }

            if (tempLabelSegment == null) {
                tempLabelSegment = LabelSegment().apply {
                    this.index = index
                    NumberParser.parseInt(weatherData.windLevel)
                    text = weatherData.windLevelDesc
                }
                currentConditionAuto = weatherData.windLevel
            }
        }

        // The runs still open at the end extend to the last hour.
        if (tempDaySegment != null) {
            tempDaySegment.span = list.size - tempDaySegment.index
            daySegments.add(tempDaySegment)
        }
        if (tempLabelSegment != null) {
            tempLabelSegment.span = list.size - tempLabelSegment.index
            labelSegments.add(tempLabelSegment)
        }

        // Narrow ranges are widened downward to 5 degrees with the top kept at the maximum, so the
        // span is never zero and the division below is safe. Example: temperatures 20 to 23 give a
        // range of 18 to 23.
        val tempRange = maxTemp - minTemp
        if (tempRange < 5) {
            maxTemperature = maxTemp
            minTemperature = maxTemp - 5
        } else {
            maxTemperature = maxTemp
            minTemperature = minTemp
        }

        val usableHeight = curveAreaHeight
        val tempSpan = maxTemperature - minTemperature
        // Pixels per degree. Example: 50 dp over a 5 degree span is 10 dp per degree, so 20
        // degrees with a maximum of 23 lands 30 dp under chartTop.
        val scale = usableHeight / tempSpan
        val cnt = getTrendViewDataSize()
        // One point per hour at its column start plus an extra point at the right end of the track
        // that repeats the last temperature, so the curve spans the full track used by onDraw.
        val points = Array(cnt + 1) { FloatArray(2) }
        for (n in 0 until cnt) {
            val p = hourPoints[n]
            points[n][0] = paddingStart + n * (columnGap + columnWidth)
            points[n][1] = chartTop + (maxTemperature - p.temperature) * scale
        }

        // The early return for empty input guarantees at least one hour here.
        val tail = hourPoints[cnt - 1]
        points[cnt][0] = paddingStart + (columnWidth + columnGap) * cnt - columnGap
        points[cnt][1] = chartTop + (maxTemperature - tail.temperature) * scale

        curvePath = WeatherWidgetUtils.createSmoothPath(points)
        curvePath?.let { base ->
            curveMeasure = PathMeasure(base, false)
            // The fill copies the curve and closes it down to the bottom of the hour bars across
            // the track, forming the clip for the gradient bands.
            val fill = Path(base)
            fill.lineTo(getContentWidth() - paddingEnd, chartBottom + bottomGap)
            fill.lineTo(paddingStart, chartBottom + bottomGap)
            fill.close()
            clipPath = fill
        }

        // Requests a redraw so onDraw picks up the new lists and paths.
        invalidate()
    }
}
