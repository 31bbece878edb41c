/*
 * Lists the days, from today onward, whose temperature moves in the direction named by the cached
 * weather's daily temperature tip. initViews builds the list once with an empty adapter and a thin
 * divider. Each onPageShown reads the selected city and its cached weather, sets the title, and
 * rebuilds the list from daily and then dailyExtra. tempFlag picks the filter: 1 keeps rising
 * days, -1 keeps falling days, and any other value keeps none. Unlike RainSnowActivity, missing
 * data leaves the page open.
 */
package com.galvovik.weather.home.module.forty

import com.amap.api.mapcore.util.ToastUtils
import com.galvovik.weather.module.weather.objects.weather.DailyWeather.Companion.formatTemperatureRange
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.galvovik.weather.home.module.forty.adapter.TempTrendAdapter
import com.galvovik.weather.home.module.forty.adapter.TempTrendAdapter.RainWeatherBean
import com.galvovik.weather.module.weather.WeatherCacheManager
import com.galvovik.weather.module.weather.objects.weather.DailyWeather
import com.dordenia.common.app.KiiBaseActivity
import com.yqritc.recyclerviewflexibledivider.b_2
import app.utils.CityCache
import app.log.AppLog
import databinding.ActivityTempTrendBinding
import ui.click.DebouncedClickListener
import date.DateUtils
import navigation.ActivityNavigator
import app.reflect.AppHelpers
import java.util.ArrayList
import java.util.Calendar

class TempTrendActivity : KiiBaseActivity<ActivityTempTrendBinding>() {
    private var adapter: TempTrendAdapter? = null

    override fun initViews() {
        // Starts empty; onPageShown supplies the items.
        adapter = TempTrendAdapter(this, ArrayList<Any?>())
        binding.run {
            recyclerView.layoutManager = LinearLayoutManager(this@TempTrendActivity)
            // The divider is white at about 10% opacity, and its height is AppHelpers.dpToPx(0.5f) truncated
            // to Int.
            val dividerBuilder = b_2.a_2(this@TempTrendActivity)
            dividerBuilder.a(Color.parseColor("#1affffff"))
            dividerBuilder.b(AppHelpers.dpToPx(0.5f).toInt())
            recyclerView.addItemDecoration(b_2(dividerBuilder))
            recyclerView.adapter = adapter

            backView.setOnClickListener(SafeBackClickListener())
        }
    }

    override fun onPageShown() {
        val selectedCity = CityCache.getSelectedCity()
        val weatherObject = WeatherCacheManager.fetchWeather(selectedCity?.cityId)

        // With no city or cached weather, the page stays open and ToastUtils.show is called with a message.
        // The list keeps whatever it showed before.
        if (selectedCity == null || weatherObject == null) {
            ToastUtils.show("暂无数据")
            return
        }

        binding.run {
            // The locate marker shows only for a located city. The title follows the same rule:
            // the short name, plus a space and roadInfo when the city is located and roadInfo is
            // not empty.
            locateLayout.visibility = if (selectedCity.isLocated) View.VISIBLE else View.GONE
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

        val items = ArrayList<RainWeatherBean>()
        val fifteenDayContainer = weatherObject.daily
        val monthDayContainer = weatherObject.dailyExtra
        // When both lists are null, no day is added, so the adapter below receives an empty list
        // and the screen clears.
        if (fifteenDayContainer != null || monthDayContainer != null) {
            val dailyTipsTemp = weatherObject.dailyTips?.dailyTipsTemp
            // Falls back to 0 when the tip or its temperature part is missing. Since 0 matches
            // neither branch below, the list ends up empty.
            val tempFlag = dailyTipsTemp?.tempFlag ?: 0

            // Reference time for the filter. daysBetween from now must be 0 or more, so past days
            // are skipped.
            val tipsCalendar =  Calendar.getInstance()
            fifteenDayContainer?.let {
                it.forEach { daily: DailyWeather ->
                    if (DateUtils.daysBetween(tipsCalendar.getTimeInMillis(), daily.timeMillis) >= 0L) {
                        // Example: with tempFlag 1, if today is marked rising and tomorrow
                        // falling, only today is listed. With tempFlag -1, only tomorrow is.
                        if (1 == tempFlag) {
                            if (daily.isTempRising) {
                                val itemBean = RainWeatherBean()
                                itemBean.time = daily.timeMillis
                                itemBean.conditionId = daily.conditionIdDay
                                itemBean.weatherCond = daily.conditionText
                                itemBean.temp = daily.formatTemperatureRange()
                                items.add(itemBean)
                            }
                        } else if (-1 == tempFlag) {
                            if (daily.isTempFalling) {
                                val itemBean = RainWeatherBean()
                                itemBean.time = daily.timeMillis
                                itemBean.conditionId = daily.conditionIdDay
                                itemBean.weatherCond = daily.conditionText
                                itemBean.temp = daily.formatTemperatureRange()
                                items.add(itemBean)
                            }
                        }
                    }
                }
            }

            // dailyExtra is filtered the same way and appended after daily, so a day in both lists
            // appears twice.
            monthDayContainer?.let {
                it.forEach { daily: DailyWeather ->
                    if (DateUtils.daysBetween(tipsCalendar.getTimeInMillis(), daily.timeMillis) >= 0L) {
                        if (1 == tempFlag) {
                            if (daily.isTempRising) {
                                val itemBean = RainWeatherBean()
                                itemBean.time = daily.timeMillis
                                itemBean.conditionId = daily.conditionIdDay
                                itemBean.weatherCond = daily.conditionText
                                itemBean.temp = daily.formatTemperatureRange()
                                items.add(itemBean)
                            }
                        } else if (-1 == tempFlag) {
                            if (daily.isTempFalling) {
                                val itemBean = RainWeatherBean()
                                itemBean.time = daily.timeMillis
                                itemBean.conditionId = daily.conditionIdDay
                                itemBean.weatherCond = daily.conditionText
                                itemBean.temp = daily.formatTemperatureRange()
                                items.add(itemBean)
                            }
                        }
                    }
                }
            }
        }

        // Replaces the whole list and redraws every row.
        adapter?.items = items
        adapter?.notifyDataSetChanged()
    }

    override fun getStatusBarTargetView(): View {
        return binding.rainWeatherStatusView
    }

    override fun createBinding(inflater: LayoutInflater): ActivityTempTrendBinding {
        return ActivityTempTrendBinding.inflate(inflater)
    }

    /**
     * Debounced back button. It ignores a null view, and any Throwable raised while closing the
     * screen is logged instead of propagating.
     */
    class SafeBackClickListener: DebouncedClickListener() {
        override fun onDebouncedClick(view: View?) {
            if (view != null) {
                try {
                    ActivityNavigator.finishActivity(TempTrendActivity::class.java)
                } catch (e: Throwable) {
                    AppLog.logThrowable("Utils.runSafety", e)
                }
            }
        }
    }
}
