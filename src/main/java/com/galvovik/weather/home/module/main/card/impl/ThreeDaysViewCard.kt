/*
 * Fills a weather card with two summary rows, for today and tomorrow, and with a horizontally
 * scrolling hourly trend strip. onCardShown reads today's and tomorrow's daily weather from
 * mViewCardControl and fills icon, condition, temperature range and an AQI badge for each, hiding
 * the whole card when either day is absent. refreshHourly takes up to 24 hourly entries starting
 * at the current hour, overwrites the current hour with live conditions, and rebuilds the strip's
 * trend points, adding sunrise and sunset markers. The two entry points are independent, so each
 * must be called whenever the weather data changes.
 */
package com.galvovik.weather.home.module.main.card.impl

import com.galvovik.weather.module.weather.objects.weather.DailyWeather.Companion.formatTemperatureRange
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.binding2.ThreeDaysViewBinding
import app.weather.cardlisteners.ThreeDaysFifteenOpenAltListener
import app.weather.cardlisteners.ThreeDaysFifteenOpenListener
import app.font.AppFonts
import app.log.AppLog
import app.core.DataManager as StatisticsManager

import util.ResourceUtils

import numbers.NumberParser

import app.network.WeatherWidgetUtils

import com.baidu.mobstat.StatService
import com.galvovik.weather.R
import com.galvovik.weather.common.widget.ScrollableView
import com.galvovik.weather.home.module.main.card.BasicViewCard
import com.galvovik.weather.home.module.main.widget.TwentyFourHourView
import com.galvovik.weather.module.weather.objects.weather.HourWeather
import com.galvovik.weather.module.weather.objects.weather.WeatherObject
import com.umeng.analytics.MobclickAgent

import date.DateUtils

import java.util.Calendar
import java.util.Locale

/**
 * Looks up a child by id and throws with the resource name when it is missing, so a layout that
 * lacks an expected view fails while the card is being built rather than later on first use.
 */
private fun <T : View> View.requireChildView(id: Int): T =
    findViewById(id) ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

class ThreeDaysViewCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    BasicViewCard(context, attrs, defStyle) {

    private val binding: ThreeDaysViewBinding
    // Holds the last list built by refreshHourly; only refreshHourly writes it.
    private var hourWeathers: List<HourWeather?>? = null

    init {
        // Inflated with attachToRoot false and then added explicitly, so rootView is the layout's
        // own root and can be cast to ConstraintLayout below.
        val rootView = LayoutInflater.from(context).inflate(R.layout.wan_weather_three_days_view, this, false)
        addView(rootView)
        // The binding's constructor takes its views by position, so these lookups must stay in the
        // constructor's parameter order.
        binding = ThreeDaysViewBinding(
            rootView as ConstraintLayout,
            rootView.requireChildView<TwentyFourHourView>(R.id.view_24_hour),
            rootView.requireChildView<LinearLayout>(R.id.container_today),
            rootView.requireChildView<TextView>(R.id.tv_today_aqi),
            rootView.requireChildView<TextView>(R.id.tv_today_condition),
            rootView.requireChildView<ConstraintLayout>(R.id.tv_today_weather_detail),
            rootView.requireChildView<ImageView>(R.id.tv_today_condition_icon),
            rootView.requireChildView<TextView>(R.id.tv_today_summary),
            rootView.requireChildView<TextView>(R.id.tv_today_temperature),
            rootView.requireChildView<TextView>(R.id.tv_tomorrow_title),
            rootView.requireChildView<TextView>(R.id.tv_tomorrow_aqi),
            rootView.requireChildView<ConstraintLayout>(R.id.tv_tomorrow_weather_detail),
            rootView.requireChildView<ImageView>(R.id.tv_tomorrow_condition_icon),
            rootView.requireChildView<TextView>(R.id.tv_tomorrow_summary),
            rootView.requireChildView<TextView>(R.id.tv_tomorrow_temperature)
        )

        // 使用 AppFonts 获取字体
        val boldFont = AppFonts.cardTitleFont
        binding.todayTemperatureView.setTypeface(boldFont)
        binding.tomorrowTemperatureView.setTypeface(boldFont)
        binding.todayConditionView.setSelected(true)
        binding.tomorrowConditionView.setSelected(true)
        // Lets ScrollStatListener record user scrolls of the hourly strip.
        binding.hourlyView.setOnScrollListener(ScrollStatListener())
    }

    override fun getViewCardType(): Int {
        return 2
    }

    // Both days must be present for anything to be filled in; if either is null the card is set to
    // GONE and leaves the layout.
    override fun onCardShown() {
        val weatherData = mViewCardControl?.weatherData
        val todayWeather = weatherData?.todayWeather
        val tomorrowWeather = weatherData?.tomorrowWeather

        if (todayWeather != null && tomorrowWeather != null) {
            setVisibility(View.VISIBLE)
            // Today's icon follows the time of day, using the night condition id after dark, while
            // tomorrow's icon below always uses the day id.
            val isDay = DateUtils.isDayTime()
            var weatherIconRes = WeatherWidgetUtils.buildWeatherIconName(
                if (isDay) todayWeather.conditionIdDay else todayWeather.conditionIdNight,
                false,
                false,
                isDay
            )
            binding.todayIconView.setImageResource(weatherIconRes)
            binding.todayConditionView.setText(todayWeather.conditionText)
            binding.todayTemperatureView.setText(
                todayWeather.formatTemperatureRange(separator = "/")
            )
            // A missing or unparseable AQI falls back to -1, which hides the badge; INVISIBLE
            // rather than GONE keeps its space so the row does not shift.
            val todayAQI = NumberParser.parseInt(todayWeather.aqi, -1)
            if (todayAQI < 0) {
                binding.todayAqiView.setVisibility(View.INVISIBLE)
            } else {
                binding.todayAqiView.setVisibility(View.VISIBLE)
                binding.todayAqiView.setText(ResourceUtils.getAqiText(todayAQI, true))
                binding.todayAqiView.setBackgroundResource(
                    ResourceUtils.getAqiBackground(
                        when {
                            // Buckets the AQI into badge background levels 1 to 6 at 50, 100, 150,
                            // 200 and 300; for example 120 gives level 3 and 301 gives level 6.
                            todayAQI <= 50 -> 1
                            todayAQI <= 100 -> 2
                            todayAQI <= 150 -> 3
                            todayAQI <= 200 -> 4
                            todayAQI <= 300 -> 5
                            else -> 6
                        }
                    )
                )
            }
            // The listener receives today's daily object, so a tap opens details for that day.
            binding.todayLayout.setOnClickListener(ThreeDaysFifteenOpenListener(this, todayWeather))

            // The trailing true forces the day form of the icon no matter what time it is now.
            weatherIconRes = WeatherWidgetUtils.buildWeatherIconName(tomorrowWeather.conditionIdDay, false, false, true)
            binding.tomorrowIconView.setImageResource(weatherIconRes)
            binding.tomorrowConditionView.setText(tomorrowWeather.conditionText)
            binding.tomorrowTemperatureView.setText(
                tomorrowWeather.formatTemperatureRange(separator = "/")
            )
            val tomorrowAQI = NumberParser.parseInt(tomorrowWeather.aqi, -1)
            if (tomorrowAQI < 0) {
                binding.tomorrowAqiView.setVisibility(View.INVISIBLE)
            } else {
                binding.tomorrowAqiView.setVisibility(View.VISIBLE)
                binding.tomorrowAqiView.setText(ResourceUtils.getAqiText(tomorrowAQI, true))
                binding.tomorrowAqiView.setBackgroundResource(
                    ResourceUtils.getAqiBackground(
                        when {
                            tomorrowAQI <= 50 -> 1
                            tomorrowAQI <= 100 -> 2
                            tomorrowAQI <= 150 -> 3
                            tomorrowAQI <= 200 -> 4
                            tomorrowAQI <= 300 -> 5
                            else -> 6
                        }
                    )
                )
            }
            binding.tomorrowLayout.setOnClickListener(ThreeDaysFifteenOpenAltListener(this, tomorrowWeather))
        } else {
            setVisibility(View.GONE)
        }
    }

    // Not called from onCardShown; the caller must invoke it separately after new weather data
    // arrives, otherwise the strip keeps its old points.
    fun refreshHourly() {
        hourWeathers = getChosenHourWeather(mViewCardControl?.weatherData)

        // 设置24小时天气数据到温度趋势视图
        setupBannerTemperatureTrendView(hourWeathers)
    }

    /**
     * 从当前小时起选取最多24小时的数据，当前小时使用实况数据
     */
    private fun getChosenHourWeather(weatherData: WeatherObject?): List<HourWeather>? {
        if (weatherData == null) return null
        val hourlyWeathers = weatherData.hourly ?: return null
        val conditions = weatherData.conditions
        val chosen = ArrayList<HourWeather>()
        val currentTimeMillis = System.currentTimeMillis()
        var index = 0
        // Walks the list in order and stops after 24 kept entries or at its end, so entries that
        // lie more than 24 kept slots away are never examined.
        while (chosen.size < 24 && index < hourlyWeathers.size) {
            val weather = hourlyWeathers[index]
            val diff = DateUtils.hoursBetween(currentTimeMillis, weather.timeMillis)
            // A negative difference from DateUtils.hoursBetween means the hour is already past, so
            // it is skipped; 0 marks the current hour, which is the only one patched with live
            // conditions.
            if (diff >= 0L) {
                if (diff == 0L && conditions != null) {
                    weather.conditionId = conditions.conditionId
                    weather.condition = conditions.condition
                    weather.temperature = conditions.temperature
                    weather.windDirection = conditions.windDirection
                    weather.windLevel = conditions.windLevel
                    weather.humidity = conditions.humidity
                    // The current AQI is copied only when the air-quality block supplies one;
                    // otherwise the hourly forecast value stays.
                    val aqi = weatherData.airQuality?.base?.aqi
                    if (aqi != null) {
                        weather.aqi = aqi
                    }
                }
                chosen.add(weather)
            }
            index++
        }
        return chosen
    }

    /**
     * 设置24小时温度趋势视图
     * 使用传入的 hourWeathers 数据，并标记日出日落数据点
     */
    private fun setupBannerTemperatureTrendView(hourWeathers: List<HourWeather?>?) {
        val todayWeather = mViewCardControl?.weatherData?.todayWeather
        val sunriseMillis = todayWeather?.sunriseMillis
        val sunsetMillis = todayWeather?.sunsetMillis

        // Returns before the strip is cleared, so null or empty input leaves the previous points
        // on screen.
        if (hourWeathers == null || hourWeathers.isEmpty()) return

        // 定义日出日落的数据
        var sunriseHour = Int.MAX_VALUE
        var sunsetHour = Int.MAX_VALUE
        var sunriseTimeStr: String? = null
        var sunsetTimeStr: String? = null

        if (sunriseMillis != null) {
            val calendar = Calendar.getInstance()
            calendar.setTimeInMillis(sunriseMillis)
            sunriseHour = calendar.get(Calendar.HOUR_OF_DAY)
            sunriseTimeStr = DateUtils.format(sunriseMillis, "HH:mm")
        }

        if (sunsetMillis != null) {
            val calendar = Calendar.getInstance()
            calendar.setTimeInMillis(sunsetMillis)
            sunsetHour = calendar.get(Calendar.HOUR_OF_DAY)
            sunsetTimeStr = DateUtils.format(sunsetMillis, "HH:mm")
        }

        // Clears first so that repeated refreshes replace the points instead of appending to them.
        binding.hourlyView.points.clear()

        // Each flag ensures at most one sunrise and one sunset marker, attached after the first
        // point whose hour matches.
        var isSunrisePointAdded = false
        var isSunsetPointAdded = false

        for (hourlyWeather in hourWeathers) {
            if (hourlyWeather == null) {
                continue
            }
            val point = TwentyFourHourView.TrendPoint()
            val timeMillis = hourlyWeather.timeMillis
            val instance = Calendar.getInstance()
            instance.setTimeInMillis(timeMillis)
            val hourInt = instance[Calendar.HOUR_OF_DAY]
            instance[Calendar.MINUTE]
            // Unparseable temperatures are shown as 0°.
            val defaultTempInt: Int = NumberParser.parseInt(hourlyWeather.temperature, 0)
            // value carries the hour of day, and the sunrise and sunset checks below compare
            // against it.
            point.value = hourInt

            // An entry that falls in the same calendar hour as now is labelled with the "now"
            // text.
            val calendar3 = Calendar.getInstance()
            val nowYears = calendar3.get(Calendar.YEAR)
            val nowMonths = calendar3.get(Calendar.MONTH)
            val nowDays = calendar3.get(Calendar.DAY_OF_MONTH)
            val nowHours = calendar3.get(Calendar.HOUR_OF_DAY)
            calendar3.setTimeInMillis(timeMillis)
            if (nowYears == calendar3.get(Calendar.YEAR) && nowMonths == calendar3.get(Calendar.MONTH) && nowDays == calendar3.get(
                    Calendar.DAY_OF_MONTH
                ) && nowHours == calendar3.get(Calendar.HOUR_OF_DAY)
            ) {
                point.label = "现在"
            } else {
                // The midnight entry of the next day is labelled with the "tomorrow" text; any
                // other entry gets its hour, so 9 becomes "09:00".
                val tempCal = Calendar.getInstance()
                tempCal.add(Calendar.DAY_OF_MONTH, 1)
                val tomorrowYears = tempCal.get(Calendar.YEAR)
                val tomorrowMonths = tempCal.get(Calendar.MONTH)
                val tomorrowDays = tempCal.get(Calendar.DAY_OF_MONTH)

                tempCal.setTimeInMillis(timeMillis)
                if (tomorrowYears == tempCal.get(Calendar.YEAR) && tomorrowMonths == tempCal.get(Calendar.MONTH) && tomorrowDays == tempCal.get(
                        Calendar.DAY_OF_MONTH
                    ) && tempCal.get(Calendar.HOUR_OF_DAY) == 0
                ) {
                    point.label = "明天"
                } else {
                    point.label = String.format(Locale.getDefault(), "%02d:00", hourInt)
                }
            }

            // Hours 6 to 18 inclusive count as day for the icon, so the 18:00 point shows a day
            // icon and the 19:00 point a night icon.
            val isDay = hourInt in 6..18
            point.icon = ResourceUtils.getDrawable(
                WeatherWidgetUtils.buildWeatherIconName(
                    hourlyWeather.conditionId,
                    false,
                    false,
                    isDay
                )
            )
            point.subText = "${defaultTempInt}°" // 温度文本

            // 日出日落所在小时的数据点先于对应的标记点加入
            if (point.value == sunriseHour || point.value == sunsetHour) {
                this.binding.hourlyView.addPoint(point)
            } else {
                this.binding.hourlyView.addPoint(point)
            }

            // 检查是否需要添加日出点
            if (!isSunrisePointAdded && point.value == sunriseHour) {
                val sunrisePoint = TwentyFourHourView.TrendPoint()
                sunrisePoint.label = sunriseTimeStr
                sunrisePoint.icon = ResourceUtils.getDrawable(R.mipmap.icon_trend_sun_rise)
                sunrisePoint.subText = "日出"
                sunrisePoint.visible = false
                this.binding.hourlyView.addPoint(sunrisePoint)
                isSunrisePointAdded = true
            }

            // 检查是否需要添加日落点
            if (!isSunsetPointAdded && point.value == sunsetHour) {
                val sunsetPoint = TwentyFourHourView.TrendPoint()
                sunsetPoint.label = sunsetTimeStr
                sunsetPoint.icon = ResourceUtils.getDrawable(R.mipmap.icon_trend_sun_settle)
                sunsetPoint.subText = "日落"
                sunsetPoint.visible = false
                this.binding.hourlyView.addPoint(sunsetPoint)
                isSunsetPointAdded = true
            }
        }

        // Scrolls back to the first point and redraws, since the point list was changed directly.
        binding.hourlyView.scrollTo(0, 0)
        binding.hourlyView.invalidate()
    }



    // Tracks a drag by state: on state 1 it stores the starting scrollX, and when state 0 follows
    // a 1 it sends the index_24_zh event to both analytics SDKs, but only if scrollX grew. For
    // example, starting at 0 and settling at 240 sends the event, while settling at 0 does not.
    class ScrollStatListener : ScrollableView.OnScrollListener {
        private var mScrollStartX = 0
        private var mScrollState = 0

        override fun onScrollStateChanged(view: ScrollableView, scrollState: Int) {
            when (scrollState) {
                0 -> {
                    if (this.mScrollState == 1) {
                        val distanceX = view!!.getScrollX() - this.mScrollStartX
                        if (distanceX > 0) {
                            // Any analytics failure is swallowed so that it cannot break
                            // scrolling.
                            try {
                                if (StatisticsManager.isDebug) {
                                    AppLog.debug("StatisticsManager", "onEvent->index_24_zh, sub=null")
                                }
                                val applicationContext = StatisticsManager.application.applicationContext
                                StatService.onEvent(applicationContext, "index_24_zh", null)
                                MobclickAgent.onEvent(applicationContext, "index_24_zh")
                            } catch (e: Throwable) {
                            }
                        }
                    }
                    // Resetting on every idle state means a second idle without a new drag start
                    // reports nothing.
                    this.mScrollStartX = 0
                    this.mScrollState = scrollState
                }

                1 -> {
                    this.mScrollState = scrollState
                    this.mScrollStartX = view!!.getScrollX()
                }
            }
        }
    }
}
