/*
 * A pager screen of per-day weather fragments for the selected city. initViews wires the title ad,
 * pager, tab strip and page listener, reads the optional selected time from the intent, and loads
 * the selected city and its cached weather; it goes back home if either is missing. onPageShown
 * turns that weather into up to 16 day slots, each holding a daily entry, the previous day and a
 * run of hourly entries. It then rebuilds the fragments, the tab titles and a "MM/dd" to position
 * map, and jumps to the page matching the selected time. Only the visible fragment's ad is
 * resumed, and all ads are destroyed on release.
 */
package com.galvovik.weather.home.module.fifteen

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.utils.CityCache
import city.CityPicker
import ui.click.DebouncedClickListener
import com.galvovik.weather.common.rxevent.OperatorRefreshNowEvent
import com.galvovik.weather.home.module.fifteen.bean.TabEntity
import com.galvovik.weather.module.weather.WeatherCacheManager
import com.galvovik.weather.module.weather.objects.weather.WeatherObject
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.Utils
import com.dordenia.database.core.model.DBMenuCity
import app.binding2.FifteenPageBinding
import date.DateUtils
import bus.CardManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import model.DaySlot
import navigation.ActivityNavigator
import weather.daily.DailyPagerAdapter
import prefs.AppPrefs
import app.network.WeatherWidgetUtils

class FifteenDaysActivity : KiiBaseActivity<FifteenPageBinding>(), CityPicker {

    companion object {
        private const val EXTRA_TIME = "extra_time_of_selected_position"
        /**
         * Adds the time extra only when it is positive, so a zero or negative time leaves the
         * screen on its default page.
         */
        fun start(context: Context?, selectedTime: Long) {
            if (context != null) {
                Utils.runSafety {
                    val intent = Intent(context, FifteenDaysActivity::class.java).apply {
                        if (selectedTime > 0) {
                            putExtra(EXTRA_TIME, selectedTime)
                        }
                    }
                    Utils.startActivity(context, intent)
                }
            }
        }
    }

    override var city: DBMenuCity? = null
    override var currentPosition: Int = 0
    var weather: WeatherObject? = null
    var pagerAdapter: DailyPagerAdapter? = null
    /**
     * Shared with pagerAdapter through setFragments and refilled in place by onPageShown. The page
     * listener and onReleaseResources iterate this same list.
     */
    val fragments = mutableListOf<FifteenDailyFragment>()
    /**
     * Maps a "MM/dd" date to its pager position and is used to turn selectedTime into a page.
     */
    val dateToPosition = HashMap<String, Int>()
    var selectedTime = -1L

    /**
     * Destroys the ad of every fragment built so far.
     */
    override fun onReleaseResources() {
        for (fragment in fragments) {
            fragment.destroyAdvertise()
        }
    }

    override fun createBinding(inflater: LayoutInflater): FifteenPageBinding {
        return FifteenPageBinding.inflate(inflater)
    }

    /**
     * Each OperatorRefreshNowEvent re-checks the preference and refreshes the title ad.
     */
    override fun initListeners() {
        CardManager.subscribe(this, OperatorRefreshNowEvent::class.java) {
            refreshTitleAd()
        }
    }

    override fun initViews() {
        binding.apply {
            titleLogo.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    if (v != null) {
                        Utils.runSafety {
                            ActivityNavigator.backToHome(FifteenDaysActivity::class.java)
                        }
                    }
                }
            })

            fifteenDaysTitleAdView.setAdConfig("fifteen", "hudong")
            pagerAdapter = DailyPagerAdapter(supportFragmentManager).also {
                it.setFragments(fragments)
            }
            fifteenViewPager.setAdapter(pagerAdapter)
            fifteenTabLayout.setViewPager(fifteenViewPager)
            fifteenViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }
                // With three pages and position 1 selected, fragment 1 resumes its ad while
                // fragments 0 and 2 pause theirs.
                override fun onPageSelected(position: Int) {
                    currentPosition = position
                    for ((index, fragment) in fragments.withIndex()) {
                        if (index == currentPosition) {
                            fragment.resumeAdvertise()
                        } else {
                            fragment.pauseAdvertise()
                        }
                    }
                }
                override fun onPageScrollStateChanged(state: Int) { }
            })

            this@FifteenDaysActivity.selectedTime = intent?.getLongExtra(EXTRA_TIME, -1L) ?: -1L

            val city = CityCache.getSelectedCity()
            // Without a selected city the screen returns home and skips the rest of the setup.
            if (city == null) {
                ActivityNavigator.backToHome(FifteenDaysActivity::class.java)
                return
            }
            this@FifteenDaysActivity.city = city

            iconTxt.visibility = if (city.isLocated) View.VISIBLE else View.GONE
            // A located city with road info shows shortName, then a space, then the road.
            // Otherwise only shortName is shown.
            cityName.text = if (city.isLocated && !city.roadInfo.isNullOrEmpty()) {
                city.shortName + " " + city.roadInfo
            } else {
                "" + city.shortName
            }
            this@FifteenDaysActivity.weather = WeatherCacheManager.fetchWeather(this@FifteenDaysActivity.city?.cityId)
            // onPageShown reads this weather, so when nothing is cached the screen returns home.
            if (this@FifteenDaysActivity.weather == null) {
                ActivityNavigator.backToHome(FifteenDaysActivity::class.java)
            }
        }
    }

    override fun onPageShown() {
        // One slot per day: the day's weather, the day before it and up to 24 hourly entries
        val dailyList: List<DaySlot>? = weather?.takeIf { it.isValid }?.let {
            val calendar = Calendar.getInstance()
            val startTime = calendar.timeInMillis
            val currentHour = calendar.get(Calendar.HOUR_OF_DAY)
            // Sixteen fixed slots. Slots left unfilled keep a null daily and are skipped when
            // fragments and tabs are built.
            val slotList = Array(16) { DaySlot() }
            Utils.runSafety {
                var index = 0
                // Daily entries are taken in order, and only when their day offset from now is
                // between -1 and 15. index advances only on accepted entries, so the filled slots
                // run contiguously from 0.
                it.daily?.forEach { dayObj ->
                    val slotDay = DateUtils.daysBetween(startTime, dayObj.timeMillis).toInt()
                    if (slotDay >= -1 && slotDay < 16 && index < 16) {
                        slotList[index].daily = dayObj
                        // If the list starts with yesterday, slot 0 gets yesterdayWeather as its
                        // previous day, and slot 1 (today) gets slot 0's daily.
                        if (slotDay == -1) {
                            slotList[index].prevDaily = it.yesterdayWeather
                        } else if (index > 0 && index < 16) {
                            slotList[index].prevDaily = slotList[index - 1].daily
                        }
                        index++
                    }
                }
            }
            Utils.runSafety {
                val hourlyList = it.hourly
                var index = 0
                var slotIndex = 0
                // Each outer pass takes the hour at index, finds the slot for that hour's day and
                // fills that slot with up to 24 consecutive hours starting there.
                if (hourlyList != null) while (index < hourlyList.size) {
                    val hourObj = hourlyList[index]
                    val slotDay = DateUtils.daysBetween(startTime, hourObj.calendar.timeInMillis).toInt()
                    // Slots whose day lies before this hour's day (such as yesterday) get no hours.
                    while (slotIndex < 16 && slotList[slotIndex].daily?.let { d -> DateUtils.daysBetween(startTime, d.timeMillis).toInt() < slotDay } == true) {
                        slotIndex++
                    }
                    // Hours with an offset outside -1 to 15, or left over after all 16 slots are
                    // used, are skipped one at a time by the else branch.
                    if (slotDay >= -1 && slotDay < 16 && slotIndex < 16) {
                        var hourSlot = slotList[slotIndex].hourly
                        if (hourSlot == null) {
                            hourSlot = arrayListOf()
                            slotList[slotIndex].hourly = hourSlot
                        }
                        // Hours after the first are added without checking their day, so a slot
                        // other than today simply takes the next 24 entries.
                        while (hourSlot.size < 24 && index < hourlyList.size) {
                            val hourObjItem = hourlyList[index]
                            index++
                            if (slotDay == 0) {
                                // Today starts at the current hour and is filled up with the following hours
                                val hourSlot2 = DateUtils.hoursBetween(startTime, hourObjItem.timeMillis)
                                if (hourSlot2 >= 0) {
                                    hourSlot.add(hourObjItem)
                                }
                                // Once an hour lies 23 - currentHour hours ahead, the slot is
                                // topped up to 24 from the following entries. At 20:00 the
                                // threshold is 3, so the hours 0 to 3 ahead are added plus 20
                                // more. Those extra entries are copied without advancing index, so
                                // the next slot starts from them again.
                                if (hourSlot2 >= (23 - currentHour)) {
                                    var itemIndex = index
                                    while (hourSlot.size < 24 && itemIndex < hourlyList.size) {
                                        hourSlot.add(hourlyList[itemIndex])
                                        itemIndex++
                                    }
                                    break
                                }
                            } else {
                                hourSlot.add(hourObjItem)
                            }
                        }
                        // Each pass fills one slot and moves on, so a slot that already holds 24
                        // hours still lets the loop advance.
                        slotIndex++
                    } else {
                        index++
                    }
                }
            }
            slotList.toList()
        }
        // Fragments are rebuilt only when the weather produced slots. withIndex gives each slot's
        // index, which equals its pager position because the filled slots are contiguous.
        if (!dailyList.isNullOrEmpty()) {
            fragments.clear()
            for ((index, fifteenCell) in dailyList.withIndex()) {
                val daily = fifteenCell.daily ?: continue
                val dateMMdd = DateUtils.format(daily.getTimeMillis(), "MM/dd")
                fragments.add(FifteenDailyFragment().also {
                    it.mFifteenWeatherObject = fifteenCell
                    it.setPosition(index)
                    it.setFragCtrl(this)
                })
                if (!dateMMdd.isNullOrEmpty()) {
                    dateToPosition[dateMMdd] = index
                }
            }
            pagerAdapter?.setFragments(fragments)

            binding.apply {
                // Tabs follow the same filled slots in the same order as the fragments. Offsets
                // -1, 0, 1 and 2 get fixed words for yesterday, today, tomorrow and the day after,
                // and later days get a weekday name. The subtitle is the MM/dd date and the icon
                // comes from the day's condition id.
                fifteenTabLayout.setTabData(ArrayList<TabEntity>().also { tabData ->
                    if (dailyList.isNotEmpty()) {
                        for (entity in dailyList) {
                            val calendar = entity.daily?.calendar ?: continue
                            val weatherId = entity.daily?.conditionIdDay
                            val day = calendar.get(Calendar.DAY_OF_WEEK)
                            val pos = DateUtils.daysBetween(System.currentTimeMillis(), calendar.timeInMillis)
                            val mmdd = SimpleDateFormat("MM/dd", Locale.getDefault()).format(calendar.time)
                            val tabEntity = TabEntity()
                            val txtTitle: String = when (pos) {
                                -1L -> {
                                    "昨天"
                                }

                                0L -> {
                                    "今天"
                                }

                                1L -> {
                                    "明天"
                                }

                                2L -> {
                                    "后天"
                                }

                                else -> {
                                    DateUtils.getWeekdayName(day, 2)
                                }
                            }
                            tabEntity.setTabTitle(txtTitle)
                            tabEntity.setTabSubTitle(mmdd)
                            tabEntity.iconRes = WeatherWidgetUtils.buildWeatherIconName(weatherId)
                            tabData.add(tabEntity)
                        }
                    }
                })
            }
        }
        // Moves the pager only when a positive selectedTime formats to a date present in
        // dateToPosition.
        postRunnable(Runnable {
            if (selectedTime > 0L) {
                val position = DateUtils.format(selectedTime, "MM/dd")?.let { dateToPosition[it] }
                if (position != null) {
                    binding.fifteenViewPager.currentItem = position
                }
            }
        })
        refreshTitleAd()
    }

    override fun getStatusBarTargetView(): View {
        return binding.fifteenDaysStatusView
    }

    /**
     * Shows the title ad only when the preference is on, and the preference defaults to false.
     * This runs on each page show and on each refresh event.
     */
    fun refreshTitleAd() {
        if (AppPrefs.getBoolean("enable_operation_fifteen_top_key", false)) {
            binding.fifteenDaysTitleAdView.showAd(null)
        }
    }
}
