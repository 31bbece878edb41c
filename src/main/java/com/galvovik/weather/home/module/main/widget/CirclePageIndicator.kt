package com.galvovik.weather.home.module.main.widget

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.min

/**
 * One dot per page of the pager, the current page's dot filled white and the others dimmed.
 */
class CirclePageIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var viewPager: ViewPager? = null
    private var current = 0
    private val observer = object : DataSetObserver() {
        override fun onChanged() {
            requestLayout()
            invalidate()
        }
    }

    fun setViewPager(pager: ViewPager) {
        if (viewPager === pager) return
        viewPager?.removeOnPageChangeListener(this)
        pager.addOnPageChangeListener(this)
        pager.adapter?.registerDataSetObserver(observer)
        viewPager = pager
        current = pager.currentItem
        requestLayout()
        invalidate()
    }

    private val count: Int
        get() = viewPager?.adapter?.count ?: 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = MeasureSpec.getSize(heightMeasureSpec).takeIf { it > 0 } ?: (6 * resources.displayMetrics.density).toInt()
        val width = if (count > 1) height * (2 * count - 1) else 0
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val count = count
        if (count <= 1) return
        val radius = min(height, width / (2 * count - 1)) / 2f
        for (i in 0 until count) {
            paint.color = if (i == current) Color.WHITE else Color.parseColor("#66FFFFFF")
            canvas.drawCircle(radius + i * 4 * radius, height / 2f, radius, paint)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        current = position
        invalidate()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
