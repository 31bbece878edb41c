/*
 * Shows one fixed-width tab per ViewPager page, built from a list of TabEntity, and keeps the tab
 * highlight and the horizontal scroll in step with the pager. setViewPager registers this view as
 * the pager's page-change listener and builds tabs. setTabData stores the entities and rebuilds,
 * but it does nothing until a pager with an adapter is set, so setViewPager must come first. A tab
 * click moves the pager, and onPageSelected then records currentPosition, scrolls the strip and
 * repaints the highlight. tabCount and currentPosition are the state that populateTabs, the click
 * handler, onPageSelected and updateTabHighlight share.
 */
package com.galvovik.weather.home.module.fifteen.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.galvovik.weather.R
import com.galvovik.weather.home.module.fifteen.bean.TabEntity
import app.reflect.AppHelpers
import app.log.AppLog

/**
 * Horizontal strip of tabs driven by a ViewPager. The tab count follows the adapter's count, capped
 * at the number of entities, and
 * each tab takes its text and icon from the entity at the same index.
 */
class FifteenSlidingTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : HorizontalScrollView(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {
    /**
     * The only child of the scroll view. Tabs are added to it in position order, and the click
     * handler turns a clicked tab back into a position by its child index.
     */
    @JvmField val tabContainer: LinearLayout
    private val tabEntities = ArrayList<TabEntity?>()
    @JvmField var tabSelectListener: OnTabSelectListener? = null
    /**
     * A sixth of the screen width, fixed in init. It serves both as each tab's width and as the
     * unit of the scroll offset in onPageSelected.
     */
    private val tabWidth: Int

    @JvmField var viewPager: ViewPager? = null
    var tabCount = 0
    /**
     * Written only by onPageSelected. The click handler compares it with the clicked position to
     * choose between onTabSelected and onTabReselected.
     */
    var currentPosition = 0

    private fun populateTabs() {
        val viewPager: ViewPager = viewPager?: return
        val adapter = viewPager.adapter?: return
        tabContainer.removeAllViews()
        // Takes the smaller count. With 15 adapter pages and 10 entities, only 10 tabs are built.
        tabCount = minOf(adapter.count, tabEntities.size)
        for (i in 0 until tabCount) {

            val tabView = View.inflate(context, R.layout.view_fifteen_tab_item, null)
            val entity = tabEntities[i]?: continue
            val tvTabTitle = tabView.findViewById<TextView?>(R.id.tvTabTitle)
            val tvTabDate = tabView.findViewById<TextView?>(R.id.tvTabDate)
            val ivTabIcon = tabView.findViewById<ImageView?>(R.id.ivTabIcon)
            if (tvTabTitle == null || tvTabDate == null || ivTabIcon == null) {
                continue
            }

            tvTabTitle.text = entity.tabTitle
            tvTabDate.text = entity.tabSubTitle
            ivTabIcon.setImageResource(entity.iconRes)

            tabView.setOnClickListener(View.OnClickListener {
                val position = tabContainer.indexOfChild(it)
                if (position < 0 || position >= tabEntities.size) {
                    return@OnClickListener
                }

                // Clicking another tab moves the pager and then notifies the listener. Clicking
                // the current tab only reports a reselection.
                if (currentPosition != position) {
                    viewPager.setCurrentItem(position)
                    tabSelectListener?.onTabSelected(position)
                    if (position < tabCount) {
                        // Repaints with currentPosition, the value onPageSelected keeps, rather
                        // than with the clicked position.
                        updateTabHighlight(currentPosition)
                    }
                } else {
                    tabSelectListener?.onTabReselected(position)
                }
            })
            val lp = LinearLayout.LayoutParams(tabWidth, LayoutParams.MATCH_PARENT)
            tabContainer.addView(tabView, i, lp)
        }

        // 最开始需要设置一次样式
        updateTabHighlight(currentPosition)
    }

    /**
     * 选中项
     */
    private fun updateTabHighlight(position: Int) {
        // Only the tab at position gets opaque white text and the flag drawable. Every other tab
        // gets translucent white text and a transparent flag line, so a position outside 0 until
        // tabCount leaves no tab selected.
        for (i in 0 until tabCount) {
            val tvTabChild = tabContainer.getChildAt(i)
            val titleView = tvTabChild.findViewById<TextView?>(R.id.tvTabTitle)
            val subTitleView = tvTabChild.findViewById<TextView?>(R.id.tvTabDate)
            val flagLine = tvTabChild.findViewById<View?>(R.id.flagLineView)
            if (titleView != null) {
                titleView.setTextColor(if (i == position) Color.parseColor("#FFFFFF") else Color.parseColor("#99FFFFFF"))
                subTitleView!!.setTextColor(if (i == position) Color.parseColor("#FFFFFF") else Color.parseColor("#99FFFFFF"))
            }

            if (flagLine != null) {
                if (i == position) {
                    flagLine.setBackgroundResource(R.drawable.shape_tab_list_flag_line)
                } else {
                    flagLine.setBackgroundColor(Color.TRANSPARENT)
                }
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        currentPosition = position

        // indexOutOfBoundsException
        if (tabCount > 0 && position < tabCount) {
            val tabView = tabContainer.getChildAt(position)
            // Puts the selected tab about three tab widths from the left edge. Example: on a 1080
            // px screen tabWidth is 180, and tab 5 starts at 900, so the strip scrolls to 360 and
            // the tab shows at 540, the fourth of six slots. For tabs 0 to 3 the value is zero or
            // below, and HorizontalScrollView clamps it to 0.
            val xScroll = tabView.left - 3 * tabWidth
            scrollTo(xScroll, 0)
        }

        updateTabHighlight(position)
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener) {
        this.tabSelectListener = listener
    }

    /**
     * A null or empty list, or a call made before a pager with an adapter is set, is logged and
     * ignored, and the previous entities and tabs stay.
     */
    fun setTabData(tabList: kotlin.collections.List<TabEntity?>?) {
        if (tabList.isNullOrEmpty()) {
            AppLog.errorTag("FifteenSlidingTabLayout", "TabEntities can not be null or empty!")
            return
        }

        val viewPager = viewPager
        if (viewPager?.adapter == null) {
            AppLog.errorTag("FifteenSlidingTabLayout", "ViewPager or ViewPager's adapter can not be NULL!")
            return
        }
        this.tabEntities.clear()
        this.tabEntities.addAll(tabList)
        populateTabs()
    }

    fun setViewPager(viewPager: ViewPager?) {
        if (viewPager?.adapter == null) {
            AppLog.errorTag("FifteenSlidingTabLayout", "ViewPager or ViewPager's adapter can not be NULL!")
            return
        }

        this.viewPager = viewPager
        // Removing before adding keeps this view registered only once when the same pager is set
        // again.
        this.viewPager?.removeOnPageChangeListener(this)
        this.viewPager?.addOnPageChangeListener(this)
        this.populateTabs()
    }

    interface OnTabSelectListener {
        /**
         * 切换选中时回调
         * @param position
         */
        fun onTabSelected(position: Int)

        /**
         * 重复点击会回调这个
         * @param position --
         */
        fun onTabReselected(position: Int)
    }

    companion object {
        const val DEFAULT_POSITION: Int = 0
    }

    /**
     * Runs after the property initializers above and assigns the two vals. isFillViewport
     * stretches the container to the view's width when the tabs are narrower than the view.
     */
    init {

        // HorizontalScrollView
        isFillViewport = true
        setWillNotDraw(false)
        clipChildren = false
        clipToPadding = false

        // tab宽度
        tabWidth = AppHelpers.getScreenWidth() / 6

        // This is the single child that holds the tabs. Each tab is a sixth of AppHelpers.getScreenWidth() wide, so
        // six fit in that width.
        tabContainer = LinearLayout(context)
        addView(tabContainer)
    }
}
