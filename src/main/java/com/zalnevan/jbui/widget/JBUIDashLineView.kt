/*
 * Draws a single dashed line, horizontal or vertical, centered inside the view's padding. The init
 * block reads size, color, dash length, gap length and orientation from XML and bakes them into
 * one shared Paint. onMeasure fixes the thickness across the line, and onDraw rebuilds the path
 * from the current size on every frame. The setters update the paint, then ask for a redraw or a
 * relayout.
 */
package com.zalnevan.jbui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.PaintHelpers
import com.zalnevan.jbui.R
import app.reflect.AppHelpers
import util.ResourceUtils

/**
 * 虚线样式
 */
class JBUIDashLineView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var lineSize: Int = AppHelpers.dpToPx(0.5f).toInt()
    private var lineColor: Int = Color.parseColor("#EEEEEE")
    /**
     * Length of each dash. onMeasure also uses it as the view's thickness across the line.
     */
    private var dotWidth: Int = ResourceUtils.dpToPx(4).toInt()
    private var dotSpace: Int = ResourceUtils.dpToPx(5).toInt()

    private val path = Path()
    private val paint = PaintHelpers.newPaint(true).apply { style = Paint.Style.STROKE }
    private var orientation = LinearLayout.HORIZONTAL

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.JBUIDashLineView, defStyleAttr, 0)
        lineSize = ta.getDimensionPixelSize(R.styleable.JBUIDashLineView_jbui_dash_line_size, lineSize)
        dotWidth = ta.getDimensionPixelSize(R.styleable.JBUIDashLineView_jbui_dash_dot_width, dotWidth)
        dotSpace = ta.getDimensionPixelSize(R.styleable.JBUIDashLineView_jbui_dash_dot_space, dotSpace)
        lineColor = ta.getColor(R.styleable.JBUIDashLineView_jbui_dash_line_color, lineColor)
        // -1 marks an unset attribute, so orientation stays HORIZONTAL unless XML gives a value of
        // 0 or more.
        val ori = ta.getInt(R.styleable.JBUIDashLineView_jbui_dash_line_orientation, -1)
        if (ori >= 0) {
            orientation = ori
        }
        ta.recycle()
        paint.color = lineColor
        paint.strokeWidth = lineSize.toFloat()
        // The intervals are on/off lengths. With the defaults this draws a 4dp dash, then a 5dp
        // gap, repeating from phase 0.
        paint.pathEffect = DashPathEffect(floatArrayOf(dotWidth.toFloat(), dotSpace.toFloat()), 0f)
    }

    override fun onDraw(canvas: Canvas) {
        if (canvas == null) {
            return
        }
        // The path is reused between frames, so it must be cleared before new points are added.
        path.reset()
        if (orientation == LinearLayout.VERTICAL) {
            // Center of the content area, using integer division. For example, width 10 with
            // paddingLeft 2 and paddingRight 0 gives (10-2-0)/2 + 2 = 6.
            val x = (width - paddingLeft - paddingRight) / 2 + paddingLeft
            path.moveTo(x.toFloat(), paddingTop.toFloat())
            path.lineTo(x.toFloat(), (height - paddingBottom).toFloat())
        } else {
            val y = (height - paddingTop - paddingBottom) / 2 + paddingTop
            path.moveTo(paddingLeft.toFloat(), y.toFloat())
            path.lineTo((width - paddingRight).toFloat(), y.toFloat())
        }
        canvas.drawPath(path, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (orientation == LinearLayout.VERTICAL) {
            // The thickness across the line is dotWidth, not lineSize. The length follows the
            // parent's measure spec.
            setMeasuredDimension(dotWidth, getDefaultSize(suggestedMinimumHeight, heightMeasureSpec))
        } else {
            setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), dotWidth)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The path coordinates come from width and height, so a size change needs a redraw.
        invalidate()
    }

    fun setDashLineColor(color: Int) {
        lineColor = color
        paint.color = color
        invalidate()
    }

    fun setDashLineOrientation(ori: Int) {
        orientation = ori
        // Orientation decides which axis gets the fixed thickness in onMeasure, so a new layout
        // pass is requested.
        requestLayout()
    }

    fun setDashLineSize(size: Int) {
        lineSize = size
        // Only the stroke thickness changes. The dash pattern set in init stays as it is.
        paint.strokeWidth = size.toFloat()
        invalidate()
    }
}
