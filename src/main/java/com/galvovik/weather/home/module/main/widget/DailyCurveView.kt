/*
 * Draws a horizontally scrolling strip of day columns, each with labels, day and night icons, high
 * and low temperatures, precipitation, time and a colored badge, plus two temperature curves and
 * their points. The init block computes every row's vertical position once: upper rows go downward
 * from the top, and lower rows go upward from the badge row. onDraw reuses those positions for
 * each column at x = columnWidth * index. Callers fill items, the four curve paths and each item's
 * points; onDraw then paints the selection band, the rows, the curves and the points, so later
 * layers cover earlier ones. dispatchTouchEvent maps a touch to a column in selectedIndex, keeps
 * it while the finger stays within touch slop, clears it otherwise, and always passes the event on
 * to ScrollableView.
 */
package com.galvovik.weather.home.module.main.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.appcompat.widget.PaintHelpers
import com.galvovik.weather.common.widget.ScrollableView
import app.contract.ActionRunnable
import app.core.DataManager
import app.decoration.ViewUpdateRunnable
import app.font.AppFonts
import kotlin.math.abs
import app.reflect.AppHelpers
import app.network.WeatherWidgetUtils

/**
 * A custom view that displays daily weather information including day/night forecasts,
 * high/low temperature curves, weather icons, and detailed daily weather information.
 */
class DailyCurveView @JvmOverloads constructor(
    context: Context, 
    attrs: AttributeSet? = null, 
    defStyleAttr: Int = 0
) : ScrollableView(context, attrs, defStyleAttr) {

    // Constants
    private val paddingStart = AppHelpers.dpToPx(0f)
    private val sidePadding = AppHelpers.dpToPx(10f)
    /**
     * Default width of one column. When a context is present, init replaces it with the screen
     * width minus both side paddings, divided by six, so six columns span the screen.
     */
    var columnWidth = AppHelpers.dpToPx(60f)
    private val viewHeight = AppHelpers.dpToPx(437.5f)
    private val iconSize = AppHelpers.dpToPx(20f)
    /**
     * Overwritten at the end of init with the vertical gap between tempAreaBottom and the top of
     * the low-temperature row, less 20dp.
     */
    var scrollRange = AppHelpers.dpToPx(60f)
    private val whiteColor = Color.parseColor("#FFFFFF")
    private val highlightColor = Color.parseColor("#3ABEFF")
    private val accentColor = Color.parseColor("#EDB906")
    private val lineColor = Color.parseColor("#3ABEFF")
    private val pointBorderColor = Color.parseColor("#506485")

    // Paint objects
    private val primaryTextPaint = Paint().apply { configurePaint(this, AppHelpers.spToPx(14f), whiteColor) }
    private val dimTextColor = Color.parseColor("#99ffffff")
    private val dimHighlightColor = Color.parseColor("#993ABEFF")
    private val secondaryTextPaint = Paint().apply { configurePaint(this, AppHelpers.spToPx(10f), Color.parseColor("#99ffffff")) }
    private val textSizeNormal = AppHelpers.spToPx(14f)
    private val textSizeCompact = AppHelpers.spToPx(13f)
    private val labelPaint = Paint().apply { configurePaint(this, textSizeNormal, dimTextColor) }
    private val tempPaint = Paint().apply {
        configurePaint(this, AppHelpers.spToPx(16f), Color.parseColor("#FFFFFF"))
        typeface = AppFonts.cardTitleFont
    }
    private val badgeTextPaint = Paint().apply { configurePaint(this, AppHelpers.spToPx(12f), Color.parseColor("#FFFFFF")) }
    private val badgeBackgroundPaint = PaintHelpers.newPaint(true)
    private val highCurvePaint = PaintHelpers.newPaint(true).apply {
        strokeWidth = AppHelpers.spToPx(2f)
        color = accentColor
        style = Paint.Style.STROKE
    }
    private val lowCurvePaint = PaintHelpers.newPaint(true).apply {
        strokeWidth = AppHelpers.spToPx(2f)
        color = lineColor
        style = Paint.Style.STROKE
    }
    private val pointFillPaint = Paint().apply {
        isAntiAlias = true
        color = accentColor
        style = Paint.Style.FILL
    }
    /**
     * Vertical gradient over the full view height whose first and last stops have zero alpha, so
     * the selected column's band fades out at top and bottom; with a null positions array the
     * three colors are evenly spaced.
     */
    private val selectionShadowPaint = PaintHelpers.newPaint(true).apply {
        val shadowColors = intArrayOf(
            Color.parseColor("#00FFFFFF"),
            Color.parseColor("#1AFFFFFF"),
            Color.parseColor("#00FFFFFF")
        )
        style = Paint.Style.FILL
        shader = LinearGradient(
            0f, 0f, 0f, viewHeight,
            shadowColors, null, Shader.TileMode.REPEAT
        )
    }
    private val gridPaint = Paint().apply {
        isAntiAlias = true
        color = Color.TRANSPARENT
        style = Paint.Style.FILL
        strokeWidth = AppHelpers.dpToPx(0.5f)
    }
    private val precipPaint = Paint().apply {
        configurePaint(this, AppHelpers.spToPx(12f), Color.parseColor("#CCFFFFFF"))
    }
    private val timePaint = Paint().apply {
        configurePaint(this, AppHelpers.spToPx(12f), Color.parseColor("#99FFFFFF"))
    }

    init {
        DashPathEffect(floatArrayOf(AppHelpers.dpToPx(4f), AppHelpers.dpToPx(4f)), 0f)
    }

    // Sizes and dimensions
    val pointRadius = AppHelpers.dpToPx(3.5f)
    private val pointInnerRadius = AppHelpers.dpToPx(2f)
    private val badgeWidth = AppHelpers.dpToPx(30f)
    private val badgeHeight = AppHelpers.dpToPx(16f)

    // Data items
    @JvmField val items = mutableListOf<DayItem>()
    private val iconBounds = Rect()
    private val badgeRect = RectF()
    private val selectionRect = RectF()
    /**
     * Column index under the current touch, or -1 for none. A touch past the last item can leave
     * it beyond the list's range, which drawSelection tolerates through getOrNull.
     */
    @JvmField var selectedIndex = -1

    // Touch handling
    private var touchDownX = 0f
    private var touchDownY = 0f
    private val longPressRunnable = ActionRunnable(this, 14)
    @JvmField var itemClickListener: OnItemClickListener? = null
    /**
     * Delay in milliseconds used for both runnables posted in dispatchTouchEvent, taken from
     * ViewConfiguration's tap timeout.
     */
    private var tapTimeout = 0L

    // Cached paths and measurements
    var highCurvePath: Path? = null
    var lowCurvePath: Path? = null
    var highCurveGlowPath: Path? = null
    var lowCurveGlowPath: Path? = null
    private var gridBottom = 0f
    private var dayLabelBaseline = 0f
    private var nightLabelBaseline = 0f
    private var textBaseline = 0f
    private var dayIconTop = 0f
    private var highTempBaseline = 0f
    /**
     * Public, unlike its neighbours: the y where the high-temperature row ends, measured as that
     * row's top plus its font height plus 20dp.
     */
    var tempAreaBottom = 0f
    private var lowTempBaseline = 0f
    private var nightIconTop = 0f
    private var nightTextBaseline = 0f
    private var precipBaseline = 0f
    private var timeBaseline = 0f
    private var badgeTop = 0f
    private var badgeTextBaseline = 0f

    init {
        if (context != null) {
            // setWillNotDraw(false) lets onDraw be called. The maximum fling velocity handed to
            // ScrollableView is cut to a quarter, so 8000 px/s becomes 2000.
            setWillNotDraw(false)
            val app = DataManager.application
            val appContext = app.applicationContext
            val viewConfiguration = ViewConfiguration.get(appContext)
            val tapTimeoutMillis = ViewConfiguration.getTapTimeout()
            tapTimeout = tapTimeoutMillis.toLong()

            val minFlingVelocity = if (viewConfiguration != null) {
                viewConfiguration.scaledMinimumFlingVelocity
            } else 0
            val maxFlingVelocity = if (viewConfiguration != null) {
                viewConfiguration.scaledMaximumFlingVelocity
            } else 0

            this.minFlingVelocity = minFlingVelocity
            this.maxFlingVelocity = (maxFlingVelocity / 4f).toInt()
            // Worked example: on a 1080 px screen at density 3, sidePadding is 30 px, so
            // columnWidth = (1080 - 60) / 6 = 170 px.
            columnWidth = (AppHelpers.getScreenWidth() - sidePadding * 2) / 6f
        }

        // Upper rows are laid out top-down, lower rows bottom-up from the badge row
        var baseline = AppHelpers.dpToPx(10f)
        // Each step adds a gap and the previous row's font height to the running top y. The value
        // from getTextTopOffset is stored and later used as that row's drawText y.
        dayLabelBaseline = WeatherWidgetUtils.getTextTopOffset(baseline, primaryTextPaint)
        baseline += AppHelpers.dpToPx(1f) + WeatherWidgetUtils.getFontHeight(primaryTextPaint)
        nightLabelBaseline = WeatherWidgetUtils.getTextTopOffset(baseline, secondaryTextPaint)

        baseline += AppHelpers.dpToPx(10f) + WeatherWidgetUtils.getFontHeight(secondaryTextPaint)
        textBaseline = WeatherWidgetUtils.getTextTopOffset(baseline, labelPaint)

        baseline += AppHelpers.dpToPx(6f) + WeatherWidgetUtils.getFontHeight(labelPaint)
        dayIconTop = baseline

        baseline += AppHelpers.dpToPx(15f) + iconSize
        highTempBaseline = WeatherWidgetUtils.getTextTopOffset(baseline, tempPaint)
        tempAreaBottom = AppHelpers.dpToPx(20f) + WeatherWidgetUtils.getFontHeight(tempPaint) + baseline

        // The lower block is anchored at the bottom. The badge sits 25dp above the view's bottom,
        // and gridBottom sits 10dp above the badge, where the column separators stop. From there,
        // baseline moves upward, subtracting each row's gap and height.
        badgeTop = viewHeight - AppHelpers.dpToPx(25f) - badgeHeight
        badgeTextBaseline = WeatherWidgetUtils.getCenteredTextBaseline(
            badgeTop + badgeHeight / 2f, badgeTextPaint
        )

        gridBottom = badgeTop - AppHelpers.dpToPx(10f)
        baseline = gridBottom - WeatherWidgetUtils.getFontHeight(timePaint)
        timeBaseline = WeatherWidgetUtils.getTextTopOffset(baseline, timePaint)

        baseline -= AppHelpers.dpToPx(2f) + WeatherWidgetUtils.getFontHeight(precipPaint)
        precipBaseline = WeatherWidgetUtils.getTextTopOffset(baseline, precipPaint)

        baseline -= AppHelpers.dpToPx(10f) + WeatherWidgetUtils.getFontHeight(labelPaint)
        nightTextBaseline = WeatherWidgetUtils.getTextTopOffset(baseline, labelPaint)

        baseline -= AppHelpers.dpToPx(6f) + iconSize
        nightIconTop = baseline

        baseline -= AppHelpers.dpToPx(15f) + WeatherWidgetUtils.getFontHeight(tempPaint)
        lowTempBaseline = WeatherWidgetUtils.getTextTopOffset(baseline, tempPaint)

        // For example, with tempAreaBottom at 300 px, the low-temperature top at 900 px and 20dp =
        // 60 px, this gives 540 px.
        scrollRange = baseline - AppHelpers.dpToPx(20f) - tempAreaBottom
    }

    /**
     * Past days are drawn with alpha 102 out of 255 (about 40%), and everything else is opaque.
     * Rows whose text, icon or point is null are simply skipped.
     */
    private fun drawItems(canvas: Canvas){
        val itemCount = items.size
        for (i in 0 until itemCount) {
            val itemX = columnWidth * i + paddingStart
            val item = items[i]
            val centerX = itemX + columnWidth / 2f
            val alpha = if (item.past) 102 else 255

            item.dayLabel?.let {
                // Color is set before alpha because Paint.setColor also replaces the alpha with
                // the color's own value. Reversing the order would lose the past-day fade.
                primaryTextPaint.color = if (item.selected) highlightColor else whiteColor
                primaryTextPaint.alpha = alpha
                canvas.drawText(it, centerX, dayLabelBaseline, primaryTextPaint)
            }

            item.nightLabel?.let {
                secondaryTextPaint.color = if (item.selected) dimHighlightColor else dimTextColor
                secondaryTextPaint.alpha = alpha
                canvas.drawText(it, centerX, nightLabelBaseline, secondaryTextPaint)
            }

            item.dayText?.let {
                labelPaint.alpha = alpha
                // Texts of four or more characters use 13sp so they fit the column. Shorter ones
                // restore 14sp, because the night text shares this paint and may have shrunk it.
                labelPaint.textSize = if (it.length >= 4) textSizeCompact else textSizeNormal
                canvas.drawText(it, centerX, textBaseline, labelPaint)
            }

            // A single Rect is reused for both icons and reassigned to each drawable. The icon is
            // centred on centerX: with centerX 85 and a 60 px icon, the bounds run from 55 to 115.
            item.dayIcon?.let { icon ->
                iconBounds.top = dayIconTop.toInt()
                iconBounds.bottom = (dayIconTop + iconSize).toInt()
                val halfIconSize = iconSize / 2f
                iconBounds.left = (centerX - halfIconSize).toInt()
                iconBounds.right = (centerX + halfIconSize).toInt()
                icon.bounds = iconBounds
                icon.alpha = alpha
                icon.draw(canvas)
            }

            tempPaint.alpha = alpha
            // Both temperatures are drawn for every item, so an unset item shows the default "0°".
            canvas.drawText("${item.highTemp}°", centerX, highTempBaseline, tempPaint)
            canvas.drawText("${item.lowTemp}°", centerX, lowTempBaseline, tempPaint)

            item.nightIcon?.let { icon ->
                iconBounds.top = nightIconTop.toInt()
                iconBounds.bottom = (nightIconTop + iconSize).toInt()
                val halfIconSize = iconSize / 2f
                iconBounds.left = (centerX - halfIconSize).toInt()
                iconBounds.right = (centerX + halfIconSize).toInt()
                icon.bounds = iconBounds
                icon.alpha = alpha
                icon.draw(canvas)
            }

            item.nightText?.let {
                labelPaint.alpha = alpha
                labelPaint.textSize = if (it.length >= 4) textSizeCompact else textSizeNormal
                canvas.drawText(it, centerX, nightTextBaseline, labelPaint)
            }

            item.precipText?.let {
                precipPaint.alpha = alpha
                canvas.drawText(it, centerX, precipBaseline, precipPaint)
            }

            item.timeText?.let {
                timePaint.alpha = alpha
                canvas.drawText(it, centerX, timeBaseline, timePaint)
            }

            // The badge is a rounded rectangle badgeWidth wide, centred in the column. It is
            // filled with item.badgeColor, and alpha is applied afterwards for the same reason as
            // the labels.
            item.badgeText?.let {
                badgeRect.top = badgeTop
                badgeRect.bottom = badgeRect.top + badgeHeight
                val halfBadgeWidth = badgeWidth / 2f
                badgeRect.left = centerX - halfBadgeWidth
                badgeRect.right = centerX + halfBadgeWidth
                badgeBackgroundPaint.color = item.badgeColor
                badgeBackgroundPaint.alpha = alpha
                canvas.drawRoundRect(badgeRect, AppHelpers.dpToPx(4f), AppHelpers.dpToPx(4f), badgeBackgroundPaint)
                badgeTextPaint.alpha = alpha
                canvas.drawText(it, centerX, badgeTextBaseline, badgeTextPaint)
            }

            // A separator is drawn at the left edge of every column except the first, running from
            // the top down to gridBottom.
            if (i > 0) {
                canvas.drawLine(itemX, 0f, itemX, gridBottom, gridPaint)
            }
        }
    }

    /**
     * The band covers the selected column over the whole view height. Nothing is drawn when there
     * is no selection, the index has no item, or the item is past.
     */
    private fun drawSelection(canvas: Canvas){
        if (selectedIndex != -1) {
            val item = items.getOrNull(selectedIndex)
            if(item == null){
                return
            }
            if(item.past){
                return
            }
            // 注意：selectionRect 的坐标必须在滚动坐标系中，不能加 scrollX
            selectionRect.left = columnWidth * selectedIndex + paddingStart
            selectionRect.right = selectionRect.left + columnWidth
            selectionRect.top = 0f
            selectionRect.bottom = getViewHeight().toFloat()
            canvas.drawRect(selectionRect, selectionShadowPaint)
        }
    }

    /**
     * Each glow path is drawn at alpha 102 before its main path at 255, so the solid line sits on
     * top. The path effect is cleared before every draw.
     */
    private fun drawCurves(canvas: Canvas){
        highCurveGlowPath?.let {
            highCurvePaint.pathEffect = null
            highCurvePaint.alpha = 102
            canvas.drawPath(it, highCurvePaint)
        }
        highCurvePath?.let {
            highCurvePaint.alpha = 255
            highCurvePaint.pathEffect = null
            canvas.drawPath(it, highCurvePaint)
        }
        lowCurveGlowPath?.let {
            lowCurvePaint.pathEffect = null
            lowCurvePaint.alpha = 102
            canvas.drawPath(it, lowCurvePaint)
        }
        lowCurvePath?.let {
            lowCurvePaint.pathEffect = null
            lowCurvePaint.alpha = 255
            canvas.drawPath(it, lowCurvePaint)
        }
    }

    /**
     * Each point is an outer circle in its curve's color with a smaller circle on top in
     * pointBorderColor. Because setting the color resets alpha, the inner circle keeps
     * pointBorderColor's own alpha even for past items.
     */
    private fun drawPoints(canvas: Canvas){
        for (item in items) {
            val alpha = if (item.past) 102 else 255

            item.highPoint?.let {
                pointFillPaint.color = accentColor
                pointFillPaint.alpha = alpha
                canvas.drawCircle(it.x, it.y, pointRadius, pointFillPaint)
                pointFillPaint.color = pointBorderColor
                canvas.drawCircle(it.x, it.y, pointInnerRadius, pointFillPaint)
            }

            item.lowPoint?.let {
                pointFillPaint.color = lineColor
                pointFillPaint.alpha = alpha
                canvas.drawCircle(it.x, it.y, pointRadius, pointFillPaint)
                pointFillPaint.color = pointBorderColor
                canvas.drawCircle(it.x, it.y, pointInnerRadius, pointFillPaint)
            }
        }
    }

    private fun configurePaint(paint: Paint, textSize: Float, color: Int) {
        paint.isFakeBoldText = false
        paint.isAntiAlias = true
        paint.textSize = textSize
        paint.color = color
        paint.style = Paint.Style.FILL
        paint.textAlign = Paint.Align.CENTER
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    override fun getContentWidth(): Int {
        // Example: 15 items at 170 px give 2550 px; paddingStart is zero, so it adds nothing.
        return ((paddingStart * 2) + (items.size * columnWidth)).toInt()
    }

    override fun getViewHeight(): Int {
        return viewHeight.toInt()
    }

    /**
     * The draw order puts text over the selection band, curves over the rows and points over the
     * curves. Any Throwable raised while drawing is caught, and the frame ends with whatever was
     * already painted.
     */
    override fun onDraw(canvas: Canvas) {
        if (canvas == null) {
            return
        }
        try {
            drawSelection(canvas)
            drawItems(canvas)
            drawCurves(canvas)
            drawPoints(canvas)
        } catch (_: Throwable) {
        }
    }

    /**
     * The down position is kept so later events can measure movement against touch slop. The
     * column chosen on down is compared with the column on up to decide whether the gesture was a
     * tap on one item.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event!!.x
                touchDownY = event.y
                val currentX = event.x + scrollX
                // Adding scrollX converts the screen x to content x: with x 50, scrollX 120 and
                // columnWidth 60, (170 - 0) / 60 = 2.83, which truncates to column 2.
                val itemIndex = ((currentX - paddingStart) / columnWidth).toInt()
                selectedIndex = itemIndex

                postDelayed(longPressRunnable, tapTimeout)
            }
            MotionEvent.ACTION_MOVE -> {
                if (selectedIndex != -1) {
                    val deltaX = abs(event!!.x - touchDownX).toInt()
                    val deltaY = abs(event.y - touchDownY).toInt()
                    // Moving by the touch slop or more on either axis cancels the pending runnable
                    // and drops the selection, so a scroll never leaves a column highlighted.
                    if (deltaX >= mTouchSlop || deltaY >= mTouchSlop) {
                        removeCallbacks(longPressRunnable)
                        selectedIndex = -1
                        invalidate()
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                val deltaX = abs(event!!.x - this.touchDownX).toInt()
                val deltaY = abs(event.y - this.touchDownY).toInt()
                touchDownX = 0f
                touchDownY = 0f
                val clickX = event.x + getScrollX()
                val clickY = event.y
                val itemIndex = ((clickX - paddingStart) / columnWidth).toInt()
                // A tap means both deltas stay under the slop and the finger lifts over the same
                // column it went down on. Only then is a ViewUpdateRunnable posted with that index
                // and 2 after tapTimeout; every other outcome clears the selection.
                if (deltaX < mTouchSlop && deltaY < mTouchSlop && itemIndex != -1) {
                    if (itemIndex == selectedIndex) {
                        postDelayed(ViewUpdateRunnable(this, itemIndex, 2), tapTimeout)
                    } else {
                        removeCallbacks(longPressRunnable)
                        selectedIndex = -1
                        invalidate()
                    }
                } else {
                    removeCallbacks(longPressRunnable)
                    selectedIndex = -1
                    invalidate()
                }
            }
            // A cancelled gesture resets the stored position, the pending runnable and the
            // selection.
            MotionEvent.ACTION_CANCEL -> {
                touchDownX = 0f
                touchDownY = 0f
                removeCallbacks(longPressRunnable)
                selectedIndex = -1
                invalidate()
                
            }
        }
        // The event is always forwarded, so ScrollableView's own scrolling and flinging keep
        // working whatever selection logic ran above.
        return super.dispatchTouchEvent(event)
    }

    /**
     * Holds one column's data. highPoint and lowPoint are drawn at their own x and y, so they must
     * already include the column's horizontal offset. past fades the whole column, and selected
     * switches the two top labels to the highlight colors.
     */
    inner class DayItem {
        @JvmField var time: Long = 0
        @JvmField var past: Boolean = false
        var dayLabel: String? = null
        var nightLabel: String? = null
        var selected: Boolean = false
        var dayIcon: Drawable? = null
        var nightIcon: Drawable? = null
        var dayText: String? = null
        var nightText: String? = null
        var highTemp: Int = 0
        var lowTemp: Int = 0
        var highPoint: PointF? = null
        var lowPoint: PointF? = null
        var badgeText: String? = null
        var badgeColor: Int = 0
        var precipText: String? = null
        var timeText: String? = null
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, id: Long)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
