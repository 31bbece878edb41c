/*
 * Draws a horizontal legend of 15 fixed colours as equal-width filled blocks, left to right,
 * inside the view's padding. onDraw recomputes the block width from the padded size on every
 * frame, reusing one Rect and one Paint. onLayout requests a redraw after each layout pass.
 */
package com.galvovik.weather.module.cloud.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

/**
 * 15长度的平均分布颜色值
 */
class RainfallIntensityIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 画笔
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    private val colors: IntArray = intArrayOf(
        Color.parseColor("#5DFBFC"),
        Color.parseColor("#5DC7FA"),
        Color.parseColor("#A7FB68"),
        Color.parseColor("#82D674"),
        Color.parseColor("#71CC67"),
        Color.parseColor("#6DBD6B"),
        Color.parseColor("#FCFF8A"),
        Color.parseColor("#EED090"),
        Color.parseColor("#F8B586"),
        Color.parseColor("#F96B89"),
        Color.parseColor("#E67776"),
        Color.parseColor("#CD6565"),
        Color.parseColor("#F583F5"),
        Color.parseColor("#D178D1"),
        Color.parseColor("#C36CC2")
    )
    /**
     * Reused for every block; only left and right change inside the loop.
     */
    private val bounds = Rect()

    override fun onDraw(canvas: Canvas) {
        if (canvas == null) return

        val availableWidth = measuredWidth - paddingLeft - paddingRight
        val availableHeight = measuredHeight - paddingTop - paddingBottom

        // Nothing is drawn until the padded area has a positive width and height.
        if (availableWidth <= 0 || availableHeight <= 0 || colors.isEmpty()) {
            return
        }

        // Integer division: with 100px available, each block is 6px wide, so the blocks cover 90px
        // and the last 10px on the right stay unpainted.
        val colorWidth = availableWidth / colors.size

        // 预计算矩形坐标
        bounds.top = paddingTop
        bounds.bottom = measuredHeight - paddingBottom


        // 绘制每个颜色块 - 从左到右
        for ((index, color) in colors.withIndex()) {
            bounds.left = paddingLeft + index * colorWidth
            bounds.right = bounds.left + colorWidth

            paint.color = color
            canvas.drawRect(bounds, paint)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        invalidate()
    }
}
