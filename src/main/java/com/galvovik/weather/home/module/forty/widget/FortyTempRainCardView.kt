/*
 * Shows a two-column card with one temperature tip and one rain tip, and turns taps on them into
 * callbacks. The constructor inflates the layout, puts a FortyTempRainAdapter that starts with an
 * empty list into the grid, and installs a click listener. setFortyWeatherData then rebuilds the
 * list as exactly two items: temperature first with type 1, and rain second with type 2. The click
 * listener maps the tapped item's type to onTempClick or onRainClick.
 */
package com.galvovik.weather.home.module.forty.widget

import androidx.viewbinding.ViewBindings
import ui.adapter.BaseRecyclerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvovik.weather.R
import com.galvovik.weather.home.module.forty.adapter.FortyTempRainAdapter
import com.galvovik.weather.module.weather.objects.weather.DailyTips
import app.widget.decor.GridDividerDecoration

class FortyTempRainCardView : LinearLayout {


    interface OnTempRainListener {
        fun onTempClick()

        fun onRainClick()
    }

    /**
     * Set once in the constructor and read by the click listener to look up the tapped item.
     */
    private var adapter: FortyTempRainAdapter? = null
    private var tempRainListener: OnTempRainListener? = null

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        val rootView = LayoutInflater.from(context)
                .inflate(R.layout.weather_index, this, false)
        addView(rootView)

        // Fails fast with a NullPointerException naming the resource when the inflated layout has
        // no rv_content child.
        val recyclerView = ViewBindings.findChildViewById<View>(rootView, R.id.rv_content) as RecyclerView?
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.rv_content))
        rootView as LinearLayout

        // init adapter
        val rainAdapter = FortyTempRainAdapter(context,ArrayList<Any?>())
        adapter = rainAdapter
        // Two spans, so the temperature and rain items sit side by side.
        recyclerView.layoutManager = GridLayoutManager(context, 2);
        recyclerView.addItemDecoration(GridDividerDecoration(context, 1, false))
        recyclerView.adapter = rainAdapter
        // Placeholder items are built with an empty title, so only items that carry a title react
        // to taps. An item whose type is neither 1 nor 2 is ignored.
        rainAdapter.itemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                adapter?.let {
                    val item = adapter!!.getItem(position) as FortyTempRainAdapter.TempRainIndexItem?
                    item?.let {
                        item.title?.let {
                            if (it.isNotEmpty()) {
                                if (item.type == 1) {
                                    tempRainListener?.onTempClick()
                                } else if (item.type == 2) {
                                    tempRainListener?.onRainClick()
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    @SuppressLint("SetTextI18n")
    fun setFortyWeatherData(dailyTips: DailyTips?) {
        val indexItems = ArrayList<FortyTempRainAdapter.TempRainIndexItem>()

        val tempItem = dailyTips?.dailyTipsTemp?.tempInfo?.highLowTemp
        val tempInfo = dailyTips?.dailyTipsTemp?.tempInfo
        var tempDesc = "无"
        // A missing high/low entry, a zero day count or a type of 0 each produce the placeholder
        // with desc "--" and an empty title.
        if (null == tempItem || tempItem!!.daysCount == 0 || tempItem?.type == 0) {
            var mIndexItem = FortyTempRainAdapter.TempRainIndexItem()
            mIndexItem.desc = "--"
            mIndexItem.icon = R.drawable.ic_weather_thermometer
            mIndexItem.title = ""
            mIndexItem.type = 1;
            indexItems.add(mIndexItem)
        } else {
            var type = tempItem?.type
            // Types 1 and -1 pick the high and low temperature wording. Any other non-zero type
            // keeps the default value assigned to tempDesc above.
            when (type) {
                1 -> {
                    tempDesc = "高温"
                }
                -1 -> {
                    tempDesc = "低温"
                }
            }

            val mIndexItem = FortyTempRainAdapter.TempRainIndexItem()
            // For example, daysCount 3 with type 1 gives "3天高温", shown with a non-empty title so
            // the item is tappable.
            mIndexItem.desc = tempItem?.daysCount.toString() + "天" + tempDesc
            mIndexItem.icon = R.drawable.ic_weather_thermometer
            mIndexItem.title = "立即查看"
            mIndexItem.type = 1;
            indexItems.add(mIndexItem)
        }
        val rainItem = dailyTips?.dailyTipsRain?.rainSnowInfo?.rain
        val rainSnowInfo = dailyTips?.dailyTipsRain?.rainSnowInfo
        // No rain entry or zero rain days gives a zero-day rain description with an empty title,
        // so tapping this item does nothing.
        if (null == rainItem || rainItem!!.daysCount == 0) {
            val mIndexItem = FortyTempRainAdapter.TempRainIndexItem()
            mIndexItem.desc = "0天降雨"
            mIndexItem.icon = R.drawable.ic_weather_rain
            mIndexItem.title = ""
            mIndexItem.type = 2;
            indexItems.add(mIndexItem)
        } else {
            val mIndexItem = FortyTempRainAdapter.TempRainIndexItem()
            mIndexItem.desc = rainItem?.daysCount.toString() + "天降雨"
            mIndexItem.icon = R.drawable.ic_weather_rain
            mIndexItem.title = "立即查看"
            mIndexItem.type = 2;
            indexItems.add(mIndexItem)
        }
        // Replaces the whole list on each call, so repeated calls never accumulate items.
        adapter?.let {
            it.items = indexItems
            it.notifyDataSetChanged()
        }
    }

    /**
     * Passing null stops the callbacks; taps are still received but nothing is dispatched.
     */
    fun setOnTempRainListener(listener: OnTempRainListener?) {
        tempRainListener = listener
    }
}
