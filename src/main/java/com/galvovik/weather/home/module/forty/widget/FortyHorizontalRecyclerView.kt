/*
 * Shows a horizontal list that snaps one item at a time and reports which page the user landed on.
 * The init block installs a horizontal LinearLayoutManager and a PagerSnapHelper. It also adds a
 * scroll listener that sums every horizontal delta into scrolledDistance. When scrolling goes
 * idle, that sum divided by the screen width gives the page index, which goes to the registered
 * OnPageSelectedListener.
 */
package com.galvovik.weather.home.module.forty.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import app.reflect.AppHelpers

class FortyHorizontalRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = -1)
    : RecyclerView(context, attrs, defStyle) {

    interface OnPageSelectedListener {
        fun onPageSelected(page: Int)
    }

    private var scrolledDistance = 0
    /**
     * Read once at construction, so each page is taken to be exactly one screen wide.
     */
    private val mPageWidth = AppHelpers.getScreenWidth()
    private var pageListener: OnPageSelectedListener? = null

    private val listener: OnScrollListener = object : OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == SCROLL_STATE_IDLE) {
                // Integer division truncates toward zero: with a 1080px screen and 2200px
                // scrolled, the index is 2.
                val index = scrolledDistance / mPageWidth
                pageListener?.onPageSelected(index)
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Kept as a running total of dx, so scrolls started by setCurrentPosition are counted
            // as well as drags.
            scrolledDistance += dx
        }
    }


    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(this) // 实现自动贴边
        addOnScrollListener(listener)
    }


    fun setCurrentPosition(position: Int) {
        smoothScrollToPosition(position)
    }

    fun setOnPageScrollListener(listener: OnPageSelectedListener?) {
        pageListener = listener
    }
}
