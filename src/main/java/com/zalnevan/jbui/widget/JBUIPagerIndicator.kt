/*
 * Tracks ViewPager2 paging state for a row of indicator circles. It holds three paints, for
 * unselected pages, outlines and the selected fill, plus the page position and offset last
 * reported by a page-change callback. The init block reads colors, radius, orientation, the snap
 * flag and a maximum count from XML. Property setters update the paints or fields, then request a
 * redraw or a relayout. Measurement computes only the axis across the row, from the radius and
 * padding, and takes the full spec size along the row.
 */
package com.zalnevan.jbui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.zalnevan.jbui.R

/**
 * ViewPager2 圆点样式
 */
class JBUIPagerIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val pagePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val fillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    /**
     * Last state reported by onPageScrollStateChanged. onPageSelected compares it with
     * SCROLL_STATE_IDLE.
     */
    private var scrollState = 0
    private var currentPosition = 0
    private var positionOffset = 0f
    /**
     * When true, onPageSelected moves the current position even in the middle of a scroll.
     */
    private var snap = false
    private var maxShowNum = 0
    private var orientationValue = LinearLayout.HORIZONTAL
    private var radiusValue = 0f

    var orientation: Int
        get() = orientationValue
        set(value) {
            // Only the two LinearLayout constants are accepted. Any other value throws before the
            // field changes.
            if (value != LinearLayout.HORIZONTAL && value != LinearLayout.VERTICAL) {
                throw IllegalArgumentException("Orientation must be either HORIZONTAL or VERTICAL.")
            }
            orientationValue = value
            // Orientation decides which axis onMeasure computes from the radius, so a relayout is
            // needed.
            requestLayout()
        }

    /**
     * 圆点半径
     */
    var radius: Float
        get() = radiusValue
        set(value) {
            radiusValue = value
            invalidate()
        }

    var fillColor: Int
        get() = fillPaint.color
        set(value) {
            fillPaint.color = value
            invalidate()
        }

    var strokeColor: Int
        get() = strokePaint.color
        set(value) {
            strokePaint.color = value
            invalidate()
        }

    var pageColor: Int
        get() = pagePaint.color
        set(value) {
            pagePaint.color = value
            invalidate()
        }

    var strokeWidth: Float
        get() = strokePaint.strokeWidth
        set(value) {
            strokePaint.strokeWidth = value
            invalidate()
        }

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.JBUIPagerIndicator, defStyleAttr, 0)
        ta.getBoolean(R.styleable.JBUIPagerIndicator_jbui_pi_circle_centered, true)
        orientationValue = ta.getInt(R.styleable.JBUIPagerIndicator_jbui_pi_orientation, LinearLayout.HORIZONTAL)
        // All three colors default to transparent, so nothing visible is set unless XML or the
        // setters supply colors.
        pagePaint.color = ta.getColor(R.styleable.JBUIPagerIndicator_jbui_pi_page_color, Color.TRANSPARENT)
        strokePaint.color = ta.getColor(R.styleable.JBUIPagerIndicator_jbui_pi_stroke_color, Color.TRANSPARENT)
        fillPaint.color = ta.getColor(R.styleable.JBUIPagerIndicator_jbui_pi_fill_color, Color.TRANSPARENT)
        radiusValue = ta.getDimension(R.styleable.JBUIPagerIndicator_jbui_pi_circle_radius, 0f)

        //间隔尺寸
        ta.getDimension(R.styleable.JBUIPagerIndicator_jbui_pi_circle_space, 0f)

        snap = ta.getBoolean(R.styleable.JBUIPagerIndicator_jbui_pi_circle_snap, false)
        // Defaults to 0 when the attribute is not set.
        maxShowNum = ta.getInt(R.styleable.JBUIPagerIndicator_jbui_pi_max_show_num, 0)
        ta.recycle()
    }

    private val observer = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            scrollState = state
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // The position is the page at the leading edge of the scroll, and the offset is the
            // fraction 0..1 toward the next page. For example, position 2 with offset 0.25 is a
            // quarter of the way from page 2 to page 3.
            currentPosition = position
            this@JBUIPagerIndicator.positionOffset = positionOffset
            invalidate()
        }

        override fun onPageSelected(position: Int) {
            // Without snap, a selection that arrives mid-scroll is not applied here, because
            // onPageScrolled already tracks the position continuously. When idle or snapping, the
            // position jumps at once.
            if (snap || scrollState == ViewPager2.SCROLL_STATE_IDLE) {
                currentPosition = position
                invalidate()
            }
        }
    }

    private fun setCurrentItem(item: Int) {
        error("ViewPager2 has not been bound.")
    }

    override fun onDraw(canvas: Canvas) {
    }

    fun measureSize(measureSpec: Int): Int {
        var result = 0
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        // EXACTLY takes the parent's size as given.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize
        } else {
            val padding = (paddingTop + paddingBottom).toFloat()
            // The size is the diameter plus the top and bottom padding, truncated, plus 1 pixel.
            // For example, radius 4 with padding 3+3 gives (8+6)+1 = 15.
            result = (2.0f * radius + padding).toInt() + 1
            if (specMode == MeasureSpec.AT_MOST) {
                // AT_MOST caps the wanted size at the parent's limit, while UNSPECIFIED keeps it
                // unchanged.
                result = Math.min(result, specSize)
            }
        }
        return result
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // When horizontal, the width fills the spec and the height comes from measureSize. When
        // vertical, the two are swapped.
        if (orientation == LinearLayout.HORIZONTAL) {
            setMeasuredDimension(
                MeasureSpec.getSize(widthMeasureSpec),
                measureSize(heightMeasureSpec)
            )
        } else {
            setMeasuredDimension(
                measureSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec)
            )
        }
    }

    fun setCentered(centered: Boolean) {
        invalidate()
    }

    fun setSnap(snap: Boolean) {
        // Changes how onPageSelected treats selections made during a scroll.
        this.snap = snap
        invalidate()
    }
}
