/*
 * A vertical card that inflates AdBelowBinding into itself and shows a day's detail values in its
 * RecyclerView as a two-column grid. setWeatherData rebuilds the whole item list from a
 * DailyWeather on each call and hands it to the DailyWeatherAdapter created in init.
 */
package com.galvovik.weather.home.module.fifteen.widget

import weather.daily.DailyWeatherAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import app.binding2.AdBelowBinding
import app.widget.decor.GridDividerDecoration
import com.galvovik.weather.R
import com.galvovik.weather.module.weather.objects.weather.DailyWeather
import numbers.NumberParser

class FifteenDailyDetailCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    private var adapter: DailyWeatherAdapter? = null
    val binding: AdBelowBinding = AdBelowBinding.inflate(LayoutInflater.from(context), this)

    init {
        this.orientation = LinearLayout.VERTICAL
        this.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        adapter = DailyWeatherAdapter(context, null)
        binding.recyclerView.addItemDecoration(GridDividerDecoration(context, 1, false))
        binding.recyclerView.setLayoutManager(GridLayoutManager(context, 2))
        binding.recyclerView.setAdapter(adapter)
    }

    /**
     * The day's wind, humidity, pressure, visibility and rain chance, two per row.
     */
    fun setWeatherData(daily: DailyWeather?) {
        val items = ArrayList<DailyWeatherAdapter.DailyItem>()
        // Entries with a null or empty value are left out, so a missing field removes its cell and
        // later cells shift forward. A null daily yields an empty grid.
        fun add(title: String, value: String?, icon: Int) {
            if (!value.isNullOrEmpty()) items.add(DailyWeatherAdapter.DailyItem().also { it.title = title; it.subtitle = value; it.iconRes = icon })
        }
        // The wind cell's title is the day's wind direction, or 风力 when that is null.
        add(daily?.windDirDay ?: "风力", daily?.windLevelDayDesc, R.drawable.ic_sunstroke)
        add("湿度", daily?.humidity?.let { "$it%" }, R.drawable.ic_thermometer)
        // The server sends Pa: "100784" shows as 1007 hPa, as in the forty-day detail (FortyFragment).
        add("气压", daily?.pressure?.let { "${(NumberParser.parseDouble(it) / 100).toInt()} hPa" }, R.drawable.ic_pressure)
        add("能见度", daily?.visibility, R.drawable.ic_visibility)
        add("降水概率", daily?.rainProp?.let { "$it%" }, R.drawable.ic_weather_rain)
        // The list is replaced wholesale, so a full notifyDataSetChanged is used rather than
        // item-level updates.
        adapter?.items = items
        adapter?.notifyDataSetChanged()
    }
}
