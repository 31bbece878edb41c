/*
 * Splits a list of life indices into fixed-size pages and shows each page as a two-column grid
 * inside this pager. setViewPagerData computes the page count from perPageSize and fills short
 * pages with placeholder items. It builds one RecyclerView per page and hands the list of views to
 * the single ViewPagerAdapter created at construction. Each page's adapter reports item clicks
 * back to this class, which opens a detail dialog using the dailyWeather and city fields. Touch
 * handling keeps horizontal swipes inside the pager and lets vertical drags go to the parent.
 */
package com.galvovik.weather.home.module.main.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvovik.weather.common.widget.FixedViewPager
import com.galvovik.weather.home.module.main.LiveIndexDialog
import com.galvovik.weather.module.weather.objects.weather.DailyWeather
import com.galvovik.weather.module.weather.objects.weather.LiveIndex
import com.dordenia.database.core.model.DBMenuCity
import app.widget.decor.GridDividerDecoration
import app.home.list.LiveIndexAdapter
import app.log.AppLog
import navigation.ActivityNavigator
import app.ui.ViewPagerAdapter
import kotlin.math.abs
import kotlin.math.ceil

class LiveIndexViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FixedViewPager(context, attrs), RecyclerView.OnItemTouchListener, LiveIndexAdapter.OnItemClickListener {

    /**
     * Set by setViewPagerData to ceil(size / perPageSize), so every item falls on one of pages 0
     * until pageCount.
     */
    private var pageCount = 0
    /**
     * Must be set before an item is clicked, or showLiveIndexDialog returns without showing
     * anything; city may stay null and is passed on as is.
     */
    var dailyWeather: DailyWeather? = null
    var city: DBMenuCity? = null

    /**
     * 每页显示的天气指数数量，默认8项
     */
    private var perPageSize = 8

    private var adapter: ViewPagerAdapter? = null

    /**
     * The pager keeps one adapter for its whole life; later data loads only replace that adapter's
     * items.
     */
    init {
        adapter = ViewPagerAdapter()
        super.setAdapter(adapter)
    }

    /**
     * Returns a view of data, not a copy, for one page. With 10 items and 8 per page, page 0
     * passes the first test (10 / 8 = 1 > 0) and gets 0..8, while page 1 falls to the else branch
     * and gets 8..10.
     */
    private fun getPageItems(position: Int, data: MutableList<LiveIndex>): MutableList<LiveIndex> {
        var startIndex: Int
        var endIndex: Int
        if (data.size / perPageSize > position || data.size % perPageSize == 0 && data.size / perPageSize == position) {
            startIndex = position * perPageSize
            endIndex = (position + 1) * perPageSize
        } else {
            startIndex = position * perPageSize
            endIndex = data.size
        }
        Log.e("LiveIndexViewPager", "startIndex=$startIndex;endIndex=$endIndex;position=$position")
        return data.subList(startIndex, endIndex)
    }

    // 重写dispatchTouchEvent解决滑动冲突：水平滑动时请求父View不要拦截，否则允许父View拦截
    private var downX = 0f
    private var downY = 0f
    /**
     * ACTION_DOWN always claims the gesture from the parent. Each MOVE compares the total offset
     * from the down point, keeping it on a horizontal drag and releasing it on a vertical or equal
     * one.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        event ?: return false

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                parent.requestDisallowInterceptTouchEvent(true)
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                val moveX = event.x
                val moveY = event.y

                val dx = moveX - downX
                val dy = moveY - downY
                if (abs(dx) > abs(dy)) {
                    parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Only read by setViewPagerData, so a new size takes effect on the next data load.
     */
    fun setPerPageSize(size: Int) {
        perPageSize = size
    }

    /**
     * Returns without touching the current pages for null or empty data; otherwise rebuilds every
     * page view from scratch.
     */
    fun setViewPagerData(data: MutableList<LiveIndex>?) {
        data ?: return
        if (data.isEmpty()) return

        try {
            // 总的页数=总数/每页数量，向上取整
            pageCount = ceil(data.size * 1.0 / perPageSize).toInt()
            val viewPagerItems = mutableListOf<View>()
            for (i in 0 until pageCount) {
                val pageItems = getPageItems(i, data)

                // 数据不足每页数量时，添加假数据
                val newItems = mutableListOf<LiveIndex>()
                newItems.addAll(pageItems)
                // Only a partly filled page is padded: 2 real items with 8 per page get 6 extra
                // items named "false_data", so every grid keeps the same row count.
                if (newItems.size in 1 until perPageSize) {
                    for (j in 0 until perPageSize - newItems.size) {
                        val item = LiveIndex()
                        item.name = "false_data"
                        newItems.add(item)
                    }
                }

                // Each page is its own two-column grid, so with 8 per page it has four rows.
                val recyclerView = RecyclerView(context)
                val layoutManager = GridLayoutManager(context, 2)
                recyclerView.layoutManager = layoutManager
                val viewPagerAdapter = LiveIndexAdapter(context, mutableListOf())
                recyclerView.addItemDecoration(GridDividerDecoration(context, 1, false))
                recyclerView.adapter = viewPagerAdapter
                // 没有数据的页面不要设置数据
                if (!newItems.isNullOrEmpty()) {
                    // Page index given to the adapter, alongside the items.
                    viewPagerAdapter.listPosition = i
                    viewPagerAdapter.items = newItems
                    viewPagerAdapter.notifyDataSetChanged()
                }

                // The same instance serves as click listener and touch listener for every page.
                viewPagerAdapter.clickListener = this
                recyclerView.addOnItemTouchListener(this)
                viewPagerItems.add(recyclerView)
            }
            adapter?.let {
                it.items = viewPagerItems
                it.notifyDataSetChanged()
            }
        } catch (e: Throwable) {
            // Any failure while building pages is logged, and the pager's adapter is not updated
            // if the failure comes before the last step.
            AppLog.d("Utils.runSafety", e)
        }
    }

    override fun onItemClick(position: Int, pager: Int, item: LiveIndex, view: View) {
        // 天气指数弹框
        showLiveIndexDialog(item, view)
    }

    /**
     * Shows nothing unless the current activity is a FragmentActivity that is not finishing, the
     * item has a non-empty desc, and dailyWeather is set.
     */
    private fun showLiveIndexDialog(item: LiveIndex?, view: View?) {
        val topActivity = ActivityNavigator.currentActivity() as? FragmentActivity ?: return
        if (topActivity.isFinishing || view == null || item == null) return

        if (item.desc.isNullOrEmpty()) {
            return
        }
        val daily = dailyWeather ?: return
        val dbMenuCity = city
        val indexDesc = item.desc
        if (indexDesc.isNullOrEmpty()) return
        LiveIndexDialog().run {
            setCancelOutside(true)
            setLifeIndexData(item, dbMenuCity, daily)
            show(topActivity.supportFragmentManager, "live_index_dialog")
        }
    }

    /**
     * Claims the touch stream when a second finger comes down. Because onTouchEvent below ignores
     * every event, the page grid then gets no further events from that gesture.
     */
    override fun onInterceptTouchEvent(viewPagerRecyclerView: RecyclerView, e: MotionEvent): Boolean {
        val action = e.action.and(MotionEvent.ACTION_MASK)
        return action == MotionEvent.ACTION_POINTER_DOWN
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }
}
