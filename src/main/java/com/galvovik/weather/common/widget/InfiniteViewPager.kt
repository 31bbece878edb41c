/*
 * A ViewPager for looping pages backed by an InfinitePagerAdapter, in which callers use real
 * indices that are shifted into the middle of the adapter's range so the user can swipe either
 * way. setCurrentItem adds offsetAmount, getCurrentItem and toRealPosition reduce by realCount,
 * and setInfiniteAdapter installs an adapter and then jumps through that mapping. onMeasure fixes
 * the pager height to pageRealHeight, or to its tallest child when that value is not positive.
 */
package com.galvovik.weather.common.widget

import app.widget.decor.InfinitePagerAdapter
import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.galvovik.weather.R
import util.ResourceUtils

open class InfiniteViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    ViewPager(context, attrs) {
    private val maxChildHeight: Int = ResourceUtils.getDimension(R.dimen.dp176).toInt()
    var pageRealHeight: Int = maxChildHeight

    /**
     * With no adapter this call does nothing. Example with realCount 5: offsetAmount is 200000, so
     * item 2 becomes 2 % count + 200000 = 200002 when count exceeds 2, and getCurrentItem maps
     * 200002 back to 2.
     */
    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        if (adapter != null) {
            if (adapter?.count == 0) {
                super.setCurrentItem(item, smoothScroll)
            } else {
                val offsetAmount = this.offsetAmount
                super.setCurrentItem(item % adapter!!.count + offsetAmount, smoothScroll)
            }
        }
    }

    fun toRealPosition(position: Int): Int {
        var newPosition = position
        if (adapter != null && adapter!!.count != 0) {
            if (adapter is InfinitePagerAdapter) {
                newPosition %= (adapter as InfinitePagerAdapter).realCount
            }
        }
        return newPosition
    }

    fun setInfiniteAdapter(adapter: PagerAdapter?, index: Int) {
        super.setAdapter(adapter)
        setCurrentItem(index)
    }

    override fun getCurrentItem(): Int {
        if (adapter != null && adapter!!.count != 0) {
            val position = super.getCurrentItem()
            return if (adapter is InfinitePagerAdapter) position % (adapter as InfinitePagerAdapter).realCount else super.getCurrentItem()
        } else {
            return super.getCurrentItem()
        }
    }

    override fun setCurrentItem(item: Int) {
        this.setCurrentItem(item, false)
    }

    /**
     * 起始偏移量，使页面可以向两侧循环滑动
     */
    val offsetAmount: Int
        get() {
            if (adapter != null && adapter!!.count != 0) {
                if (adapter is InfinitePagerAdapter) {
                    // This is a multiple of realCount, so taking the pager position modulo
                    // realCount recovers the real index unchanged.
                    return 40000 * (adapter as InfinitePagerAdapter).realCount
                }
            }
            return 0
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val requestedHeight = pageRealHeight

        val finalMeasureSpec: Int
        if (requestedHeight > 0) {
            finalMeasureSpec = MeasureSpec.makeMeasureSpec(requestedHeight, MeasureSpec.EXACTLY)
        } else {
            // Children are measured without a height limit, and the result never falls below the
            // dp176 dimension.
            var maxChildHeight = this.maxChildHeight
            for (i in 0..<childCount) {
                val child = getChildAt(i)
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                val childH = child.measuredHeight
                if (childH > maxChildHeight) {
                    maxChildHeight = childH
                }
            }
            finalMeasureSpec = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY)
        }

        super.onMeasure(widthMeasureSpec, finalMeasureSpec)
    }
}
