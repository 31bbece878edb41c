/*
 * Draws one week as a row of day cells, each with a date or label line, an optional weather icon
 * and, for the day matching selectedDate, a rounded gradient background with a thin outline. The
 * constructor fixes the row height, the text baselines and the icon top once, so onDraw only steps
 * a centre x across equal cells. A tap is detected through a GestureDetector, mapped to a cell by
 * its x position and handed to selectListener as that day, or null when it falls outside the
 * week's days.
 */
package com.galvovik.weather.home.module.forty.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.PaintHelpers
import date.DateUtils
import app.network.WeatherWidgetUtils as PaintUtils
import util.ResourceUtils
import com.galvovik.weather.home.module.forty.objects.DrawWeekItem
import java.util.Calendar
import app.reflect.AppHelpers
import weather.callback.DrawDayItemCallback

@SuppressLint("ClickableViewAccessibility")
class FortyWeatherWeekView : View, android.view.View.OnTouchListener {

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // viewHeight and the shader depend on context, so without one the height stays 0 and the
        // highlight gets no gradient.
        if (context != null) {
            viewHeight = ResourceUtils.getDimension(2131099818)
            mGestureDetector = GestureDetector(context, TapGestureListener())
            // Being clickable lets View.onTouchEvent take ACTION_DOWN even though onTouch returns
            // false for it, so the later ACTION_UP that completes a tap still arrives here.
            isClickable = true
            setOnTouchListener(this)
            subTextPaint.measureText("°")
            // Vertical gradient from the top to viewHeight in view coordinates, covering the
            // highlight rectangle drawn between them.
            gradientShader = LinearGradient(
                0f,
                0f,
                0f,
                this.viewHeight,
                intArrayOf(Color.parseColor("#33FFFFFF"), Color.parseColor("#1AFFFFFF")),
                null,
                Shader.TileMode.CLAMP,
            )
            // Set here because the highlightFillPaint initializer ran while gradientShader was
            // still null.
            highlightFillPaint.setShader(gradientShader)
        }

        val textTop = AppHelpers.dpToPx(7.0f)
        val topHeight = PaintUtils.getFontHeight(dayTextPaint)
        val topCenter = topHeight / 2f + textTop
        // Baseline for the top line, measured at the 14 sp size before the size changes below.
        topTextY = PaintUtils.getCenteredTextBaseline(topCenter, dayTextPaint)

        dayTextPaint.textSize = AppHelpers.dpToPx(13.0f)
        // Second baseline uses the same centre but a 13 dp size; onDraw sets the real size for
        // each cell.
        subTextY = PaintUtils.getCenteredTextBaseline(topCenter, dayTextPaint)

        // Icons start 6 dp below the box of the top text line.
        iconTop = AppHelpers.dpToPx(6.0f) + (textTop + topHeight)
        val iconBottom = iconTop + dayCircleSize
        val subTextBaseline = PaintUtils.getTextTopOffset(AppHelpers.dpToPx(5.0f) + iconBottom, subTextPaint)
        val subTextHeight = PaintUtils.getFontHeight(subTextPaint)
        val subTextGap = AppHelpers.dpToPx(2.0f)
        val secondLineHeight = PaintUtils.getFontHeight(subTextPaint)
        val secondLineGap = AppHelpers.dpToPx(4.0f)
    }

    @JvmField
    var selectListener: DrawDayItemCallback? = null

    @JvmField
    var weekItem: DrawWeekItem? = null

    fun getDrawWeekItem(): DrawWeekItem? = weekItem

    @JvmField
    var selectedDate: Calendar? = null

    private val dayCircleSize = AppHelpers.dpToPx(22.0f)
    private val horizontalPadding = AppHelpers.dpToPx(12.0f)

    /** 背景区域 */
    private val highlightRect = RectF()

    private var gradientShader: Shader? = null

    private val spareRect = RectF()

    /** 背景填充画笔 */
    private val highlightFillPaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL

        shader = gradientShader
    }

    /** 背景描边画笔 */
    private val highlightStrokePaint: Paint = PaintHelpers.newPaint(true).apply {
        strokeWidth = AppHelpers.dpToPx(0.5f)
        color = Color.parseColor("#33FFFFFF")
        style = Paint.Style.STROKE
    }

    private val drawPaint = Paint().apply {
        isAntiAlias = true
    }

    /** 星期日期文本 */
    private val dayTextPaint = Paint().apply {
        isFakeBoldText = false // 加粗
        isAntiAlias = true // 抗锯齿
        textSize = AppHelpers.spToPx(14.0f) // 字体大小
        color = Color.WHITE
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }

    /**
     * 温度字体的画笔
     */
    private val subTextPaint = Paint().apply {
        isFakeBoldText = false
        isAntiAlias = true
        textSize = AppHelpers.spToPx(12.0f)
        color = Color.parseColor("#99FFFFFF")
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }

    private var viewHeight: Float = 0f
    private lateinit var mGestureDetector: GestureDetector

    private var topTextY = 0f
    private var subTextY = 0f
    private var iconTop = 0f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores the measure specs: width is the screen width less 20 dp, height the fixed
        // viewHeight.
        setMeasuredDimension((AppHelpers.getScreenWidth() - AppHelpers.dpToPx(20.0f)).toInt(), viewHeight.toInt())
    }

    private var iconBounds: Rect = Rect()

    override fun onDraw(canvas: Canvas) {
        if (canvas == null) {
            return
        }
        val data = weekItem ?: return
        val items = data.getDrawDays() ?: return
        // Cells share the width inside the side padding equally: 1000 px wide with 36 px padding
        // and 7 days gives about 132.6 px cells, the first centred near 102.3.
        val cellWidth = (width.toFloat() - horizontalPadding - horizontalPadding) / items.size

        if (cellWidth <= 0) {
            return
        }
        var cx = horizontalPadding + cellWidth / 2f

        val iconHalf = dayCircleSize / 2

        for (cell in items) {
            // Empty cells are never highlighted, even on the selected date.
            if (cell != null && !cell.isEmpty() && DateUtils.isSameDay(cell.getCalendar(), selectedDate)) {
                highlightRect.apply {
                    left = cx - cellWidth / 2f
                    top = AppHelpers.dpToPx(1.0f)
                    right = cx + cellWidth / 2f
                    // The highlight spans the cell from 1 dp below the top to 5 dp above the
                    // bottom.
                    bottom = viewHeight - AppHelpers.dpToPx(5.0f)
                }

                // 背景块
                canvas.drawRoundRect(highlightRect, AppHelpers.dpToPx(6.0f), AppHelpers.dpToPx(6.0f), highlightFillPaint)

                // 背景描边
                canvas.drawRoundRect(highlightRect, AppHelpers.dpToPx(6.0f), AppHelpers.dpToPx(6.0f), highlightStrokePaint)
            }

            cell?.getDisplayDate()?.let { text ->
                dayTextPaint.apply {
                    // Date numbers use 16 dp at topTextY, other labels 14 dp at subTextY.
                    textSize = AppHelpers.dpToPx(if (cell.isDateNumber()) 16.0f else 14.0f)
                    if (cell.isWeekEnd()) {
                        color = Color.parseColor("#3ABEFF")
                    } else {
                        color = Color.WHITE
                    }
                    // After the colour, which would reset the alpha to opaque.
                    alpha = if (cell.isEmpty()) 128 else 255
                }
                val textY = if (cell.isDateNumber()) {
                    topTextY
                } else {
                    subTextY
                }
                canvas.drawText(text, cx, textY, dayTextPaint)
            }

            val icon = cell?.getIconDrawable()
            if (icon != null) {
                iconBounds.left = (cx - iconHalf).toInt()
                iconBounds.top = iconTop.toInt()
                iconBounds.right = (cx + iconHalf).toInt()
                iconBounds.bottom = (iconTop + dayCircleSize).toInt()
                // setBounds copies the coordinates, so one Rect serves every cell.
                icon.bounds = iconBounds
                icon.draw(canvas)
            }

            cx += cellWidth
        }
    }

    fun setSelectListener(listener: DrawDayItemCallback?) {
        selectListener = listener
    }

    class TapGestureListener : GestureDetector.OnGestureListener {
        override fun onDown(e: MotionEvent): Boolean = false

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean = false

        override fun onLongPress(e: MotionEvent) = Unit

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean = false

        override fun onShowPress(e: MotionEvent) = Unit

        /**
         * Only a completed single tap makes onTouchEvent return true; onDown returning false
         * leaves the down event unhandled.
         */
        override fun onSingleTapUp(e: MotionEvent): Boolean = true
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        event?.let {
            if (mGestureDetector.onTouchEvent(it)) {
                val eventX = event.x
                val index = run {
                    // Taps in the side padding give no index and no callback, yet the event is
                    // still consumed.
                    if (eventX < horizontalPadding || eventX > (measuredWidth - horizontalPadding)) {
                        null
                    } else {
                        ((eventX - horizontalPadding) * 7 / (measuredWidth - horizontalPadding - horizontalPadding)).toInt()
                    }
                }

                if (index != null) {
                    // An index past the week's days, or a week with no days, yields null, which is
                    // still passed to selectListener.
                    val index2 = if (index < 0 || index >= (weekItem?.getDrawDays()?.size ?: 0)) {
                        null
                    } else {
                        index
                    }

                    selectListener?.accept(index2?.let {
                        weekItem?.getDrawDays()?.getOrNull(it)
                    })
                }
                return true
            }
        }
        return false
    }

}
