/*
 * Shows a two-column grid of current-condition details: pressure, visibility, UV level, feels-like
 * temperature, and today's sunrise and sunset. onCardShown builds a fresh item list from the
 * weather data reached through mViewCardControl and hands it to CondDetailAdapter. Sunrise and
 * sunset come from the sunrise and sunset fields, which only loadSunTimes fills. If that has not
 * been called before onCardShown, the -1 defaults leave the sun entries out. Missing conditions
 * hide the whole card; an empty item list hides only the grid and leaves the title showing.
 */
package com.galvovik.weather.home.module.main.card.impl

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvovik.weather.R
import com.galvovik.weather.home.module.main.adapter.CondDetailAdapter
import com.galvovik.weather.home.module.main.card.BasicViewCard
import app.binding2.ListItemBinding
import date.DateUtils
import app.widget.decor.GridDividerDecoration
import app.font.AppFonts
import androidx.viewbinding.ViewBindings as ViewFinder
import numbers.NumberParser
import util.ResourceUtils
import java.util.Calendar

class CondDetailViewCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BasicViewCard(context, attrs, defStyleAttr) {
    val binding: ListItemBinding
    var adapter: CondDetailAdapter?
    var sunrise: Long
    var sunset: Long
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.list_item, this, false)
        addView(view)
        // missingId starts at the list's id and switches to the title's id once the list is found,
        // so the exception names the first view that is actually missing.
        var missingId = R.id.vertical_list
        val verticalList = ViewFinder.findChildViewById(view, R.id.vertical_list) as RecyclerView?
        var cardTitle: TextView? = null
        if (verticalList != null) {
            missingId = R.id.card_title
            cardTitle = ViewFinder.findChildViewById(view, R.id.card_title) as TextView?
        }
        if (verticalList == null || cardTitle == null) {
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        binding = ListItemBinding(view as LinearLayout, verticalList, cardTitle, 1)
        // A -1 sentinel keeps both sun entries out of the list until loadSunTimes supplies real
        // times.
        sunrise = -1
        sunset = -1
        cardTitle.setTypeface(AppFonts.cardTitleFont)
        adapter = CondDetailAdapter(context, null)
        verticalList.run {
            layoutManager = GridLayoutManager(context, 2)
            addItemDecoration(GridDividerDecoration(context, 1, false))
            // Inside run, a bare adapter would refer to the RecyclerView's own property, so the
            // qualified form is needed to pick the card's adapter field.
            adapter = this@CondDetailViewCard.adapter
        }
    }

    override fun onCardShown() {
        val cond = mViewCardControl?.weatherData?.conditions
        if (cond == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        val calNow = Calendar.getInstance()
        val list = ArrayList<CondDetailAdapter.CondIndexItem>()
        cond.pressure?.let { v ->
            val info = ResourceUtils.getString(R.string.pressure) ?: ""
            // The raw value is divided by 100 and then truncated, so "101325" gives 1013.25 and is
            // shown as "1013 hPa".
            val valueD: Double = NumberParser.parseDouble(v) / 100
            val valueI = valueD.toInt()
            val detail= "$valueI hPa"
            val icon = R.drawable.ic_pressure
            val card = CondDetailAdapter.CondIndexItem().apply {
                desc = detail
                this.icon = icon
                title = info
            }
            list.add(card)
        }
        cond.visibility?.let { v ->
            val info = ResourceUtils.getString(R.string.visibility) ?: ""

            val detail= "$v km"

            val icon = R.drawable.ic_visibility

            val card = CondDetailAdapter.CondIndexItem().apply {
                desc = detail
                this.icon = icon
                title = info
            }
            list.add(card)
        }
        cond.ultraviolet?.let { v ->
            val info = ResourceUtils.getString(R.string.uv) ?: ""
            // The UV value is parsed as an integer, with 0 as the fallback argument.
            val value = NumberParser.parseInt(v, 0)
            // Each threshold maps the value to one of five fixed labels. For example, 3 fails the
            // first two tests and gets the third label; 5 or more gets the last one, and zero or
            // negative values get the first.
            val detail= when {
                value <= 1 -> "最弱"
                value <= 2 -> "弱"
                value <= 3 -> "中等"
                value <= 4 -> "强"
                else -> "最强"
            }
            val icon = R.drawable.ic_sunstroke

            val card = CondDetailAdapter.CondIndexItem().apply {
                desc = detail
                this.icon = icon
                title = info
            }
            list.add(card)

        }
        cond.realFeel?.let { v ->
            val detail= "$v°"

            val icon = R.drawable.ic_thermometer

            val card = CondDetailAdapter.CondIndexItem().apply {
                desc = detail
                this.icon = icon
                title = "体感温度"
            }
            list.add(card)
        }

        if (this.sunrise != -1L) {
            val calSunrise = Calendar.getInstance()
            calSunrise.timeInMillis = this.sunrise
            calSunrise[Calendar.HOUR_OF_DAY]
            val sunriseTime = DateUtils.format(this.sunrise, "HH:mm")
            sunriseTime?.let {
                // Only a non-empty formatted time on the same calendar day as now is added, so a
                // sunrise from another day is skipped.
                if (it.isNotEmpty() && DateUtils.isSameDay(calSunrise, calNow)) {
                    val card = CondDetailAdapter.CondIndexItem().apply {
                        desc = sunriseTime.toString()
                        this.icon = R.drawable.ic_sunrise
                        title = "日出"
                    }

                    list.add(card)

                }
            }

        }

        if (this.sunset != -1L) {
            val calSunset = Calendar.getInstance()
            calSunset.timeInMillis = this.sunset
            calSunset[Calendar.HOUR_OF_DAY]
            val sunsetTime = DateUtils.format(this.sunset, "HH:mm")
            sunsetTime?.let {
                // The same rule as for sunrise applies: a sunset time from a day other than today
                // is left out.
                if (it.isNotEmpty() && DateUtils.isSameDay(calSunset, calNow)) {
                    val card = CondDetailAdapter.CondIndexItem().apply {
                        desc = sunsetTime.toString()
                        this.icon = R.drawable.ic_sunset
                        title = "日落"
                    }
                    list.add(card)
                }
            }
        }

        // With no items, only the grid is hidden; the card itself stays visible because it was
        // made visible above.
        if(list.size<1){
            binding.verticalList.visibility = View.GONE
            return
        }
        binding.verticalList.visibility = View.VISIBLE
        adapter?.run {
            // The whole list is replaced on each call, so a full notifyDataSetChanged is used
            // rather than item-level updates.
            items = list
            notifyDataSetChanged()
        }
    }

    fun loadSunTimes() {
        val data = mViewCardControl?.weatherData
        val today = data?.todayWeather
        // A missing today entry or missing times falls back to -1, which onCardShown treats as no
        // value.
        sunrise = today?.sunriseMillis ?: -1
        sunset = today?.sunsetMillis ?: -1
    }

    override fun getViewCardType(): Int = 12
}
