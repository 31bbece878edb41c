/*
 * Draws an hourly strip on a horizontally scrolling ScrollableView, with one column per hour
 * showing a time label, a weather icon and a temperature. setWeatherData turns HourWeather entries
 * into TrendPoint records, tracks the temperature range and derives a vertical scale. onDraw then
 * walks the points in order and draws each column at its index times itemWidth. The content width
 * reported to ScrollableView is the point count times itemWidth. The vertical rows are all fixed
 * once in init from the paints' font metrics.
 */
package com.galvovik.weather.home.module.fifteen.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewConfiguration
import app.core.DataManager
import app.network.WeatherWidgetUtils
import com.galvovik.weather.common.widget.ScrollableView
import com.galvovik.weather.module.weather.objects.weather.HourWeather
import app.font.AppFonts
import numbers.NumberParser
import date.DateUtils
import util.ResourceUtils
import java.util.Calendar
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import app.reflect.AppHelpers as ScreenUtils

class FifteenDaysHourlyTrendView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ScrollableView(context, attrs, defStyleAttr) {
    /**
     * The result is truncated to int; for example, 24 points at 170 px each report 4080 px.
     */
    override fun getContentWidth(): Int {
        return (this.trendViewDataSize * this.itemWidth).toInt()
    }

    /**
     * Fixed at the 88 dp set in init, whatever the data.
     */
    override fun getViewHeight(): Int {
        return this.trendHeight.toInt()
    }

    private val labelPaint: Paint
    private val iconPaint: Paint
    private val tempPaint: Paint
    private val subtitlePaint: Paint
    private val windPaint: Paint
    private val labelBaseline: Float
    private val chartTop: Float
    /**
     * Vertical space for the temperature curve, derived at the end of init from the rows placed
     * above and below it.
     */
    private var chartHeight = 0f
    private val tempBaseline: Float
    private val startPadding: Float
    private val trendHeight: Float
    private val iconHeight: Float
    private val bottomIconSize: Float
    private val chartTopPadding: Float
    private val trendPoints: MutableList<TrendPoint>
    private val iconBounds: Rect
    /**
     * This is set twice in init. The 60 dp value is overwritten by the screen-based width, so only
     * the latter is ever used.
     */
    private var itemWidth: Float
    /**
     * Pixels per degree of temperature; this is 0 when every point has the same temperature.
     */
    private var degreeScale = 0f
    private var iconTop = 0f

    init {
        val labelTextColor = Color.parseColor("#99ffffff").toInt()
        val lineColor = Color.parseColor("#ffffff").toInt()
        val captionTextColor = Color.parseColor("#ffffff").toInt()
        val subtitleColor = Color.parseColor("#ccffffff").toInt()
        val windColor = Color.parseColor("#99ffffff").toInt()
        this.startPadding = ScreenUtils.dp2px(0f)
        this.itemWidth = ScreenUtils.dp2px(60f)
        this.trendHeight = ScreenUtils.dp2px(88f)
        this.iconHeight = ScreenUtils.dp2px(20f)

        // 时间
        labelPaint = Paint()
        configurePaint(labelPaint, ScreenUtils.sp2px(12f), labelTextColor)

        val linePaint = Paint()
        configurePaint(linePaint, ScreenUtils.sp2px(15f), lineColor)

        tempPaint = Paint()
        configurePaint(tempPaint, ScreenUtils.sp2px(16f), captionTextColor)
        tempPaint.setTypeface(AppFonts.cardTitleFont)

        subtitlePaint = Paint()
        configurePaint(subtitlePaint, ScreenUtils.sp2px(12f), subtitleColor)

        windPaint = Paint()
        configurePaint(windPaint, ScreenUtils.sp2px(12f), windColor)

        iconPaint = Paint()
        configurePaint(iconPaint, ScreenUtils.sp2px(12f), Color.parseColor("#FFFFFF").toInt())

        val bottomIconPaint = Paint()
        bottomIconPaint.isAntiAlias = true

        val linePaint_circle = Paint()
        linePaint_circle.isAntiAlias = true
        linePaint_circle.setStrokeWidth(ScreenUtils.sp2px(2f))
        linePaint_circle.color = Color.parseColor("#2488FF").toInt()
        linePaint_circle.style = Paint.Style.STROKE

        val fillPaint = Paint()
        fillPaint.isAntiAlias = true
        fillPaint.color = Color.parseColor("#2488FF").toInt()
        fillPaint.style = Paint.Style.FILL

        val pointPaint = Paint()
        pointPaint.isAntiAlias = true
        pointPaint.color = Color.parseColor("#33ffffff").toInt()
        pointPaint.strokeWidth = ScreenUtils.dp2px(0.5f)
        pointPaint.style = Paint.Style.FILL
        pointPaint.setPathEffect(DashPathEffect(floatArrayOf(ScreenUtils.sp2px(2f), ScreenUtils.sp2px(2f)), 0f))

        val pointRadius = ScreenUtils.dp2px(3.5f)
        val currentPointRadius = ScreenUtils.dp2px(2f)
        val currentPointColor = Color.parseColor("#2488FF").toInt()
        val pointLineColor = Color.parseColor("#282B3A").toInt()

        val qualityIconDefaultColor = ScreenUtils.dp2px(30f)
        this.bottomIconSize = ScreenUtils.dp2px(16f)

        this.trendPoints = ArrayList()
        this.chartTopPadding = ScreenUtils.dp2px(10f)

        this.iconBounds = Rect()
        val temperatureHighlightRect = RectF()

        this.setWillNotDraw(false)

        // 惯性滑动速度
        val viewConfig = ViewConfiguration.get(DataManager.application.applicationContext)
        val tapTimeout = ViewConfiguration.getTapTimeout()
        // These fling limits are inherited. The minimum is the system value as it stands, and the
        // maximum is a quarter of the system's value. Both fall back to 0 if no ViewConfiguration
        // is returned.
        minFlingVelocity = if ((viewConfig != null)) viewConfig.getScaledMinimumFlingVelocity() else 0
        maxFlingVelocity = if ((viewConfig != null)) (viewConfig.getScaledMaximumFlingVelocity() / 4f).toInt() else 0

        // 计算每个item的宽度
        val availableWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(10f) * 2
        // This fits six columns per screen width after a 10 dp margin on each side. A 1080 px
        // screen at density 3 gives (1080 − 60) / 6 = 170 px per column.
        this.itemWidth = (availableWidth / 6f)

        // The upper rows are placed top-down from here. First comes the label baseline, taken from
        // a 5 dp top offset. The icon sits 10 dp below it. The temperature baseline sits 12 dp
        // plus one temperature line height below the icon. The chart starts 10 dp below that.
        this.labelBaseline = (WeatherWidgetUtils.getTextTopOffset(
            ScreenUtils.dp2px(5f), labelPaint
        ))

        val gapBetweenLabelAndIcon = ScreenUtils.dp2px(10f)

        val iconVerticalSpacing = ScreenUtils.dp2px(12f)
        this.iconTop = (this.labelBaseline + gapBetweenLabelAndIcon)
        val iconBottom = iconTop + iconHeight
        val textMarginWithIcon = iconVerticalSpacing
        val temperatureTextHeight = WeatherWidgetUtils.getFontHeight(tempPaint)
        val topAreaBottomY = iconBottom + textMarginWithIcon + temperatureTextHeight // 温度文字底部纵坐标
        this.chartTop = (chartTopPadding + topAreaBottomY)
        this.tempBaseline = topAreaBottomY

        // 自底部向上推算各行位置，剩余高度作为趋势图高度
        val trendTopMargin = ScreenUtils.dp2px(20f)
        // The lower rows are placed bottom-up from the view height: a 16 dp icon row 20 dp above
        // the bottom, then two text-row heights above it. Whatever lies between textTop3 and
        // chartTop, minus 10 dp, becomes chartHeight.
        val moonTopY1 = this.trendHeight - trendTopMargin - this.bottomIconSize
        val moonCenterY = moonTopY1 + (this.bottomIconSize / 2)
        val centeredTextY = WeatherWidgetUtils.getCenteredTextBaseline(moonCenterY, iconPaint)
        val textTop1 = moonTopY1 - ScreenUtils.dp2px(10f)
        val fontHeight = WeatherWidgetUtils.getFontHeight(windPaint)
        val baselineBottom = WeatherWidgetUtils.getBaselineFromBottom(textTop1, windPaint)
        val textTop2 = textTop1 - fontHeight - ScreenUtils.dp2px(1f)
        val baselineBottom1 = WeatherWidgetUtils.getBaselineFromBottom(textTop2, subtitlePaint)
        val textTop3 = textTop2 - WeatherWidgetUtils.getFontHeight(subtitlePaint) - ScreenUtils.dp2px(5f)
        this.chartHeight = textTop3 - this.chartTop - ScreenUtils.dp2px(10f)
    }

    /**
     * Every text paint is centre-aligned, so the x passed to drawText is the column's centre.
     */
    private fun configurePaint(paint: Paint, textSize: Float, color: Int) {
        paint.setFakeBoldText(false)
        paint.isAntiAlias = true
        paint.textSize = textSize
        paint.setColor(color)
        paint.style = Paint.Style.FILL
        paint.textAlign = Paint.Align.CENTER
    }

    override fun onDraw(canvas: Canvas) {
        if (canvas == null) return
        val trendPoints = this.trendPoints.size
        // Column i starts at i * itemWidth in content coordinates, so the first column's centre
        // sits half an item width in.
        for (i in 0..<trendPoints) {
            val itemLeft = i * itemWidth
            val item = this.trendPoints[i]

            // 计算当前item的中心X坐标
            val centerX = itemLeft + itemWidth / 2

            // 1. 绘制时间标签
            item.label?.let {
                canvas.drawText(
                    it, centerX, labelBaseline, labelPaint
                )
            }

            // 2. 绘制天气图标
            item.icon?.let {
                // 设置图标的绘制边界
                iconBounds.top = (iconTop.toInt())
                iconBounds.bottom = (iconTop + iconHeight).toInt()
                iconBounds.left = (centerX - iconHeight / 2).toInt()
                iconBounds.right = (centerX + iconHeight / 2).toInt()
                it.bounds = (iconBounds)
                it.draw(canvas)
            }

            // 3. 绘制温度文字
            canvas.drawText(
                "${item.temperature}°", centerX + ScreenUtils.dp2px(2f), tempBaseline, tempPaint
            )
        }
    }

    fun setWeatherData(data: MutableList<HourWeather?>?) {
        // Null or empty data returns at once and keeps the previous points; otherwise the old
        // points are cleared and rebuilt.
        if (data == null || data.isEmpty()) return
        this.trendPoints.clear()

        // These start at the opposite extremes so that the first temperature sets both bounds.
        var minTemp = Int.Companion.MAX_VALUE
        var maxTemp = Int.Companion.MIN_VALUE

        for (weather in data) {
            val trendPoint = weather?.let { hourWeather ->
                val trendPoint = TrendPoint()
                // The hour is read in the device's default time zone, since Calendar.getInstance()
                // uses it.
                val time = hourWeather.timeMillis
                val timeCal = Calendar.getInstance()
                timeCal.setTimeInMillis(time)
                val hour = timeCal.get(Calendar.HOUR_OF_DAY)
                val temperature = NumberParser.parseInt(
                    hourWeather.temperature, 0
                )
                val currentTime = System.currentTimeMillis()
                val nowCal = Calendar.getInstance()
                nowCal.setTimeInMillis(currentTime)
                // Entries whose dayDiff from now is 0 and whose hour is the current hour get the
                // fixed label. Others show the hour in two digits, for example 7 → "07:00".
                if (DateUtils.daysBetween(
                        currentTime, time
                    ) == 0L && hour == nowCal.get(Calendar.HOUR_OF_DAY)
                ) {
                    trendPoint.label = ("现在")
                } else {
                    trendPoint.label = String.format(Locale.getDefault(), "%02d:00", hour)
                }

                // 天气图标
                val isNight = hour < 6 || hour >= 19
                val customActionBarIcon = WeatherWidgetUtils.buildWeatherIconName(
                    hourWeather.conditionId, false, true, !isNight
                )

                trendPoint.icon = (ResourceUtils.getDrawable(
                    customActionBarIcon
                ))

                trendPoint.temperature = (temperature)

                val aqiValue = NumberParser.parseInt(
                    hourWeather.aqi
                )
                ResourceUtils.getAqiColor(aqiValue)

                trendPoint
            }

            // Null entries produce no point, so they neither take a column nor affect the range.
            if (trendPoint != null) {
                minTemp = min(
                    trendPoint.temperature, minTemp
                )
                maxTemp = max(trendPoint.temperature, maxTemp)
                this.trendPoints.add(trendPoint)
            }
        }

        // For example, temperatures of 20 to 30 with a 100 px chartHeight give 10 px per degree.
        // If every entry was null, the subtraction wraps around, but with no points the loop below
        // runs zero times.
        this.degreeScale = if (maxTemp - minTemp > 0) (this.chartHeight / (maxTemp - minTemp)) else 0f

        // 计算趋势图点
        val pointList = ArrayList<PointF>()

        val trendPoints = this.trendViewDataSize
        for (i in 0..<trendPoints) {
            val trendPoint = this.trendPoints.getOrNull(i)

            val temp = trendPoint?.temperature ?: 0
            val point = PointF()

            point.x = (startPadding + i * itemWidth + itemWidth / 2)
            // y grows downward, so the warmest point sits at chartTop. In the example above, 25°
            // lands 50 px below it.
            point.y = (chartTop + (this.degreeScale * (maxTemp - temp)))
            pointList.add(point)
        }

        WeatherWidgetUtils.createPathFromPoints(pointList)

        invalidate()
    }

    /**
     * The point count, shared by getContentWidth and the point loop in setWeatherData.
     */
    private val trendViewDataSize: Int
        get() = trendPoints.size

    /**
     * Per-column values set by setWeatherData and read by onDraw. onDraw skips a null label or
     * icon but always draws the temperature.
     */
    inner class TrendPoint {
        var label: String? = null
        var temperature: Int = 0
        var icon: Drawable? = null
    }
}
