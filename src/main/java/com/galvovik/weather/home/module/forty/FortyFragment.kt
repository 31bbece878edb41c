/*
 * Shows a forecast screen of about forty days for the city selected in CityCache. onVisibleToUser
 * registers a weather-cache listener for that city, then either renders cached weather or asks
 * WeatherCacheManager to refresh it; fresh results come back through the listener into
 * onRequestWeatherComplete. refreshAllView rebuilds the week pager first, then draws the header,
 * buttons, detail card, temperature and rain views and ads from the shown city, the weather
 * object, the selected day and a pending jump time, which the pager rebuild uses up. Ad visibility
 * is tracked per key in ViewVisibility maps when scrolling stops, and lunar data is requested
 * until one request succeeds, after which the week adapters are re-bound.
 */
package com.galvovik.weather.home.module.forty

import com.galvovik.weather.module.weather.objects.weather.DailyWeather.Companion.formatTemperatureRange
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.u_2
import app.reflect.AppHelpers
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager

import databinding.FortyFragmentBinding
import date.DateUtils
import numbers.NumberParser
import util.ResourceUtils
import app.forty.FortyWeekListAdapter
import app.forty.WeekOverviewAdapter
import app.home.callbacks.PageNavigator
import app.log.AppLog
import app.network.WeatherWidgetUtils
import app.scheduler.AndroidSchedulers as MainThreadScheduler
import io.reactivex.schedulers.Schedulers
import app.utils.CityCache
import app.utils.ViewVisibility
import app.lunar.ApiClient
import app.lunar.LunarInfoObserver
import app.lunar.LunarRepository
import prefs.AppPrefs
import bus.CardManager
import ui.click.DebouncedClickListener
import weather.callback.DrawDayItemCallback

import com.galvovik.weather.common.rxevent.LunarInfoRequestComplete
import com.galvovik.weather.common.rxevent.OperatorRefreshNowEvent
import com.galvovik.weather.common.widget.CustomScrollView
import com.galvovik.weather.home.HomeBaseFragment
import com.galvovik.weather.home.module.forty.objects.DrawDayItem
import com.galvovik.weather.home.module.forty.objects.DrawWeekItem
import com.galvovik.weather.home.module.forty.widget.FortyTempRainCardView
import com.galvovik.weather.home.module.main.widget.FortyForecastRainView
import com.galvovik.weather.home.module.main.widget.FortyForecastTempView
import com.galvovik.weather.module.weather.CityLocation
import com.galvovik.weather.module.weather.WeatherCacheManager
import com.galvovik.weather.module.weather.WeatherLoader
import com.galvovik.weather.module.weather.objects.weather.DailyWeather
import com.galvovik.weather.module.weather.objects.weather.LiveIndex
import com.galvovik.weather.module.weather.objects.weather.WeatherObject
import com.dordenia.common.utils.Utils
import com.dordenia.database.core.model.DBMenuCity

import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap

class FortyFragment : HomeBaseFragment<FortyFragmentBinding>() {

    private var mWeekHeadHeight = 0f
    private var mWeekIndicatorHeight = 0f
    private var mWeekViewHeight = 0f

    /**
     * The city now being drawn; onVisibleToUser compares it with the CityCache selection to decide
     * whether to drop the weather and re-register the listener.
     */
    private var mCurrentShowCity : DBMenuCity? = null
    /**
     * Weather for mCurrentShowCity, from the cache or the listener; a failed load leaves the
     * previous value in place.
     */
    private var mWeatherObject : WeatherObject? = null
    /**
     * Day whose details fill the date header and detail card; set by the pager's selection
     * callback and by refreshFortyViewPager, and cleared when the city id changes.
     */
    private var mCurrentSelected: DrawDayItem? = null

    /**
     * Runs whenever the scroll state leaves idle: it cancels any pending refresh on the left ad
     * before paging it at once, so a delayed refresh can't fire while the user scrolls.
     */
    private fun doLeftAdHideAction()
    {
        binding.leftAd.removeRefreshTask()
        binding.leftAd.doPagingNow()
    }

    /**
     * Runs when scrolling goes idle; it removes the old task before scheduling, so repeated idle
     * events leave only one refresh pending, with a delay argument of 2000.
     */
    private fun doLeftAdShowAction()
    {
        binding.leftAd.removeRefreshTask()
        binding.leftAd.scheduleRefreshTask(2 * 1000)
    }

    // 跳转位置支持
    private var mJumpToTime: Long = -1

    // 滚动事件
    private val mScrollChangeListener = NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->

    }

    /**
     * Registered with WeatherCacheManager only for the shown city's id; both outcomes go to
     * onRequestWeatherComplete, and a failure passes null so the last weather is kept.
     */
    private val mOnCityDataChangedListener = object : WeatherLoader.LoadListener{
        override fun onLoadFailed(cityId: String?, type: Int) {
            onRequestWeatherComplete(cityId, null)
        }

        override fun onLoadSuccess(cityId: String?, weather: WeatherObject?, type: Int) {
            onRequestWeatherComplete(cityId, weather)
        }

    }

    /**
     * Uses mChangeFragmentArgs when it is set and the fragment arguments otherwise. With a bundle,
     * it reads the jump time (-1 if absent), removes the key so it is used only once, and posts a
     * scroll to the top. With no bundle at all, it keeps the selected day's time so the next pager
     * rebuild can select it again.
     */
    private fun analyseCurrentPosition() {
        mChangeFragmentArgs = if (mChangeFragmentArgs != null) {
            mChangeFragmentArgs
        } else {
            arguments
        }

        // 是否有特殊参数要设置
        if(mChangeFragmentArgs != null && mChangeFragmentArgs != null) {
            mJumpToTime = mChangeFragmentArgs!!.getLong(EXTRA_SET_SHOW_POSITION_TIME, -1L)
            // A bundle that stays around without this key yields -1 next time;
            // refreshFortyViewPager then falls back to the selected day's time itself.
            mChangeFragmentArgs!!.remove(EXTRA_SET_SHOW_POSITION_TIME)

            // Posted so the scroll runs after the work of the current message, such as the layout
            // changes started in onVisibleToUser.
            postRunnable(Runnable{
                scrollToSpecificPosition(0)
            })
        }else{
            // Reached only when there is no bundle; an empty placeholder day or one without a
            // calendar is ignored.
            if(mCurrentSelected?.isEmpty() == false && mCurrentSelected!!.calendar != null){
                mJumpToTime = mCurrentSelected!!.calendar!!.timeInMillis
            }
        }
    }

    /**
     * True when nothing is shown yet, when the ids differ, or when the new city is a located one,
     * even with the same id. Example: shown id "A" and a selected non-located "A" give false,
     * while a located "A" gives true, so a located city always reloads.
     */
    private fun currentShowCityChanged(city: DBMenuCity): Boolean {
        return (mCurrentShowCity != null && !city.isLocated && mCurrentShowCity!!.cityId == city.cityId).not()
    }

    /**
     * Looks at ids only, so a located city with an unchanged id keeps the current selection even
     * though the weather is reset.
     */
    private fun currentShowCityIdChanged(city: DBMenuCity): Boolean {
        return mCurrentShowCity == null || mCurrentShowCity!!.cityId != city.cityId
    }

    /**
     * Index 0 is the middle ad slot and index 1 the bottom slot; the same strings key the
     * ViewVisibility maps and pick the preference in isAdEnable.
     */
    private val adNameKeys = arrayOf("detail_above24hours", "detail_bottom")
    /**
     * Called when scrolling stops, once per key; it relies on initAdVisibility having filled both
     * maps for the key. The first change in visibility only marks the key as shown, and an ad is
     * requested only when the slot comes back on screen after that. Example: cached false, shown
     * false, now visible → shown becomes true; after scrolling away cached becomes false; on
     * scrolling back (shown true, cached false, visible) the ad is requested.
     */
    private fun dealAdChangeWhenVisibleChanged(adName : String){
        if(adNameKeys.contains(adName) && isAdEnable(adName)){
            val isViewVisible = if(adName == adNameKeys[0]) ViewVisibility.isViewVisible(requireActivity(), binding.middleAd) else
                if(adName == adNameKeys[1]) ViewVisibility.isViewVisible(requireActivity(), binding.bottomAd) else false

            if(ViewVisibility.shownFlags[adName]!! && !ViewVisibility.cachedFlags[adName]!!){
                if(isViewVisible){
                    AppLog.debugTag("FortyFragment", "resume ad")
                    ViewVisibility.cachedFlags[adName] = isViewVisible
                    if(adName == adNameKeys[0]) binding.middleAd.requestAdvertise() else
                        if(adName == adNameKeys[1]) binding.bottomAd.requestAdvertise()
                }

            }else if(!ViewVisibility.shownFlags[adName]!! && ViewVisibility.cachedFlags[adName] != isViewVisible){
                AppLog.debugTag("FortyFragment", "visible change")
                ViewVisibility.shownFlags[adName] = true
            }

            // Storing the current visibility on every call is what lets the next call detect a
            // change.
            ViewVisibility.cachedFlags[adName] = isViewVisible
        }
    }

    /**
     * Maps a time to a day cell by counting days from the first day of the first week (or from the
     * week start of now when that day is missing), then using days / 7 as the page and days % 7 as
     * the slot. Example: 10 days after the first day gives page 1, slot 3. It returns null for an
     * empty list or a page outside the list.
     */
    private fun getSelectItemWithTime(millis: Long, listItems: List<DrawWeekItem>?): DrawDayItem? {
        if(listItems == null || listItems.isEmpty()) return null

        val firstWeek = listItems.getOrNull(0)
        val firstDay = firstWeek?.getFirstDay()
        val firstDate = if(firstWeek == null || firstDay == null || firstDay.calendar == null) DateUtils.weekStartOf(
                System.currentTimeMillis(), 2
            ) else firstDay.calendar!!
        val currentCalendar = Calendar.getInstance()
        currentCalendar.timeInMillis = millis

        val days = DateUtils.daysBetween(firstDate, currentCalendar).toInt()
        val pageIndex = (days / 7).toInt()
        var currentItem = if(pageIndex in 0 until listItems.size) {
            listItems.get(pageIndex).getDayAt((days % 7).toInt())
        } else {
            null
        }

        return currentItem
    }

    /**
     * Resets visibility tracking: it records whether each slot is on screen now and clears both
     * shown flags; onVisibleToUser posts it 50 ms later, after the first layout.
     */
    private fun initAdVisibility(){
        val isMiddleAdVisible = ViewVisibility.isViewVisible(requireActivity(), binding.middleAd)
        val isBottomAdVisible = ViewVisibility.isViewVisible(requireActivity(), binding.bottomAd)

        ViewVisibility.cachedFlags[adNameKeys[0]] = isMiddleAdVisible
        ViewVisibility.cachedFlags[adNameKeys[1]] = isBottomAdVisible

        ViewVisibility.shownFlags[adNameKeys[0]] = false
        ViewVisibility.shownFlags[adNameKeys[1]] = false
    }

    /**
     * Each known key has its own preference, which defaults to false; any other name counts as
     * disabled.
     */
    private fun isAdEnable(adName : String) : Boolean {
        if(adNameKeys.contains(adName).not()){
            return false
        }else{
            if(adName == adNameKeys[0]){
                return AppPrefs.getBoolean("enable_advertise_forty_middle_key", false)
            }else
            if(adName == adNameKeys[1]){
                return AppPrefs.getBoolean("enable_advertise_forty_bottom_key", false)
            }
        }

        return false
    }

    /**
     * Re-binds every week adapter so lunar data that arrived later is drawn; any throwable while
     * reading or notifying the adapters is swallowed.
     */
    fun notifyFortyViewPagerDataChanged() {
        try {
            val adapterArray: Array<FortyWeekListAdapter> = binding.pager.weekAdapters
            for (adapter in adapterArray) {
                adapter.notifyDataSetChanged()
            }
        } catch (ignore: Throwable) {
        }
    }

    /**
     * A result for any id other than the shown city's switches to the empty view instead of
     * drawing. A null result keeps the earlier weather, so a failed refresh still draws the older
     * data and shows the empty view only when there was none.
     */
    private fun onRequestWeatherComplete(cityId: String?, weather: WeatherObject?) {
        if(mCurrentShowCity?.cityId != cityId) {
            showEmptyView()
            return
        }

        mWeatherObject = weather ?: mWeatherObject

        if(mWeatherObject == null) {
            showEmptyView()
        } else {
            refreshAllView()
        }
    }

    /**
     * Does nothing before the fragment is added; it pauses only slots whose preference is on, the
     * same checks requestAdvertiseView makes.
     */
    private fun pauseAdvertise(){
        if(isAdded.not()) return

        if(AppPrefs.getBoolean("enable_advertise_forty_middle_key", false)){
            binding.middleAd.pauseAdvertise()
        }

        if(AppPrefs.getBoolean("enable_advertise_forty_bottom_key", false)){
            binding.bottomAd.pauseAdvertise()
        }

        if(AppPrefs.getBoolean("enable_advertise_forty_left_key", false)){
            binding.leftAd.pauseAdvertise()
        }
    }

    /**
     * Always unregisters first, so the fragment listens to at most one city through this call, and
     * a null city or a blank id leaves it with no registration.
     */
    private fun reRegisterWeatherDataChangedListener(city: DBMenuCity?) {
        WeatherCacheManager.removeListener(mOnCityDataChangedListener)

        if (city == null || city.cityId.isNullOrEmpty()) {
            return
        }
        WeatherCacheManager.addListener(city.cityId, mOnCityDataChangedListener)
    }

    /**
     * The pager rebuild comes first because it sets mCurrentSelected and the page, which the
     * indicator, date header and detail card read next.
     */
    private fun refreshAllView() {
        showContentView()
        refreshFortyViewPager()
        refreshFortyIndicatorView()
        refreshFortyIndicatorDateView()
        refreshFortyTempRainView()
        refreshFortyDetailCard()
        refreshFortyTempView()
        refreshFortyRainView()
        requestAdvertiseView()
    }

    /**
     * Hides the card when there is no selected day or the day has no daily weather. Otherwise it
     * fills the icon, condition and temperature range, then builds one list entry for each field
     * that is present, in a fixed order.
     */
    private fun refreshFortyDetailCard() {
        val views = binding.detailCard
        val dayItem = mCurrentSelected
        val dailyWeather = if (dayItem == null) null else dayItem.getDailyWeather()
        if (dailyWeather == null) {
            views.setVisibility(View.GONE)
            return
        }

        views.setVisibility(View.VISIBLE)

        val iconView = views.binding.iconView
        val iconName = WeatherWidgetUtils.buildWeatherIconName(dailyWeather.conditionIdDay, true)
        (iconView as ImageView).setImageResource(iconName)

        val titleView = views.binding.titleView
        (titleView as TextView).text = dailyWeather.conditionText

        val valueView = views.binding.valueView
        (valueView as TextView).text = dailyWeather.formatTemperatureRange("°")

        val listItems: MutableList<WeekOverviewAdapter.ListItem> = ArrayList()
        // AQI
        if (!dailyWeather.aqi.isNullOrEmpty()) {
            // The parsed AQI goes into both the title and iconColor, so the adapter gets the raw
            // number and picks the color from it.
            val aqi = NumberParser.parseInt(dailyWeather.aqi)
            val aqiItem = WeekOverviewAdapter.ListItem()
            aqiItem.title = aqi.toString()
            aqiItem.subtitle = "空气质量"
            aqiItem.iconColor = aqi
            listItems.add(aqiItem)
        }
        // 风力风向
        if (dailyWeather.windDirDay != null) {
            val windItem = WeekOverviewAdapter.ListItem()
            windItem.title = dailyWeather.windLevelDayDesc.toString()
            windItem.subtitle = dailyWeather.windDirDay
            listItems.add(windItem)
        }
        // 湿度
        val humidity = dailyWeather.humidity
        if (humidity != null) {
            val humidityTitle: String? = ResourceUtils.getString(2131689711)
            val humidityItem = WeekOverviewAdapter.ListItem()
            humidityItem.title = dailyWeather.humidity + "%"
            humidityItem.subtitle = humidityTitle ?: ""
            listItems.add(humidityItem)
        }
        val pressureText = dailyWeather.pressure
        if (pressureText != null) {
            val pressureTitle: String? = ResourceUtils.getString(2131689712)
            val pressure = NumberParser.parseDouble(pressureText)
            val pressureItem = WeekOverviewAdapter.ListItem()
            // The parsed value is divided by 100 and truncated; for example "101325" becomes "1013
            // hPa".
            pressureItem.title = StringBuilder().append((pressure / 100).toInt()).append(" hPa").toString()
            pressureItem.subtitle = pressureTitle ?: ""
            listItems.add(pressureItem)
        }
        val probabilityText = dailyWeather.rainProp
        if (probabilityText != null) {
            val probabilityTitle: String? = ResourceUtils.getString(2131689713)
            val probabilityItem = WeekOverviewAdapter.ListItem()
            probabilityItem.title = probabilityText + "%"
            probabilityItem.subtitle = probabilityTitle ?: ""
            listItems.add(probabilityItem)
        }
        // 生活指数中类型为 2 的一项
        val liveIndexList = dailyWeather.getLiveIndexData()
        var uvLiveIndex : LiveIndex? = null
        if (!liveIndexList.isNullOrEmpty()) {
            for (index in liveIndexList) {
                val typeNumber = NumberParser.parseInt(index.type)
                if (typeNumber == 2) {
                    uvLiveIndex = index
                    break
                }
            }
        }
        if (uvLiveIndex != null) {
            val uvTitle: String? = ResourceUtils.getString(2131689716)
            val uvItem = WeekOverviewAdapter.ListItem()
            uvItem.title = uvLiveIndex.status.toString()
            uvItem.subtitle = uvTitle ?: ""
            listItems.add(uvItem)
        }
        // 能见度
        if (dailyWeather.visibility != null) {
            val visibilityTitle: String? = ResourceUtils.getString(2131689717)
            val visibilityItem = WeekOverviewAdapter.ListItem()
            visibilityItem.title = "${dailyWeather.visibility} km"
            visibilityItem.subtitle = visibilityTitle ?: ""
            listItems.add(visibilityItem)
        }
        // With fewer than two entries the list is hidden, so a day with only an AQI value shows no
        // grid; if the card has no adapter, the items are not set.
        if (listItems.size <= 1) {
            views.binding.listView.visibility =View.GONE
        } else {
            views.binding.listView.visibility = View.VISIBLE
            views.adapter?.let { adapter ->
                adapter.items = listItems
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Uses the selected day's calendar, or now when nothing is selected. Calendar.MONTH starts at
     * zero, so month index 0 is shown as 1. The month number and the year suffix are put together
     * into one CharSequence for the header.
     */
    private fun refreshFortyIndicatorDateView() {
        val calendar = if(mCurrentSelected?.calendar != null)
            mCurrentSelected!!.calendar!!
        else
            Calendar.getInstance()
        val month = calendar.get(Calendar.MONTH) + 1
        val year = calendar.get(Calendar.YEAR)

        val main = u_2(7)
        main.d(month.toString(), Color.parseColor("#FFFFFF"), AppHelpers.spToPx(24f).toInt(), true, null)
        main.e("月 $year")
        val builder =  main.b as CharSequence
        binding.dateText.text = builder
    }

    /**
     * onPageSelected passes the new position, and other callers read the pager's current item.
     * Previous is enabled past page 0 and next before the last of pageShowCount pages, and each
     * button switches between two images to match. Example: 6 pages and page 0 → previous
     * disabled, next enabled.
     */
    private fun refreshFortyIndicatorView(toPosition : Int? = null) {
        val currentPage = toPosition ?: binding.pager.currentItem
        val hasNext = currentPage > 0
        val hasPrev = currentPage < binding.pager.pageShowCount - 1

        binding.prevButton.isEnabled = hasNext
        binding.prevButton.setImageResource(
            if (hasNext) 2131493005 else 2131493004)

        binding.nextButton.isEnabled = hasPrev
        binding.nextButton.setImageResource(
            if (hasPrev) 2131493007 else 2131493006)
    }

    /**
     * Joins daily and extra daily forecasts in that order and hides the view when both are missing
     * or empty.
     */
    private fun refreshFortyRainView() {
        val weather = mWeatherObject
        val weatherList = ArrayList<DailyWeather>()
        if (weather != null && weather.getDaily() != null) {
            weatherList.addAll(weather.getDaily()!!)
        }
        if (weather != null && weather.getDailyExtra() != null) {
            weatherList.addAll(weather.getDailyExtra()!!)
        }
        if (weatherList.isEmpty()) {
            binding.rainView.visibility = View.GONE
            return
        }

        binding.rainView.visibility = View.VISIBLE
        val views = binding.rainView
        val dailyTips = weather?.dailyTips
        val textView = views.binding.rainText as TextView
        var rainNote: CharSequence? = null
        try {
            val text = dailyTips?.dailyTipsRain?.rainMsg
            val replaces = dailyTips?.dailyTipsRain?.rainReplaces
            // With no message the note is null and the text view is cleared; with a message but no
            // replacements, the message is shown as it is.
            rainNote = if (text.isNullOrEmpty()) {
                null
            } else if (replaces.isNullOrEmpty()) {
                SpannableStringBuilder(text)
            } else {
                val builder = SpannableStringBuilder(text)
                // A plain String copy gets the same replacements as the builder, so indexOf on it
                // returns positions that match the builder's current text.
                var rainText: String? = text
                for (replacer in replaces) {
                    // Each replacement fills the next placeholder (views.textFormat). Example:
                    // "aPbP" with placeholder "P" and replacements ["10","3"] becomes "a10bP" with
                    // spans on 1..3, then "a10b3" with spans on 4..5. Replacements left over after
                    // the placeholders run out are ignored.
                    val position = rainText?.indexOf(views.textFormat, 0, false) ?: -1
                    if (position != -1) {
                        val start = position
                        val end = position + views.textFormat.length
                        builder.replace(start, end, replacer)
                        // The inserted value gets three spans at once (23 dip, a fixed blue,
                        // bold), all covering exactly the replacement's length.
                        builder.setSpan(
                            AbsoluteSizeSpan(23, true),
                            start,
                            start + replacer.length,
                            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        builder.setSpan(
                            ForegroundColorSpan(Color.parseColor("#3ABEFF")), start, start + replacer.length,
                            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        builder.setSpan(
                            StyleSpan(Typeface.BOLD),
                            start,
                            start + replacer.length,
                            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        rainText = rainText?.replaceFirst(views.textFormat, replacer)
                    }
                }
                builder
            }
        } catch (ignore: Exception) {
        }
        // If building the spans threw, rainNote is still null here and the text is cleared.
        textView.text = rainNote
        // The view's reference time comes from the rain tip's frame time, or from now when there
        // is no tip.
        views.currentTime = dailyTips?.dailyTipsRain?.rainFrameTimeMillis ?: System.currentTimeMillis()
        binding.rainView.setFortyWeatherData(weatherList)
    }

    /**
     * Passes dailyTips straight to the card, even when the weather or its tips are null.
     */
    private fun refreshFortyTempRainView() {
        val weather = mWeatherObject
        binding.tempRainCard.setFortyWeatherData(weather?.dailyTips)
    }

    /**
     * Joins daily and extra daily forecasts like the rain view does, fills the note with the same
     * placeholder styling, then feeds the trend view and reads the high and low back from it.
     */
    private fun refreshFortyTempView() {
        val weather = mWeatherObject
        val dailyWeathers = ArrayList<DailyWeather>()
        if (weather != null && weather.getDaily() != null) {
            dailyWeathers.addAll(weather.getDaily()!!)
        }
        if (weather != null && weather.getDailyExtra() != null) {
            dailyWeathers.addAll(weather.getDailyExtra()!!)
        }
        if (dailyWeathers.isEmpty()) {
            binding.tempView.visibility = View.GONE
            return
        }

        binding.tempView.visibility = View.VISIBLE
        val views = binding.tempView
        val dailyTips = weather?.dailyTips
        val noteView = views.binding.tempNoteText
        var tempNote: CharSequence? = null
        try {
            val text = dailyTips?.dailyTipsTemp?.tempMsg
            val replaces =  dailyTips?.dailyTipsTemp?.tempReplaces
            if (text.isNullOrEmpty()) {
                tempNote = null
            } else if (replaces.isNullOrEmpty()) {
                tempNote = SpannableStringBuilder(text)
            } else {
                val builder = SpannableStringBuilder(text)
                var tempText: String? = text
                for (replacer in replaces) {
                    val position = tempText?.indexOf(views.textFormat, 0, false) ?: -1
                    if (position != -1) {
                        val start = position
                        val end : Int = position + views.textFormat.length
                        builder.replace(start, end, replacer)
                        builder.setSpan(
                            AbsoluteSizeSpan(23, true),
                            start,
                            start + replacer.length,
                            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        builder.setSpan(
                            ForegroundColorSpan(Color.parseColor("#3ABEFF")), start, start + replacer.length,
                            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        builder.setSpan(
                            StyleSpan(Typeface.BOLD),
                            start,
                            start + replacer.length,
                            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        tempText = tempText?.replaceFirst(views.textFormat, replacer)
                    }
                }
                tempNote = builder
            }
        } catch (ignore: Exception) {
        }

        // The note row is hidden both for a missing message and when building the spans failed.
        if (tempNote.isNullOrEmpty()) {
            noteView.visibility = View.GONE
        } else {
            noteView.visibility = View.VISIBLE
            noteView.text = tempNote
        }
        val infoView = views.binding.infoText
        infoView.text = dailyTips?.dailyTipsTemp?.highestLowestInfo?.infoMsg?: ""
        // Falls back to now when the tip has no frame time; the trend view gets this together with
        // the joined forecasts.
        val millis = dailyTips?.dailyTipsTemp?.tempFrameTimeMillis ?: System.currentTimeMillis()
        views.binding.trendView.setForecastData(dailyWeathers, millis)
        // High and low come from the trend view after setForecastData, so they depend on what it
        // drew, not on the raw list.
        val tempData = views.binding.trendView.getHighLowTemp()
        val high = tempData.first
        val low = tempData.second
        // For example, a high of 30 and a low of 20 give a middle label of 25.
        val avg = (high + low) / 2

        views.binding.highTempText.text ="$high°"
        views.binding.avgTempText.text = "$avg°"
        views.binding.lowTempText.text = "$low°"

        // Counts days from today onward marked as rising or falling; a day marked both counts only
        // as rising. Past days are skipped by checking for a negative day difference.
        val risingHigh = ArrayList<DailyWeather>()
        val droppingHigh = ArrayList<DailyWeather>()
        val weekCalendar = Calendar.getInstance()
        for (i in 0 until dailyWeathers.size) {
            val todayMillis = weekCalendar.timeInMillis
            val dailyMillis = dailyWeathers[i].timeMillis
            if (DateUtils.daysBetween(todayMillis, dailyMillis) < 0) {
                continue
            }
            if (dailyWeathers[i].hasCondition() && dailyWeathers[i].isTempRising()) {
                risingHigh.add(dailyWeathers[i])
            } else if (dailyWeathers[i].hasCondition() && dailyWeathers[i].isTempFalling()) {
                droppingHigh.add(dailyWeathers[i])
            }
        }
        // The tip shows only when the tips object agrees with a non-empty list, and rising is
        // checked first. Example: 3 rising days with isTempRising set shows "3天升温"; with only
        // isTempDropping set and no falling days, the tip stays hidden.
        if (risingHigh.isEmpty() && droppingHigh.isEmpty()) {
            views.binding.tipText.visibility = View.INVISIBLE
        } else if(dailyTips?.dailyTipsTemp == null) {
            views.binding.tipText.visibility = View.INVISIBLE
        } else {
            if(dailyTips.dailyTipsTemp!!.isTempRising && risingHigh.isNotEmpty()) {
                views.binding.tipText.visibility = View.VISIBLE
                views.binding.tipText.text = "${risingHigh.size}天升温"
            } else
            if(dailyTips.dailyTipsTemp!!.isTempDropping && droppingHigh.isNotEmpty()) {
                views.binding.tipText.visibility = View.VISIBLE
                views.binding.tipText.text = "${droppingHigh.size}天降温"
            } else {
                views.binding.tipText.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Walks day slots starting at the week start of now, while the slot is before the end of the
     * day 39 days from now and forecasts remain. Each slot gets either a real day item from the
     * matching forecast or a placeholder. It then pads the list to full weeks, splits it into
     * pages, and picks the selected day.
     */
    private fun refreshFortyViewPager() {
        if(mWeatherObject == null) return
        val weekListItems: MutableList<DrawWeekItem>?
        var currentSelectedDay: DrawDayItem? = null

        val dailyWeathers = ArrayList<DailyWeather>()
        if (mWeatherObject?.getDaily() != null && !mWeatherObject!!.getDaily().isNullOrEmpty()) {
            dailyWeathers.addAll(mWeatherObject!!.getDaily()!!)
        }
        if ((mWeatherObject?.getDailyExtra()) != null && !(mWeatherObject!!.getDailyExtra().isNullOrEmpty())) {
            dailyWeathers.addAll(mWeatherObject!!.getDailyExtra()!!)
        }

        val hourlyWeathers = mWeatherObject?.hourly
        if (dailyWeathers.isEmpty()) {
            val pair = Pair(null, null)
            weekListItems = pair.first
            currentSelectedDay = pair.second
        } else {
            val nowCalendar = DateUtils.toCalendar(System.currentTimeMillis())
            // firstCalendar is the moving slot date; it advances one day per slot that is filled.
            val firstCalendar = DateUtils.weekStartOf(nowCalendar.timeInMillis, 2)
            val nowMidNightCalendar = Calendar.getInstance()
            nowMidNightCalendar.timeInMillis = System.currentTimeMillis()
            nowMidNightCalendar.set(Calendar.HOUR_OF_DAY, 23)
            nowMidNightCalendar.set(Calendar.MINUTE, 59)
            nowMidNightCalendar.set(Calendar.SECOND, 59)
            nowMidNightCalendar.set(Calendar.MILLISECOND, 999)
            // The cut-off is 23:59:59.999 of today, plus 39 days.
            nowMidNightCalendar.add(Calendar.DAY_OF_YEAR, 39)

            val dayItems = ArrayList<DrawDayItem>()
            var drawIndex = 0
            // Stops at whichever comes first, the day cut-off or the end of the forecast list, so
            // a short list gives fewer weeks.
            while (firstCalendar.before(nowMidNightCalendar) && drawIndex < dailyWeathers.size) {
                val weatherItem = dailyWeathers.getOrNull(drawIndex)
                // A forecast with no condition turns this slot into a placeholder; in that branch
                // the forecast index moves on as well.
                if (weatherItem != null && weatherItem.hasCondition()) {
                    val dayDiff = DateUtils.daysBetween(firstCalendar, weatherItem.calendar).toInt()
                    when {
                        // A forecast dated before the current slot is skipped without using up the
                        // slot.
                        dayDiff < 0 -> {
                            drawIndex++
                            continue;
                        }
                        dayDiff == 0 -> {
                            // A matching forecast that is a day or more before now becomes a
                            // placeholder rather than a real cell. Example: slots start two days
                            // ago and forecasts start yesterday; slot −2 is a placeholder (dayDiff
                            // 1), slot −1 matches yesterday but is a placeholder, and today's slot
                            // gets the first real item.
                            if (DateUtils.daysBetween(weatherItem.getCalendar(), nowCalendar) >= 1) {
                                NumberParser.addDayItems(firstCalendar, 1, dayItems)
                                drawIndex++
                            } else {
                                val todayDayItem = DrawDayItem()
                                todayDayItem.setEmpty(false)
                                todayDayItem.setCalendar(weatherItem.calendar)
                                todayDayItem.setIconDrawable(
                                    ResourceUtils.getDrawable(
                                        WeatherWidgetUtils.buildWeatherIconName(
                                            weatherItem.conditionIdDay, false, false
                                        )
                                    )
                                )
                                todayDayItem.setDrawLowTemp("${weatherItem.tempNight}°")
                                todayDayItem.setDrawHighTemp("${weatherItem.tempDay}°")
                                todayDayItem.setDailyWeather(weatherItem)
                                todayDayItem.setHourlyWeathers(null)
                                // -1 means rain, 1 means snow, 0 means neither; rain wins when
                                // both flags are set.
                                todayDayItem.setRainSnowFlag(if (weatherItem.hasRain()) -1 else if (weatherItem.hasSnow()) 1 else 0)
                                // Takes a slice of 24 hourly entries for this day, counted from
                                // the first hourly entry's hour.
                                if (hourlyWeathers != null && hourlyWeathers.isNotEmpty()) {
                                    var startDiff = 0

                                    val startCalendar = weatherItem.calendar
                                    // 小时数据从第一条的时刻开始
                                    val hourCalendar = hourlyWeathers.first().calendar
                                    val diffHour = hourCalendar.get(Calendar.HOUR_OF_DAY)
                                    var daysDiff = DateUtils.daysBetween(hourCalendar, startCalendar).toInt()
                                    if (daysDiff >= 0) {
                                        // For the same day the slice starts at 0; later days skip
                                        // the first day's remaining hours plus 24 per day in
                                        // between. Example: hourly data starting at 15:00 and a
                                        // forecast for the next day give (1−1)*24 + 9 = 9, so
                                        // entries 9..32, clipped to the list size.
                                        startDiff = if (daysDiff == 0) 0 else (daysDiff - 1) * 24 + (24 - diffHour)
                                        if (startDiff < hourlyWeathers.size) {
                                            var endIndex = startDiff + 24
                                            endIndex = if (endIndex > hourlyWeathers.size) {
                                                hourlyWeathers.size
                                            } else {
                                                endIndex
                                            }
                                            todayDayItem.setHourlyWeathers(hourlyWeathers.subList(startDiff, endIndex))
                                        }
                                    }
                                }
                                // The first real day item, which is normally today, becomes the
                                // default selection.
                                if (currentSelectedDay == null) {
                                    currentSelectedDay = todayDayItem
                                }
                                dayItems.add(todayDayItem)
                                drawIndex++
                                firstCalendar.add(Calendar.DAY_OF_YEAR, 1)
                            }
                            continue;
                        }
                        else -> {
                            // The slot is before the forecast's date, so it gets a placeholder and
                            // the same forecast is checked against the next slot. Here only
                            // firstCalendar can move the loop on, so this relies on addDayItems
                            // advancing it.
                            NumberParser.addDayItems(firstCalendar, 1, dayItems)
                            continue;
                        }
                    }
                } else {
                    NumberParser.addDayItems(firstCalendar, 1, dayItems)
                    drawIndex++
                    continue;
                }
            }

            // 补齐一周七天
            val fillCount = dayItems.size % 7
            // Pads to a multiple of seven; for example 38 items leave 3, so 4 placeholders are
            // added to make 42, which is 6 pages.
            NumberParser.addDayItems(firstCalendar, if (fillCount > 0) 7 - fillCount else 0, dayItems)

            // 转换成一周的数组
            var start: Int
            var end: Int
            var i = 0
            weekListItems = ArrayList<DrawWeekItem>()
            val weekCount = dayItems.size / 7
            while (i < weekCount) {
                start = i * 7
                end = start + 7
                // Since dayItems.size is now a multiple of seven, every computed week fits and
                // this guard is not hit.
                if (start < 0 || end > dayItems.size) {
                    i++
                    continue;
                }
                val weekItem = DrawWeekItem()
                val item = dayItems.subList(start, end)
                        // Copies the seven items into the week's fixed array; slots past the
                        // list's end get null.
                        for (j in weekItem.getDrawDays().indices) {
                            weekItem.getDrawDays()[j] = item.getOrNull(j)
                        }
                weekListItems.add(weekItem)
                i++
            }
        }

        // Without a pending jump, the previous selection's time is reused, so a rebuild keeps the
        // same day selected when it still exists.
        if (mJumpToTime <= 0 && mCurrentSelected != null) {
            mJumpToTime = if (mCurrentSelected!!.getCalendar() != null) mCurrentSelected!!.getCalendar()!!.timeInMillis else -1
        }
        if (mJumpToTime > 0) {
            val jumpTime = mJumpToTime
            mCurrentSelected = getSelectItemWithTime(jumpTime, weekListItems)
            // When the time falls outside the new pages or on a missing cell, the default today
            // item is used; the jump time is then reset so it applies only once.
            mCurrentSelected = if (mCurrentSelected == null) currentSelectedDay else mCurrentSelected
            mJumpToTime = -1
        } else {
            mCurrentSelected = currentSelectedDay
        }
        // The pager gets the new pages and selection together, then scrolls to the page that holds
        // the selected day.
        binding.pager.setData(weekListItems, mCurrentSelected)
        binding.pager.scrollToItem(mCurrentSelected)
    }

    private fun refreshFortyWeatherTitleView() {
        val cityData = mCurrentShowCity

        if (cityData != null) {
            // A located city shows the location icon and its short name followed by the province;
            // other cities show only the short name.
            if (cityData.isLocated) {
                binding.cityIcon.visibility = View.VISIBLE
                binding.cityName.text = "${cityData.shortName?: ""} ${cityData.province?:""}"
            } else {
                binding.cityIcon.visibility = View.GONE
                binding.cityName.text = cityData.shortName ?: ""
            }
        }
    }

    private fun refreshOperatorView() {
        // The operator view is filled only while its preference is on; the null argument goes
        // straight to showAd.
        if (AppPrefs.getBoolean("enable_operation_forty_top_key", false)) {
            binding.operatorAdView.showAd(null);
        }
    }

    /**
     * Runs at the end of every full refresh and requests ads on each slot whose preference is on,
     * but only after the fragment is added.
     */
    private fun requestAdvertiseView(){
        if(isAdded.not()) return

        if(AppPrefs.getBoolean("enable_advertise_forty_middle_key", false)){
            binding.middleAd.requestAdvertise()
        }

        if(AppPrefs.getBoolean("enable_advertise_forty_bottom_key", false)){
            binding.bottomAd.requestAdvertise()
        }

        if(AppPrefs.getBoolean("enable_advertise_forty_left_key", false)){
            binding.leftAd.requestAdvertise()
        }
    }

    /**
     * Marks a request in flight; it is cleared in the callback, so a failed request can be retried
     * on the next visible call.
     */
    private var mRequestingLunarInfo = false
    /**
     * Once set, this flag blocks any further lunar requests for the life of the fragment.
     */
    private var mRequestingSuccess = false
    /**
     * Builds 45 dates in a row starting two days ago, each as year*10000 + month*100 + day (month
     * 3, day 7 adds 307), joined with '#', and sends them as the "dates" parameter. The result
     * callback re-binds the week adapters whether or not the request succeeded.
     */
    private fun requestLunarInformation() {
        if (mRequestingLunarInfo || mRequestingSuccess) {
            return
        }
        val todayCalendar = Calendar.getInstance()
        todayCalendar.add(Calendar.DAY_OF_YEAR, -2)
        mRequestingLunarInfo = true

        val start = todayCalendar.timeInMillis
        val callback = object : LunarRepository.Callback{
            override fun onResult(success: Boolean) {
                mRequestingLunarInfo = false

                if(success){
                    mRequestingSuccess = true
                }

                postRunnable(Runnable{
                    notifyFortyViewPagerDataChanged()
                })
            }
        }
        val lunar = ApiClient.Factory.get()
        val params = LinkedHashMap<String, String>()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = start
        val buffer = StringBuilder()
        // 从两天前开始，连续 45 天的 yyyyMMdd，用 # 分隔
        for (index in 0 until 45) {
            if (buffer.isNotEmpty()) {
                buffer.append("#")
            }
            val number = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH)
            buffer.append(number.toString())
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        params["dates"] = buffer.toString()

        // The request runs on the IO scheduler, and the observer's callback runs on the main
        // scheduler, where the flags are changed.
        lunar.fetchLunarInfo(params).subscribeOn(Schedulers.io())
            .observeOn(MainThreadScheduler.getMainScheduler())
            .subscribe(LunarInfoObserver(callback))
    }

    /**
     * Scrolls smoothly, either right away or after the given delay, to vertical offset dy.
     */
    private fun scrollToSpecificPosition(dy : Int, postDelayTime: Long = 0) {
        if(postDelayTime <= 0){
            binding.scrollView.smoothScrollTo(0, dy)
        }else{
            postRunnable(Runnable{
                binding.scrollView.smoothScrollTo(0, dy)
            }, postDelayTime)
        }
    }

    /**
     * Jumps to the top without animation; onVisibleToUser calls it before the posted rendering
     * runs.
     */
    private fun scrollToTopPosition(postDelayTime: Long = 0){
        if(postDelayTime <= 0){
            binding.scrollView.scrollTo(0, 0)
        }else{
            postRunnable(Runnable{
                binding.scrollView.scrollTo(0, 0)
            }, postDelayTime)
        }
    }

    /**
     * The three state methods each show one of loading, content and empty, and hide the other two.
     */
    private fun showContentView() {
        binding.loadingView.visibility = View.GONE
        binding.scrollView.visibility = View.VISIBLE
        binding.emptyLayout.root.visibility = View.GONE
    }

    private fun showEmptyView() {
        binding.loadingView.visibility = View.GONE
        binding.scrollView.visibility = View.GONE
        binding.emptyLayout.root.visibility = View.VISIBLE
    }

    private fun showLoadingView() {
        binding.loadingView.visibility = View.VISIBLE
        binding.scrollView.visibility = View.GONE
        binding.emptyLayout.root.visibility = View.GONE
    }

    /**
     * Only starts a refresh; the result comes later through mOnCityDataChangedListener, which must
     * already be registered for this city.
     */
    private fun startRequestWeatherData() {
        if (mCurrentShowCity == null) {
            showEmptyView()
            return
        }
        val mCurrentShowLocation = CityLocation(mCurrentShowCity!!)
        WeatherCacheManager.refreshWeather(mCurrentShowLocation)
    }

    /**
     * Called from the pager's selection callback; it redraws only the date header and detail card,
     * not the pages.
     */
    fun refreshViewWithSelected(selected : DrawDayItem?){
        mCurrentSelected = selected
        refreshFortyIndicatorDateView()
        refreshFortyDetailCard()
    }

    /**
     * Releases the three slots in order; a throwable from any of them is swallowed, and the slots
     * after it are not released.
     */
    fun destroyAdvertise(){
        try {
            binding.middleAd.release()
            binding.bottomAd.release()
            binding.leftAd.release()
        } catch (ignore: Throwable) {
        }
    }

    override fun provideStatusBarView(): View? {
        return binding.statusView
    }

    /**
     * The base class calls this on destroy; releasing the ads is the only cleanup here.
     */
    override fun doThingsWhenDestroy() {
        destroyAdvertise()
    }

    /**
     * Pausing follows the same enable preferences used when requesting.
     */
    override fun onHiddenToUser() {
        pauseAdvertise()
    }

    /**
     * Lunar completion events re-bind every week adapter; operator refresh events with type 0
     * redraw the operator view and log any throwable.
     */
    override fun onRegisterEvents() {
        // 农历信息请求完成后刷新周列表
        CardManager.subscribe(this, LunarInfoRequestComplete::class.java){
            for (adapter in binding.pager.weekAdapters) {
                adapter.notifyDataSetChanged()
            }
        }

        CardManager.subscribe(this, OperatorRefreshNowEvent::class.java) {
            val type = it?.type
            if (type == 0) {

                try {
                    refreshOperatorView()
                } catch (throwable: Throwable) {
                    AppLog.errorThrowable("Utils.runSafety", throwable)
                }
            }
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FortyFragmentBinding {
        return FortyFragmentBinding.inflate(inflater, container, attachToParent)
    }

    /**
     * Reads the three week dimensions, then wires the views. Pager selection goes to the detail
     * refresh, page changes to the buttons, and the previous and next buttons move the pager one
     * page, with next clamped to pageShowCount − 1. When scrolling stops, the left ad is scheduled
     * and the middle and bottom slots are checked for visibility.
     */
    override fun onViewInitialized(view: View) {
        mWeekViewHeight = ResourceUtils.getDimension(2131099818)
        mWeekHeadHeight = ResourceUtils.getDimension(2131099817)
        mWeekIndicatorHeight = ResourceUtils.getDimension(2131099816)

        binding.homeButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                val activity = context
                // The page is opened only when the host context implements PageNavigator;
                // otherwise the tap does nothing.
                if (activity is PageNavigator) {
                    activity.openPage("tab_home")
                }
            }
        })

        binding.operatorAdView.setAdConfig("forty", "hudong")
        binding.emptyLayout.retryButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                startRequestWeatherData()
            }
        })
        binding.pager.setSelectedListener(object : DrawDayItemCallback {
            override fun accept(item: DrawDayItem?) {
                refreshViewWithSelected(item)
            }
        })

        binding.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                refreshFortyIndicatorView(position)
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
        binding.prevButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                binding.pager.currentItem = binding.pager.currentItem - 1
            }
        })
        binding.nextButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                val position = binding.pager.currentItem + 1
                val count = binding.pager.pageShowCount
                binding.pager.currentItem = if (position >= count) count - 1 else position
            }
        })
        binding.indicator.setViewPager(binding.pager)
        binding.scrollView.setOnScrollChangeListener(mScrollChangeListener)
        // Any state other than idle counts as scrolling and pauses the left ad's paging.
        binding.scrollView.setScrollStateListener(object : CustomScrollView.ScrollStateListener {
            override fun onScrollStateChanged(scrollState: Int) {
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    doLeftAdShowAction()
                    dealAdChangeWhenVisibleChanged(adNameKeys[0])
                    dealAdChangeWhenVisibleChanged(adNameKeys[1])
                }else{
                    doLeftAdHideAction()
                }
            }
        })
        binding.tempView.setOnTempWeatherListener(object : FortyForecastTempView.TempWeatherListener{
            override fun onTapped() {
                try {
                    val intent = Intent(activity, TempTrendActivity::class.java)
                    Utils.startActivity(activity, intent)
                } catch (throwable: Throwable) {
                    AppLog.errorThrowable("Utils.runSafety", throwable)
                }
            }
        })

        binding.rainView.setOnRainWeatherListener(object : FortyForecastRainView.RainClickListener {
            override fun onRainClick() {
                try {
                    val intent = Intent(activity, RainSnowActivity::class.java)
                    Utils.startActivity(activity, intent)
                } catch (throwable: Throwable) {
                    AppLog.errorThrowable("Utils.runSafety", throwable)
                }
            }
        })

        binding.tempRainCard.setOnTempRainListener(object : FortyTempRainCardView.OnTempRainListener {
            override fun onTempClick() {
                // Scrolls so the temperature view sits 30 px below the top; the rain link scrolls
                // to the bottom edge of the rain view instead.
                scrollToSpecificPosition(binding.tempView.top - 30)
            }

            override fun onRainClick() {
                scrollToSpecificPosition(binding.rainView.bottom)
            }

        })

        refreshOperatorView()
    }

    /**
     * Sets up the screen for the city selected in CityCache, or shows the empty view when none is
     * selected. The order matters: listener and state reset, then title, jump position and lunar
     * request, then a cache lookup that posts either a network refresh or a full redraw.
     */
    override fun onVisibleToUser() {
        CityCache.getSelectedCity()?.let { city ->
            val isWeatherDataNull = mWeatherObject == null
            val isCityChanged = currentShowCityChanged(city)
            val isCityIdChanged = currentShowCityIdChanged(city)
            // A change resets the weather and moves the listener to the new city; only a change of
            // id also drops the selected day.
            if (isCityChanged) {
                // 重新注册天气改变监听
                reRegisterWeatherDataChangedListener(city)

                // 降天数据标记为更换，并在下面判定是否重新渲染
                mCurrentShowCity = city
                mWeatherObject = null
                // 城市ID变化时清空选中项
                if (isCityIdChanged) {
                    mCurrentSelected = null
                }
            }

            // 放在最前
            refreshFortyWeatherTitleView()
            // Runs before the cache lookup so the jump time is set before the posted
            // refreshAllView rebuilds the pager.
            analyseCurrentPosition()
            requestLunarInformation()

            // 数据为空的时候显示loading
            if (isWeatherDataNull) {
                // isWeatherDataNull was taken before the city reset above, so switching from a
                // city that had data doesn't show the loading view.
                showLoadingView()
            }

            // 获取数据
            mWeatherObject = WeatherCacheManager.fetchWeather(mCurrentShowCity?.cityId)
            // A missing or expired cache entry posts a refresh whose result arrives through the
            // listener; otherwise the cached weather is drawn in a posted refreshAllView.
            if (mWeatherObject == null || WeatherCacheManager.isWeatherExpired(mCurrentShowCity?.cityId)) {
                postRunnable(
                    Runnable {
                        startRequestWeatherData()
                    }
                )
            } else {
                postRunnable(Runnable {
                    refreshAllView()
                })
            }

            // 位置设置在渲染之前
            scrollToTopPosition()

            // Posted 50 ms later so the visibility checks in initAdVisibility run after the views
            // above have been laid out.
            postRunnable(Runnable{
                initAdVisibility()
            }, 50L)
        } ?: let {
            // 当前显示城市数据为空
            showEmptyView()
        }
    }

    companion object {
        private const val EXTRA_SET_SHOW_POSITION_TIME = "extra_set_show_position_time"

        /**
         * Builds the bundle that analyseCurrentPosition reads; only a positive millis has an
         * effect, because refreshFortyViewPager ignores values at or below zero.
         */
        @JvmStatic
        fun generateJumpBundle(millis: Long): Bundle = Bundle().apply {
            putLong(EXTRA_SET_SHOW_POSITION_TIME, millis)
        }
    }
}
