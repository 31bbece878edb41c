/*
 * Shows a daily forecast card in two interchangeable forms, a scrollable temperature curve and a
 * foldable list, and stores the chosen form in AppPrefs. init inflates and binds the layout, wires
 * the mode switch, list adapter, fold toggle and click listeners, then posts the first updateData.
 * updateData reads the daily data from mViewCardControl and turns each day whose day difference
 * from now is -1 or more into a DayItem with computed high and low points. It then builds the past
 * and present-to-future paths on the curve and hands the same filtered days to the list adapter.
 * onCardShown re-reads the stored mode so the switch and the visible panel stay in step.
 */
package com.galvovik.weather.home.module.main.card.impl

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import numbers.NumberParser
import util.ResourceUtils
import app.network.WeatherWidgetUtils
import date.DateUtils
import app.font.AppFonts
import app.core.DataManager as StatisticsManager
import app.log.AppLog
import databinding.FifteenDayBinding
import app.home.list.DailyForecastAdapter
import prefs.AppPrefs
import ui.click.DebouncedClickListener
import ui.adapter.BaseRecyclerAdapter
import com.galvovik.weather.R
import com.galvovik.weather.common.widget.ScrollableView
import com.galvovik.weather.home.module.fifteen.FifteenDaysActivity
import com.galvovik.weather.home.module.main.card.BasicViewCard
import com.galvovik.weather.home.module.main.widget.DailyCurveView
import com.galvovik.weather.home.module.main.widget.FifteenSwitchView
import com.galvovik.weather.module.weather.objects.weather.DailyWeather
import com.baidu.mobstat.StatService
import com.umeng.analytics.MobclickAgent
import java.util.Calendar
import kotlin.math.max
import kotlin.math.min

class FifteenDayViewCard @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BasicViewCard(context, attrs, defStyleAttr) {
    private val binding: FifteenDayBinding
    var adapter: DailyForecastAdapter? = null

    /**
     * Fold state of the list; it starts folded, is flipped only by the toggle row, and reaches the
     * adapter through updateToggleView.
     */
    var expanded = false

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_fifteen_day_card, this, false)

        addView(view)

        binding = FifteenDayBinding.bind(view)

        AppFonts.cardTitleFont.apply { binding.txtTitle.typeface = this }

        // Tapping a curve column opens FifteenDaysActivity for that column's time; unlike a list
        // row, this path applies no date check.
        binding.dailyForecastDailyCurveView.setOnItemClickListener(FifteenDayItemClickListener(context))
        binding.dailyForecastDailyCurveView.setOnScrollListener(FifteenDayScrollListener())

        // Read once so the switch and the visible panel start from the same stored value.
        val listMode = fifteenListMode

        binding.viewFifteenSwitch.setCurrentMode(listMode)
        binding.viewFifteenSwitch.setOnModeChangedListener(object : FifteenSwitchView.OnModeChangedListener {
            override fun onModeChanged(newMode: Int) {
                // Persist before switching, so a later onCardShown re-reads the mode the user just
                // picked.
                fifteenListMode = newMode
                switchListMode(newMode)
            }
        })

        adapter = DailyForecastAdapter(context)
        binding.rvDailyForecast.layoutManager = LinearLayoutManager(context)
        binding.rvDailyForecast.adapter = adapter
        binding.rvDailyForecast.setHasFixedSize(true)
        binding.rvDailyForecast.isNestedScrollingEnabled = false

        adapter?.itemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val weather = adapter?.getItem(position)

                // A row opens the detail screen only when DateUtils.daysBetween from now to its
                // time is zero or more; rows counted as before now do nothing.
                weather?.takeIf { DateUtils.daysBetween(System.currentTimeMillis(), it.getTimeMillis()) >= 0 }
                        ?.let {
                            FifteenDaysActivity.start(context, it.getTimeMillis())
                        }
            }
        }

        // Applies the initial folded limit before any data has arrived.
        updateToggleView()

        binding.rlToggle.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                expanded = !expanded
                updateToggleView()
            }
        })

        switchListMode(listMode)

        // Queued on the view's message queue, so the first fill runs after init has finished
        // rather than inside it.
        post { updateData() }
    }

    override fun getViewCardType(): Int {
        return 5
    }

    /**
     * Any non-zero stored value reads back as 1 and a missing key as 0; for example, a stored 2
     * yields mode 1. The setter is private and writes the raw value it is given.
     */
    private var fifteenListMode: Int
        get() = if (AppPrefs.instance.getInt("sp_fifteen_list_mode_key", 0) != 0) {
            1
        } else {
            0
        }
        private set(mode) {
            AppPrefs.instance.putInt("sp_fifteen_list_mode_key", mode)
        }

    /**
     * Re-applies the stored mode each time the card is shown, so both the switch and the visible
     * panel follow the preference.
     */
    override fun onCardShown() {
        val listMode = fifteenListMode

        binding.viewFifteenSwitch.setCurrentMode(listMode)
        switchListMode(listMode)
    }

    /**
     * With null or empty data the curve keeps its previous items and paths, and the list adapter
     * receives null items.
     */
    override fun updateData() {
        val dailyWeathers = mViewCardControl?.weatherData?.daily

        // 折线图
        val curve = binding.dailyForecastDailyCurveView

        dailyWeathers?.takeIf {
            it.isNotEmpty()
        }?.let {
            val currentCal = Calendar.getInstance()
            curve.items.clear()

            var dayDiff: Long
            var calendar: Calendar
            var maxHighTemp = Int.MIN_VALUE
            var minLowTemp = Int.MAX_VALUE
            // Index in curve.items of the day with difference 0. It stays -1 when no such day
            // exists, and then every point lands in the now/future lists.
            var curveIndex = -1

            for (dailyWeather in it) {
                calendar = dailyWeather.calendar

                dayDiff = DateUtils.daysBetween(currentCal, calendar)

                // Days with a difference of -1 or more are kept, so the curve starts at most one
                // day back.
                if (dayDiff >= -1) {
                    val dayItem = curve.DayItem()

                    dayItem.time = calendar.timeInMillis
                    dayItem.past = dayDiff < 0

                    dayItem.dayLabel = when {
                        dayDiff == -1L -> "昨天"
                        dayDiff == 0L -> {
                            curveIndex = curve.items.size
                            "今天"
                        }
                        dayDiff == 1L -> "明天"
                        else -> DateUtils.getWeekdayName(calendar[Calendar.DAY_OF_WEEK], 2)
                    }

                    dayItem.nightLabel = DateUtils.format(calendar.timeInMillis, "MM-dd")
                    // Only the entry on the same calendar day as now is marked selected.
                    dayItem.selected = DateUtils.isSameDay(calendar, currentCal)

                    dayItem.dayIcon = ResourceUtils.getDrawable(
                            WeatherWidgetUtils.buildWeatherIconName(dailyWeather.conditionIdDay)
                    )

                    dayItem.nightIcon = ResourceUtils.getDrawable(
                            WeatherWidgetUtils.buildWeatherIconName(
                                    dailyWeather.conditionIdNight, isDay = false
                            )
                    )

                    dayItem.dayText = dailyWeather.conditionDay
                    dayItem.nightText = dailyWeather.conditionNight

                    dayItem.highTemp = NumberParser.parseInt(dailyWeather.tempDay)
                    dayItem.lowTemp = NumberParser.parseInt(dailyWeather.tempNight)

                    val aqi = NumberParser.parseInt(dailyWeather.aqi)
                    val aqiText = ResourceUtils.getAqiText(aqi, true)

                    dayItem.badgeText = aqiText
                    dayItem.badgeColor = ResourceUtils.getAqiColor(aqi)

                    // Running extremes across the kept days set the vertical scale below.
                    maxHighTemp = max(maxHighTemp, dayItem.highTemp)
                    minLowTemp = min(minLowTemp, dayItem.lowTemp)

                    // The precipText and timeText slots carry the day's wind direction and wind
                    // level description.
                    dayItem.precipText = dailyWeather.windDirDay
                    dayItem.timeText = dailyWeather.windLevelDayDesc

                    curve.items.add(dayItem)
                }
            }

            // Baseline for scaling: the lowest low when the spread is at least 5 degrees,
            // otherwise 5 below the highest high. For highs up to 30 and lows down to 22, the
            // spread is 8, the baseline is 22 and maxTempDiff is 8. For 25 and 23, the spread is
            // 2, the baseline is 20 and maxTempDiff is 5.
            val maxScale = if (maxHighTemp - minLowTemp >= 5) {
                minLowTemp
            } else {
                maxHighTemp - 5
            }

            val maxTempDiff = maxHighTemp - maxScale

            var curveScale = 0.0f

            // Guards the division; with a scale of 0, every point's y equals tempAreaBottom.
            if (maxTempDiff > 0) {
                curveScale = curve.scrollRange.toFloat() / maxTempDiff.toFloat()
            }

            val curveItemHighPoints = arrayListOf<PointF>()
            val curveItemLowPoints = arrayListOf<PointF>()

            var point: PointF

            var curveItemCount = curve.items.size

            val curveHighPastPoints = arrayListOf<PointF>()
            val curveHighNowFuturePoints = arrayListOf<PointF>()
            val curveLowPastPoints = arrayListOf<PointF>()
            val curveLowNowFuturePoints = arrayListOf<PointF>()

            var temperature: Int

            var i = 0
            while (i < curveItemCount) {
                // --------- 最高温点 --------------

                temperature = curve.items[i].highTemp

                point = PointF()

                // Centre of column i. With paddingStart 10, columnWidth 60 and i 2, x is 10 + 120
                // + 30 = 160.
                point.x = (curve.paddingStart.toFloat() + i.toFloat() * curve.columnWidth.toFloat() + curve.columnWidth.toFloat() / 2)

                // The hottest temperature sits at tempAreaBottom and each degree below it moves
                // down by curveScale. With a scrollRange of 200 and a maxTempDiff of 8, the scale
                // is 25, so 26 under a maximum of 30 gives y = 100 + tempAreaBottom.
                point.y = ((maxHighTemp - temperature).toFloat() * curveScale + curve.tempAreaBottom.toFloat())

                // The point at curveIndex goes into both lists, so the past segment and the
                // now/future segment share it.
                if (i <= curveIndex) {
                    curveHighPastPoints.add(point)
                }

                if (i >= curveIndex) {
                    curveHighNowFuturePoints.add(point)
                }

                curve.items[i].highPoint = point

                // --------- 最低温点 --------------

                temperature = curve.items[i].lowTemp

                point = PointF()

                point.x = (curve.paddingStart.toFloat() + i.toFloat() * curve.columnWidth.toFloat() + curve.columnWidth.toFloat() / 2)

                point.y = ((maxHighTemp - temperature).toFloat() * curveScale + curve.tempAreaBottom.toFloat())

                if (i <= curveIndex) {
                    curveLowPastPoints.add(point)
                }

                if (i >= curveIndex) {
                    curveLowNowFuturePoints.add(point)
                }

                curve.items[i].lowPoint = point

                i++
            }

            // ----------------- Curve Path -----------------------

            if (curveHighPastPoints.size <= 2) {
                // With two or fewer past points, the glow path comes from createCurvePath using
                // the first past point shifted right by pointRadius (null when there are no past
                // points), the second past point and the second now/future point.
                val highHeadPoint = curveHighPastPoints.getOrNull(0)

                curve.highCurveGlowPath =
                        WeatherWidgetUtils.createCurvePath(
                                if (highHeadPoint != null)
                                    PointF(highHeadPoint.x + curve.pointRadius.toFloat(), highHeadPoint.y)
                                else
                                    null,
                                curveHighPastPoints.getOrNull(1),
                                curveHighNowFuturePoints.getOrNull(1)
                        )
            } else {
                // Longer pasts are drawn through every past point.
                curve.highCurveGlowPath = WeatherWidgetUtils.createPathFromPoints(curveHighPastPoints)
            }

            if (curveLowPastPoints.size <= 2) {
                // Same choice as for the high curve, applied to the low points.
                val lowHeadPoint = curveLowPastPoints.getOrNull(0)

                curve.lowCurveGlowPath =
                        WeatherWidgetUtils.createCurvePath(
                                if (lowHeadPoint != null)
                                    PointF(lowHeadPoint.x + curve.pointRadius.toFloat(), lowHeadPoint.y)
                                else
                                    null,
                                curveLowPastPoints.getOrNull(1),
                                curveLowNowFuturePoints.getOrNull(1)
                        )
            } else {
                curve.lowCurveGlowPath = WeatherWidgetUtils.createPathFromPoints(curveLowPastPoints)
            }
            
            // The now/future paths begin at the point for the current day when one exists, the
            // same PointF that ends the past lists.
            curve.highCurvePath = WeatherWidgetUtils.createPathFromPoints(curveHighNowFuturePoints)
            
            curve.lowCurvePath = WeatherWidgetUtils.createPathFromPoints(curveLowNowFuturePoints)

            // --------- 重绘 ----------------

            curve.invalidate()
        }

        // 列表面板
        adapter?.let { adapter ->
            adapter.items =
                    dailyWeathers?.takeIf {
                        it.isNotEmpty()
                    }?.let {
                        // The list uses the same difference of -1 or more rule as the curve, so
                        // both panels show the same days.
                        val validDaily = arrayListOf<DailyWeather>()

                        val currentCal = Calendar.getInstance()
                        var calendar: Calendar

                        for (dailyWeather in it) {
                            calendar = dailyWeather.calendar

                            if (DateUtils.daysBetween(currentCal, calendar) >= -1) {
                                validDaily.add(dailyWeather)
                            }
                        }

                        validDaily
                    }

            adapter.notifyDataSetChanged()
        }
    }

    /**
     * The adapter receives -1 when expanded and 8 when folded. The label and arrow follow the same
     * flag, and the full notify lets the adapter re-apply the limit.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateToggleView() {
        adapter?.limit = if (expanded) {
            -1
        } else {
            8
        }

        if (expanded) {
            binding.txtToggle.setText(R.string.view_fifteen_fold)
            binding.ivFlag.setImageResource(R.mipmap.ic_up_arrow)
        } else {
            binding.txtToggle.setText(R.string.view_fifteen_unfold)
            binding.ivFlag.setImageResource(R.mipmap.ic_down_arrow)
        }

        adapter?.notifyDataSetChanged()
    }

    /**
     * Mode 0 shows the curve and hides the list; any other value shows the list instead.
     */
    fun switchListMode(mode: Int) {
        if (mode == 0) {
            binding.llFifteenList.visibility = View.GONE
            binding.dailyForecastDailyCurveView.visibility = View.VISIBLE
        } else {
            binding.llFifteenList.visibility = View.VISIBLE
            binding.dailyForecastDailyCurveView.visibility = View.GONE
        }
    }

    /**
     * Opens FifteenDaysActivity at the time reported by the tapped curve column.
     */
    class FifteenDayItemClickListener(private val context: Context) : DailyCurveView.OnItemClickListener {
        override fun onItemClick(index: Int, time: Long) {
            FifteenDaysActivity.start(context, time)
        }
    }

    /**
     * Reports the "index_15_zh" event to StatService and MobclickAgent when a scroll that began in
     * state 1 ends in state 0 further right than where it began. Each instance tracks only the
     * last state and the starting scrollX.
     */
    class FifteenDayScrollListener : ScrollableView.OnScrollListener {

        private var lastState: Int = 0
        private var scrollStartX: Int = 0

        override fun onScrollStateChanged(scrollable: ScrollableView, state: Int) {
            when (state) {
                0 -> {

                    // Fires only when state 1 was the previous state and scrollX has grown since
                    // then; any Throwable from logging or either analytics call is swallowed.
                    if (lastState == 1 && scrollable.getScrollX() - scrollStartX > 0) {
                        try {
                            if (StatisticsManager.isDebug) {
                                AppLog.debug("StatisticsManager", "onEvent->index_15_zh, sub=null")
                            }
                            val applicationContext = StatisticsManager.application.applicationContext
                            StatService.onEvent(applicationContext, "index_15_zh", null)
                            MobclickAgent.onEvent(applicationContext, "index_15_zh")
                        } catch (e: Throwable) {
                            // statistics failures are ignored
                        }
                    }

                    lastState = state
                    // Reset so the next gesture measures from its own state-1 position; states
                    // other than 0 and 1 leave this tracking unchanged.
                    scrollStartX = 0
                }
                1 -> {
                    lastState = state
                    scrollStartX = scrollable.getScrollX()
                }
            }
        }
    }

    companion object {
        const val DEFAULT_LIST_MODE = 0
    }
}
