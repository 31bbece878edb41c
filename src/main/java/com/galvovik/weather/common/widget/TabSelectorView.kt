/*
 * Horizontal row of equal-width text tabs built from a list of strings, where first, middle and
 * last tabs get different background shapes and the selected tab uses its selected drawable and
 * white text. setTabArray stores the labels and rebuilds the TextViews, and setCurrentPosition
 * later restyles those same views for a new selection. Both share currentPosition, tabArray and
 * tabViews. Each tab gets a TabClickListener built from this view and its index.
 */
package com.galvovik.weather.common.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.galvovik.weather.R
import app.reflect.AppHelpers as ViewBindings
import ui.TabClickListener

class TabSelectorView : LinearLayout {
    private val tabArray = ArrayList<String>()
    /**
     * Index-aligned with tabArray: tab i shows label i.
     */
    private val tabViews = ArrayList<TextView>()
    private var currentPosition = INITIAL_POSITION
    private lateinit var tabLayoutParams: LinearLayout.LayoutParams

    internal var onTabSelectListener: OnTabSelectListener? = null

    interface OnTabSelectListener {
        fun onTabSelected(position: Int)
    }

    constructor(ctx: Context) : this(ctx, null)

    constructor(ctx: Context, attrs: AttributeSet?) : this(ctx, attrs, 0)

    constructor(ctx: Context, attrs: AttributeSet?, defStyle: Int) : super(ctx, attrs, defStyle) {
        val tabHeight = ViewBindings.dpToPx(28f)
        // Width 0 with weight 1 gives every tab an equal share, e.g. three tabs in a 300 px row
        // get 100 px each; height is 28 dp.
        tabLayoutParams = LayoutParams(0, tabHeight.toInt(), 1f)

        setBackgroundResource(R.drawable.bg_scroll_tab_background)
        orientation = LinearLayout.HORIZONTAL
    }

    /**
     * Unknown types fall back to the middle-tab drawables.
     */
    fun updateTabStyle(tabView: TextView, type: Int, selected: Boolean) {
        when (type) {
            TAB_FIRST ->
                tabView.setBackgroundResource(if (selected) R.drawable.bg_scroll_tab_first_selected else R.drawable.bg_scroll_tab_first_non_selected)
            TAB_LAST ->
                tabView.setBackgroundResource(if (selected) R.drawable.bg_scroll_tab_last_selected else R.drawable.bg_scroll_tab_last_non_selected)
            TAB_MIDDLE ->
                tabView.setBackgroundResource(if (selected) R.drawable.bg_scroll_tab_middle_selected else R.drawable.bg_scroll_tab_middle_non_selected)
            else ->
                tabView.setBackgroundResource(if (selected) R.drawable.bg_scroll_tab_middle_selected else R.drawable.bg_scroll_tab_middle_non_selected)
        }
        tabView.setTextColor(if (selected) Color.WHITE else Color.parseColor("#e04f4c"))
    }

    fun setCurrentPosition(position: Int) {
        // Out-of-range positions are ignored; a valid one only restyles the tabs and does not call
        // onTabSelectListener.
        if (position in 0 until tabArray.size) {
            currentPosition = position

            val count = tabViews.size
            for (i in 0 until count) {
                val tabType = when (i) {
                    // With a single tab, index 0 matches both first and last, and the first branch
                    // wins, so it gets the first-tab style.
                    INITIAL_POSITION -> TAB_FIRST
                    tabArray.size - 1 -> TAB_LAST
                    else -> TAB_MIDDLE
                }
                val tab = tabViews[i]
                updateTabStyle(tab, tabType, i == currentPosition)
            }
        }
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener) {
        onTabSelectListener = listener
    }

    fun setTabArray(items: List<String>?) {
        // A null or empty list keeps the previous labels, and the views are still rebuilt from
        // them.
        if (items != null && items.isNotEmpty()) {
            tabArray.clear()
            tabArray.addAll(items)
        }

        if (tabArray.isNotEmpty()) {
            removeAllViews()
            tabViews.clear()
            for ((index, item) in tabArray.withIndex()) {
                val tab = TextView(context)
                tab.gravity = Gravity.CENTER
                val type = when (index) {
                    INITIAL_POSITION -> TAB_FIRST
                    tabArray.size - 1 -> TAB_LAST
                    else -> TAB_MIDDLE
                }
                // currentPosition carries over from before, so if it lies past the end of the new
                // list no tab appears selected.
                updateTabStyle(tab, type, currentPosition == index)

                tab.text = item
                tab.setOnClickListener(TabClickListener(this, index))
                // The same LayoutParams instance is passed for every tab.
                addView(tab, tabLayoutParams)
                tabViews.add(tab)
            }
            invalidate()
        }
    }

    companion object {
        const val INITIAL_POSITION = 0

        private const val TAB_FIRST = 0
        private const val TAB_MIDDLE = 1
        private const val TAB_LAST = 2
    }
}
