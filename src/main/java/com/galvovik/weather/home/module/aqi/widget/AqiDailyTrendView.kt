/*
 * Draws a horizontally scrolling strip of daily AQI columns on ScrollableView, which scrolls using
 * the content width and view height reported here. setWeatherAqiData turns TimedCount entries into
 * TrendItem records that carry the day label, date, colours, level text and alpha, then resets the
 * scroll and invalidates. onDraw paints a faint gradient highlight whose position follows scroll
 * progress. It then draws each column's day text, date, rounded AQI bar, level text on the bar and
 * numeric value. All vertical positions are computed once in init from the paints' font metrics,
 * so per column only the horizontal centre, colours and alpha change.
 */
package com.galvovik.weather.home.module.aqi.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.ViewConfiguration

import androidx.appcompat.widget.PaintHelpers

import util.ResourceUtils

import app.model.TimedCount
import app.network.WeatherWidgetUtils
import date.DateUtils

import com.galvovik.weather.common.widget.ScrollableView

import java.util.Calendar

import app.reflect.AppHelpers

class AqiDailyTrendView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollableView(context, attrs, defStyleAttr) {

    /**
     * Six columns span the screen width, so a 1080 px screen gives 180 px columns, and more than
     * six items make the strip scrollable.
     */
    private val itemWidth = AppHelpers.getScreenWidth() / 6f
    /**
     * Fixed height reported through getViewHeight; the highlight gradient and its rect span
     * exactly this height.
     */
    private val contentHeight = AppHelpers.dpToPx(123.5f)
    private val horizontalPadding = AppHelpers.dpToPx(0f)

    private val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isFakeBoldText = false
        textSize = AppHelpers.dpToPx(16f)
        color = Color.parseColor("#ffffff")
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }

    private val datePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isFakeBoldText = false
        textSize = AppHelpers.dpToPx(10f)
        color = Color.parseColor("#99ffffff")
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }

    private val dayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isFakeBoldText = false
        textSize = AppHelpers.dpToPx(14f)
        color = Color.parseColor("#ffffff")
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }

    private val descPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isFakeBoldText = false
        textSize = AppHelpers.dpToPx(12f)
        color = Color.parseColor("#ffffff")
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }

    private val barPaint = PaintHelpers.newPaint(true).apply {
        style = Paint.Style.FILL
    }

    private val gradientPaint = PaintHelpers.newPaint(true).apply {
        style = Paint.Style.FILL
    }

    private val barRect = RectF()

    private val gradientRect = RectF()

    /**
     * Text baselines, set once in init by stacking the day text, date, bar, level text and value
     * downward from the top.
     */
    private var valueBaseline = 0f
    private var dateBaseline = 0f
    private var dayBaseline = 0f
    private var descBaseline = 0f

    private val items = mutableListOf<TrendItem>()

    private val trendViewDataSize: Int
        get() = items.size

    override fun getViewHeight(): Int =
        contentHeight.toInt()

    /**
     * Zero when there are no items; otherwise padding on both sides plus one column per item, so 7
     * items at 180 px give 1260 px.
     */
    override fun getContentWidth(): Int =
        if (items.isEmpty()) {
            0
        } else {
            val contentWidth = horizontalPadding * 2 + itemWidth * items.size
            contentWidth.toInt()
        }

    override fun onDraw(canvas: Canvas) {
        val scrollX = scrollX
        val contentWidth = getContentWidth()
        val measuredWidth = measuredWidth
        // Without a measured width the highlight keeps its previous horizontal bounds, which start
        // as an empty rect.
        if (measuredWidth > 0) {
            var scrollableWidth = contentWidth - measuredWidth
            if (scrollableWidth < measuredWidth) {
                scrollableWidth = measuredWidth
            }
            // Rate is the scroll fraction, capped at 1. scrollableWidth is never below the view
            // width, which keeps the divisor non-zero once the view is measured.
            var rate = scrollX.toFloat() / scrollableWidth
            if (rate > 1f) {
                rate = 1f
            }
            // The highlighted column moves along with the scroll progress
            val left =
                horizontalPadding + itemWidth + (contentWidth - horizontalPadding * 2 - itemWidth * 2) * rate
            // Rate 0 puts the highlight over the second column. Rate 1 gives left = contentWidth -
            // itemWidth, which is the last column.
            gradientRect.left = left
            gradientRect.right = gradientRect.left + itemWidth
        }
        canvas.drawRect(gradientRect, gradientPaint)

        // Columns are placed in content coordinates at itemLeft = i * itemWidth plus padding, and
        // every item is drawn whether or not it is on screen.
        for (i in 0 until trendViewDataSize) {
            val itemLeft = horizontalPadding + i * itemWidth
            val item = items.getOrNull(i) ?: continue
            val centerX = itemLeft + itemWidth / 2f
            item.dayText?.let { text ->
                dayPaint.color = item.color
                dayPaint.alpha = item.alpha
                canvas.drawText(text, centerX, dayBaseline, dayPaint)
            }
            item.dateText?.let { date ->
                datePaint.color = item.color
                // The date is drawn at 60% of the item's alpha: 255 becomes 153, and a dimmed 77
                // becomes 46.
                datePaint.alpha = (item.alpha * 0.6).toInt()
                canvas.drawText(date, centerX, dateBaseline, datePaint)
            }
            barPaint.color = item.barColor
            // The bar is 30dp wide and centred on the column; its top and bottom were fixed in
            // init.
            barRect.left = centerX - AppHelpers.dpToPx(15f)
            barRect.right = AppHelpers.dpToPx(15f) + centerX
            val cornerRadius = AppHelpers.dpToPx(4f)
            barPaint.alpha = item.alpha
            canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, barPaint)
            // Only alpha is changed for the level text, so its colour stays the white set on
            // descPaint.
            item.descText?.let { desc ->
                descPaint.alpha = item.alpha
                canvas.drawText(desc, centerX, descBaseline, descPaint)
            }
            valuePaint.alpha = item.alpha
            canvas.drawText(item.aqi.toString(), centerX, valueBaseline, valuePaint)
        }
    }

    init {
        setWillNotDraw(false)
        val viewConfiguration = ViewConfiguration.get(context)
        // Flings use the system minimum velocity but only a quarter of the system maximum, which
        // caps fling speed; a missing configuration yields 0.
        val minFlingVelocity = viewConfiguration?.scaledMinimumFlingVelocity ?: 0
        val maxFlingVelocity =
            ((viewConfiguration?.scaledMaximumFlingVelocity ?: 0) / 4f).toInt()
        this.minFlingVelocity = minFlingVelocity
        this.maxFlingVelocity = maxFlingVelocity
        val gradientColors = intArrayOf(
            Color.parseColor("#00ffffff"),
            Color.parseColor("#33ffffff"),
            Color.parseColor("#00ffffff")
        )
        val rectF = gradientRect
        // The vertical gradient runs from transparent to faint white and back over contentHeight,
        // forming a soft column highlight.
        gradientPaint.setShader(
            LinearGradient(
                0f, 0f, 0f, contentHeight,
                gradientColors, null, Shader.TileMode.REPEAT
            )
        )
        rectF.top = 0f
        rectF.bottom = contentHeight
        // Layout stacks downward: a 10dp top margin, the day text, 2dp, the date text, 10dp, then
        // the 16dp bar.
        val initialTopSpacing = AppHelpers.dpToPx(10f)
        dayBaseline = WeatherWidgetUtils.getTextTopOffset(initialTopSpacing, dayPaint)
        val heightDay = WeatherWidgetUtils.getFontHeight(dayPaint)
        val dayToDateSpacing = AppHelpers.dpToPx(2f)
        val dateTop = dayToDateSpacing + heightDay + initialTopSpacing
        dateBaseline = WeatherWidgetUtils.getTextTopOffset(dateTop, datePaint)
        val heightDate = WeatherWidgetUtils.getFontHeight(datePaint)

        val dateToBarSpacing = AppHelpers.dpToPx(10f)
        val barTop = dateToBarSpacing + heightDate + dateTop
        barRect.top = barTop
        barRect.bottom = AppHelpers.dpToPx(16f) + barTop

        // The level text is centered on the bar
        val barHalfHeight = AppHelpers.dpToPx(8f)
        descBaseline = WeatherWidgetUtils.getCenteredTextBaseline(barHalfHeight + barTop, descPaint)

        val barHeight = AppHelpers.dpToPx(16f)
        val descToValueSpacing = AppHelpers.dpToPx(15f)
        // The value text starts 15dp below the bar's bottom edge.
        valueBaseline = WeatherWidgetUtils.getTextTopOffset(
            descToValueSpacing + barHeight + barTop,
            valuePaint
        )
    }

    fun setWeatherAqiData(data: List<TimedCount?>?) {
        // Null or empty input returns before clearing, so the previous items stay on screen.
        if (data.isNullOrEmpty()) {
            return
        }
        items.clear()
        // Null entries are skipped, so items can end up shorter than data.
        for (item in data) {
            val trendItem = item?.let { timedCount ->
                val time = timedCount.timestamp
                val count = timedCount.count
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = time
                val dayOfWeek = calendar[Calendar.DAY_OF_WEEK]
                TrendItem().apply {
                    aqi = count
                    val currentTime = System.currentTimeMillis()
                    val days = DateUtils.daysBetween(currentTime, time)
                    // A negative result from DateUtils.daysBetween(now, timestamp) dims the column
                    // to alpha 77; all other days stay fully opaque.
                    alpha = if (days < 0) 77 else 255
                    // Offsets -1 through 2 get the fixed words for yesterday, today, tomorrow and
                    // the day after tomorrow. Any other offset uses the weekday name taken from
                    // the timestamp's Calendar day.
                    dayText = when {
                        days == -1L -> "昨天"
                        days == 0L -> "今天"
                        days == 1L -> "明天"
                        days == 2L -> "后天"
                        else -> DateUtils.getWeekdayName(dayOfWeek, 2)
                    }
                    dateText = DateUtils.format(time, "MM/dd")
                    color = Color.parseColor("#ffffff")
                    // The bar colour and the level text both come from the AQI value through
                    // ResourceUtils.
                    barColor = ResourceUtils.getAqiColor(count)
                    descText = ResourceUtils.getAqiText(count, true)
                }
            }
            trendItem?.let { items.add(it) }
        }
        // Scrolling back to the start shows the first day after each new data set, and invalidate
        // redraws with the new items.
        scrollTo(0, 0)
        invalidate()
    }

    /**
     * Display data prepared once per column, so onDraw only reads strings, colours and alpha.
     */
    private class TrendItem {
        var aqi: Int = 0
        var dayText: String? = null
        var dateText: String? = null
        var color: Int = 0
        var barColor: Int = 0
        var descText: String? = null
        var alpha: Int = 255
    }
}
