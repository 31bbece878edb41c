/*
 * Lists the days, from today onward, on which the selected city's cached weather has
 * precipitation. initViews sets up the list once with an empty adapter. Each onPageShown reads the
 * selected city and its cached weather, sets the title, and rebuilds the list from daily and then
 * dailyExtra. When either the city or its weather is missing, the screen closes itself.
 */
package com.galvovik.weather.home.module.forty

import com.galvovik.weather.module.weather.objects.weather.DailyWeather.Companion.formatTemperatureRange
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.utils.CityCache
import databinding.ActivityRainSnowBinding
import app.forty.LunarWeekListAdapter
import app.forty.LunarWeekListAdapter.LunarDayItem
import com.galvovik.weather.module.weather.WeatherCacheManager
import com.dordenia.common.app.KiiBaseActivity
import ui.click.DebouncedClickListener
import date.DateUtils
import navigation.ActivityNavigator
import java.util.ArrayList
import java.util.Calendar

class RainSnowActivity : KiiBaseActivity<ActivityRainSnowBinding>() {
    private var adapter: LunarWeekListAdapter? = null

    override fun initViews() {
        binding.backView.setOnClickListener(BackClickListener())

        // Starts with no items; onPageShown fills it.
        adapter = LunarWeekListAdapter(this, null)
        binding.run {
            recyclerView.layoutManager = LinearLayoutManager(this@RainSnowActivity)
            val divider = DividerItemDecoration(this@RainSnowActivity, DividerItemDecoration.VERTICAL)
            divider.setDrawable(ColorDrawable(Color.parseColor("#1aFFFFFF")))
            recyclerView.addItemDecoration(divider)
            recyclerView.adapter = adapter
        }
    }

    override fun onPageShown() {
        val selectedCity = CityCache.getSelectedCity()
        val weatherObject = WeatherCacheManager.fetchWeather(selectedCity?.cityId)
        // A missing city or missing cached weather finishes the activity instead of showing an
        // empty list.
        if (selectedCity == null || weatherObject == null) {
            finish()
            return
        }

        binding.run {
            locateIcon.visibility = if (selectedCity.isLocated) View.VISIBLE else View.GONE
            // A located city with non-empty roadInfo shows its short name, a space and roadInfo.
            // Any other city shows only the short name.
            titleView.text = when {
                selectedCity.isLocated -> {
                    val rondInfo = selectedCity.roadInfo
                    if (!rondInfo.isNullOrEmpty()) {
                        "${selectedCity.shortName} ${selectedCity.roadInfo}"
                    } else {
                        "${selectedCity.shortName}"
                    }
                }
                else -> "${selectedCity.shortName}"
            }
        }

        val lunarItems = ArrayList<LunarDayItem>()
        // Reference time for the day filter. daysBetween from now must be 0 or more, so today and
        // later days pass and past days are dropped.
        val tipsCalendar =  Calendar.getInstance()
        val weekFutureDaily = weatherObject.daily
        weekFutureDaily?.let { dailyList ->
            dailyList.forEach {
                if (DateUtils.daysBetween(tipsCalendar.timeInMillis, it.timeMillis) >= 0L && it.hasPrecipitation) {
                    val lunarDayItem = LunarDayItem()
                    lunarDayItem.timeMillis = it.timeMillis
                    lunarDayItem.weatherCode = it.conditionIdDay
                    lunarDayItem.topText = it.conditionText
                    lunarDayItem.bottomText = it.formatTemperatureRange()
                    lunarItems.add(lunarDayItem)
                }
            }
        }

        // dailyExtra entries pass the same filter and are appended after the daily ones, so a day
        // present in both lists is added twice.
        val monthFutureDaily = weatherObject.dailyExtra
        monthFutureDaily?.let { dataList ->
            dataList.forEach {
                if (DateUtils.daysBetween(tipsCalendar.timeInMillis, it.timeMillis) >= 0L && it.hasPrecipitation) {
                    val lunarDayItem = LunarDayItem()
                    lunarDayItem.timeMillis = it.timeMillis
                    lunarDayItem.weatherCode = it.conditionIdDay
                    lunarDayItem.topText = it.conditionText
                    lunarDayItem.bottomText = it.formatTemperatureRange()
                    lunarItems.add(lunarDayItem)
                }
            }
        }

        // Replaces the whole list each time the page is shown and redraws every row.
        adapter?.items = lunarItems
        adapter?.notifyDataSetChanged()
    }

    override fun getStatusBarTargetView(): View {
        return binding.rainSnowStatusView
    }

    override fun createBinding(inflater: LayoutInflater): ActivityRainSnowBinding {
        return ActivityRainSnowBinding.inflate(inflater)
    }

    /**
     * Debounced back button that closes this screen through ActivityNavigator by its class.
     */
    class BackClickListener: DebouncedClickListener() {
        override fun onDebouncedClick(view: View?) {
            ActivityNavigator.finishActivity(RainSnowActivity::class.java)
        }
    }
}
