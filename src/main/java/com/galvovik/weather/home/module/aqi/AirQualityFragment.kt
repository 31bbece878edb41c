/*
 * Shows an air-quality detail page for the city currently selected in CityCache. When the page
 * becomes visible it compares that city with the one held in mCurrentShowCity. If the city has
 * changed, it moves the WeatherCacheManager listener to the new city. It then draws the cached
 * WeatherObject, or asks for a refresh whose result comes back through the listener into
 * onRequestWeatherComplete. From there, refreshAllView redraws the AQI circle, the pollutant grid
 * and the daily and hourly charts, and loading, content and empty states swap through three
 * helpers. Three ad views are gated by AppPrefs flags: they are requested on view creation,
 * resumed and paused with visibility, and released on destroy, while scroll events drive left-ad
 * timers and visibility-based resumes tracked in ViewVisibility's flag maps.
 */
package com.galvovik.weather.home.module.aqi

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.aqi.AqiLegendAdapter
import bus.CardManager
import ui.click.DebouncedClickListener
import com.galvovik.weather.R
import com.galvovik.weather.common.rxevent.OperatorRefreshNowEvent
import com.galvovik.weather.common.widget.CustomScrollView
import com.galvovik.weather.home.HomeBaseFragment
import com.galvovik.weather.module.weather.CityLocation
import com.galvovik.weather.module.weather.WeatherCacheManager
import com.galvovik.weather.module.weather.WeatherLoader.LoadListener
import com.galvovik.weather.module.weather.objects.weather.DailyWeather
import com.galvovik.weather.module.weather.objects.weather.HourWeather
import com.galvovik.weather.module.weather.objects.weather.WeatherObject
import com.dordenia.database.core.model.DBMenuCity
import app.binding2.AirQualityBinding
import app.widget.decor.GridDividerDecoration
import app.font.AppFonts
import app.log.AppLog
import app.model.TimedCount
import app.home.callbacks.PageNavigator
import numbers.NumberParser
import prefs.AppPrefs
import util.ResourceUtils
import date.DateUtils
import app.utils.CityCache
import app.utils.ViewVisibility

/**
 * 空气质量详情界面
 */
class AirQualityFragment : HomeBaseFragment<AirQualityBinding>() {

    /** 空气质量数据 */
    private var mWeatherObject: WeatherObject? = null
    /** 当前城市 */
    private var mCurrentShowCity: DBMenuCity? = null
    /** 空气质量类别列表适配器 */
    private var mWeatherAqiAdapter: AqiLegendAdapter? = null
    /**  AQI广告 */
    private val adNameKeys = arrayOf("air_above48hours", "air_bottom")


    /** 天气数据变化监听器 */
    private val mOnCityDataChangedListener: LoadListener = object : LoadListener {
        // A failure passes null, so onRequestWeatherComplete keeps whatever weather object is
        // already held, or shows the empty view if none is held.
        override fun onLoadFailed(cityId: String?, type: Int) {
            onRequestWeatherComplete(cityId, null)
        }

        // Both callbacks pass the city id through, so onRequestWeatherComplete can compare it with
        // the id of the city currently shown.
        override fun onLoadSuccess(cityId: String?, weatherObject: WeatherObject?, type: Int) {
            onRequestWeatherComplete(cityId, weatherObject)
        }
    }

    override fun provideStatusBarView(): View = binding.statusBarView

    /**
     * The layout is always inflated unattached and is added by hand only when attachToParent is
     * set and parent is non-null, so the returned binding wraps the inflated root either way.
     */
    override fun inflateBinding(layoutInflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AirQualityBinding {
        val itemRootView = layoutInflater.inflate(R.layout.aqi_fragment_layout, parent, false)
        if (attachToParent) parent?.addView(itemRootView)
        return AirQualityBinding.bind(itemRootView)
    }

    override fun onRegisterEvents() {
        // 刷新运营位
        CardManager.subscribe(this, OperatorRefreshNowEvent::class.java) {
            // Only refresh events of type 0 touch the operator slot; other types are ignored. Any
            // throwable from the refresh is caught and logged, so it does not escape the
            // subscription callback.
            if (it?.type == 0) {
                try {
                    refreshOperatorView();
                } catch (e: Throwable) {
                    AppLog.error("Utils.runSafety", e)
                }
            }
        }
    }

    override fun onViewInitialized(view: View) {
        binding.backView.setOnClickListener(object : DebouncedClickListener() {
            public override fun onDebouncedClick(v: View?) {
                // The back view navigates only when the hosting context implements PageNavigator;
                // otherwise the click does nothing.
                if (context is PageNavigator) {
                    val navigator: PageNavigator = context as PageNavigator
                    navigator.openPage("tab_home")
                }
            }
        })

        binding.airQualityTitleAdView.setAdConfig("aqi", "hudong");
        // 更新字体
        binding.headlineText.typeface = AppFonts.cardTitleFont
        binding.subtitleText.typeface = AppFonts.cardTitleFont

        // The adapter starts with no items; refreshAqiRecyclerView fills it once weather data is
        // available.
        mWeatherAqiAdapter = AqiLegendAdapter(requireActivity(), null)
        // Six spans per row in a vertical grid, so the at most six pollutant items built in
        // refreshAqiRecyclerView fit in one row.
        binding.aqiRecycler.layoutManager = GridLayoutManager(requireActivity(), 6, RecyclerView.VERTICAL, false)
        binding.aqiRecycler.addItemDecoration(GridDividerDecoration(requireActivity(), 1, false))
        binding.aqiRecycler.adapter = mWeatherAqiAdapter

        /* 点击重新加载 */
        binding.dislikeView.setOnClickListener {
            // Retry switches to the loading state first; the result arrives later through the
            // registered listener rather than as a return value.
            showLoadingView()
            startRequestWeatherData()
        }

        // 点击细目进入排行列表
        binding.rankText.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                var cityName: String
                var cityId: String?
                val context = getContext()
                // With no city shown, both extras fall back to empty strings instead of being left
                // out of the intent.
                cityName = mCurrentShowCity?.leader?: "";
                cityId = mCurrentShowCity?.cityId?: "";
                if (null != context) {
                    var intent: Intent? = Intent(context, AqiRankActivity::class.java)
                    intent?.apply {
                        putExtra("AQI_LEADER_NAME", cityName)
                        putExtra("AQI_CITY_ID", cityId)
                        context.startActivity(intent)
                    }
                }
            }
        })

        // Tapping the AQI circle opens the explanation screen without any extras.
        binding.aqiCircleLayout.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                val context = getContext()
                if (null != context) {
                    var intent: Intent? = Intent(context, AqiExplainActivity::class.java)
                    intent?.apply {
                        context.startActivity(intent)
                    }
                }
            }
        })

        /* 更新广告可见的状态 */
        binding.scrollView.setScrollStateListener(object : CustomScrollView.ScrollStateListener {
            override fun onScrollStateChanged(scrollState: Int) {
                // 停止滚动时处理左下广告及广告可见状态
                if (scrollState == 0) {
                    // When scrolling stops, the left ad gets its delayed dismiss, and the middle
                    // and bottom ads are checked for a hidden-to-visible change. Any other scroll
                    // state cancels that and reloads the left ad.
                    doLeftAdShowAction();
                    dealAdChangeWhenVisibleChanged(adNameKeys[0]);
                    dealAdChangeWhenVisibleChanged(adNameKeys[1]);
                } else {
                    doLeftAdHideAction();
                }
            }
        })

        // Ads are requested once per view creation, while resume and pause follow page visibility
        // in onVisibleToUser and onHiddenToUser.
        startRequestAdvertise();
        refreshOperatorView();
    }

    override fun onVisibleToUser() {
        // With no selected city there is nothing to load: the empty view is shown and the listener
        // update, cache read and ad resume are all skipped.
        val currentShowCity = CityCache.getSelectedCity()
        if (null == currentShowCity) {
            showEmptyView()
            return
        }

        // 是否需要显示加载动画
        val isNeedShowLoading = mWeatherObject == null
        // isNeedShowLoading is read before the reset below. When the city changes while old data
        // is held, the spinner is therefore not shown, and the old content stays until the posted
        // refresh or the request replaces it.
        val isCityDataChanged: Boolean = currentShowCityChanged(currentShowCity)
        // A located city always counts as changed (see currentShowCityChanged), so on every visit
        // its listener is re-registered and its held data dropped.
        if (isCityDataChanged) {
            // 重新注册天气数据更新监听
            reRegisterWeatherDataChangedListener(currentShowCity)
            // 置更新缓存
            mCurrentShowCity = currentShowCity
            mWeatherObject = null
        }
        // 更新标题
        refreshAirQualityTitleView()

        // 加载天气数据
        if (isNeedShowLoading) {
            showLoadingView()
        }
        // 读取已缓存的天气
        val cityId: String? = mCurrentShowCity?.cityId
        // The cache is read on every visit and overwrites the held object even when the city did
        // not change. A null or expired entry triggers a network refresh; otherwise the cached
        // data is drawn.
        mWeatherObject = WeatherCacheManager.fetchWeather(cityId)
        if (null == mWeatherObject || WeatherCacheManager.isWeatherExpired(cityId)) {
            // Both branches are posted rather than run inline, so they execute after this method
            // returns, which is after the scroll reset and ad resume below.
            postRunnable(Runnable { startRequestWeatherData() })
        } else {
            postRunnable(Runnable { refreshAllView() }) }
        // 滚动至最顶部
        scrollToTopPosition()
        // 恢复广告
        resumeAdvertise()
        // The visibility baseline for the middle and bottom ads is taken 50 ms later;
        // dealAdChangeWhenVisibleChanged reads the flags it stores.
        postRunnable(Runnable { initAdVisibility() }, 50)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the listener stops load callbacks from reaching this view after it is
        // destroyed. Clearing the city makes the next onVisibleToUser treat any city as changed
        // and register again.
        WeatherCacheManager.removeListener(mOnCityDataChangedListener)
        mCurrentShowCity = null
        destroyAdvertise()
    }

    override fun onHiddenToUser() {
        pauseAdvertise()
    }

    private fun refreshAllView() {
        // Switches to the content state first, then redraws each section from mWeatherObject; each
        // of the four section methods does nothing when that object is null.
        showContentView()
        refreshAirCircleView()
        refreshAqiRecyclerView()
        refreshFifteenDaysAqiView()
        refreshTwentyFourHoursAqiView()
    }

    /**当前显示的城市否和之前的城市不同**/
    private fun currentShowCityChanged(currentShowCity: DBMenuCity): Boolean {
      // True when no city was shown before, when the new city is a located one, or when the two
      // ids differ. Example: the same non-located id on two visits gives false, so the listener
      // and held data are kept.
      return null == mCurrentShowCity || currentShowCity.isLocated || mCurrentShowCity?.cityId != currentShowCity.cityId
    }

    /** 刷新运营位 */
    fun refreshOperatorView() {
        // The operator slot is shown only when its preference flag is on; there is no branch here
        // that hides it when the flag is off.
        if (AppPrefs.getBoolean("enable_operation_aqi_top_key", false)) {
            binding.airQualityTitleAdView.showAd(null);
        }
    }

    /** 滚动到顶部 */
    private fun scrollToTopPosition() {
        binding.scrollView.scrollTo(0, 0)
    }

    /**
     * After each of these three helpers exactly one of the loading view, the scroll content and
     * the empty view is visible.
     */
    private fun showLoadingView() {
        binding.loadingView.visibility = View.VISIBLE
        binding.scrollView.visibility = View.GONE
        binding.emptyView.visibility = View.GONE
    }

    private fun showContentView() {
        binding.loadingView.visibility = View.GONE
        binding.scrollView.visibility = View.VISIBLE
        binding.emptyView.visibility = View.GONE
    }

    private fun showEmptyView() {
        binding.loadingView.visibility = View.GONE
        binding.scrollView.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
    }

    private fun reRegisterWeatherDataChangedListener(mCurrentShowCity: DBMenuCity?) {
        // The old registration is always removed first, so at most one city is listened to. A city
        // with a null or empty id ends up with no listener, and no load callback will arrive for
        // it.
        WeatherCacheManager.removeListener(mOnCityDataChangedListener)
        if (!(mCurrentShowCity?.cityId.isNullOrEmpty())) {
            WeatherCacheManager.addListener(mCurrentShowCity?.cityId, mOnCityDataChangedListener)
        }
    }

    /** 刷新标题 */
    private fun refreshAirQualityTitleView() {
        mCurrentShowCity?.let {
            binding.cityNameText.text = it.shortName
            // 是否定位城市
            if (it.isLocated) {
                // A located city shows the locate icon and appends its road info after a space. A
                // null roadInfo still leaves the trailing space after the short name.
                binding.locateIcon.visibility = View.VISIBLE
                var cityName: String = it.shortName?: ""

                cityName += " " + (it.roadInfo?: "");
                binding.cityNameText.text = cityName
            } else {
                binding.locateIcon.visibility = View.GONE
                binding.cityNameText.text = it.shortName?: ""
            }
        }
    }

    private fun getAqiListFromDaily(dailyWeatherList: List<DailyWeather>?): List<TimedCount>? {
        // Null or empty input returns null rather than an empty list, and the chart receives that
        // null as is.
        if (dailyWeatherList.isNullOrEmpty()) {
            return null;
        }
        val aqiList: List<TimedCount> = mutableListOf()
        // A day is kept when daysBetween from now to its time, as that helper reports it, is at
        // least -1. Input order is kept and, unlike the hourly list, there is no cap on the count.
        val currentTimeMillis = System.currentTimeMillis()
        for (dailyWeather in dailyWeatherList) {
            if (DateUtils.daysBetween(currentTimeMillis, dailyWeather.getTimeMillis()) >= -1) {
                val timedCount = TimedCount()
                // Each kept day becomes a TimedCount holding the parsed aqi string as count and
                // the day's time as timestamp.
                timedCount.count = NumberParser.parseInt(dailyWeather.aqi)
                timedCount.timestamp = dailyWeather.timeMillis
                (aqiList as MutableList<TimedCount>).add(timedCount)
            }
        }
        return aqiList
    }

    private fun getAqiListFromHourly(hourWeatherList: List<HourWeather>?): List<TimedCount>? {
        if (hourWeatherList.isNullOrEmpty()) {
            return null;
        }
        // 最多取49个小时的aqi数据
        val aqiList: MutableList<TimedCount> = mutableListOf()
        val currentTimeMillis = System.currentTimeMillis()
        // The size check runs before each entry, so at most 49 entries are added even when more
        // qualify.
        for (index in hourWeatherList.indices) {
            if (aqiList.size >= 49) {
                break
            }
            val hourWeather = hourWeatherList[index]
            // Entries whose hour difference from now, as hoursBetween reports it, is below -1 are
            // skipped; the scan still continues over the rest of the list.
            val hourDiff: Long = DateUtils.hoursBetween(currentTimeMillis, hourWeather.getTimeMillis())
            if (hourDiff >= -1) {
                val timedCount = TimedCount()
                // 当前小时用实时aqi
                if (hourDiff == 0L) {
                    // The entry at hour difference exactly 0 takes the live aqi from
                    // airQuality.base instead of its own value, the same source the circle view
                    // uses. Other kept hours use their own aqi.
                    timedCount.count = NumberParser.parseInt(mWeatherObject?.airQuality?.base?.aqi)
                } else {
                    timedCount.count = NumberParser.parseInt(hourWeather.aqi)
                }
                timedCount.timestamp = hourWeather.timeMillis
                aqiList.add(timedCount)
            }
        }
        return aqiList
    }

    /**刷新空气质量环状图**/
    @SuppressLint("SetTextI18n")
    private fun refreshAirCircleView() {
        mWeatherObject?.apply {
            // Example: an aqi string that parses to -5 is shown as 0 and is also colored,
            // described and leveled as 0.
            var aqi = NumberParser.parseInt(airQuality?.base?.aqi)
            // 限制一下aqi,不显示负数，避免出问题
            if (aqi <= 0) {
                aqi = 0
            }
            // 设置aqi数据
            binding.aqiValueText.text = aqi.toString()
            // 设置等级颜色值
            binding.indicatorIcon.setColorFilter(ResourceUtils.getAqiColor(aqi))
            // 设置等级说明
            binding.levelDescText.text = ResourceUtils.getAqiText(aqi, true)
            // getAqiLevel results 1 to 5 each pick a matching background; any other level keeps
            // the zero-level background.
            var aqiCircleBguId: Int = R.mipmap.ic_aqi_lv_zero_bg
            when (ResourceUtils.getAqiLevel(aqi)) {
                1 -> aqiCircleBguId = R.mipmap.ic_aqi_lv_one_bg
                2 -> aqiCircleBguId = R.mipmap.ic_aqi_lv_two_bg
                3 -> aqiCircleBguId = R.mipmap.ic_aqi_lv_three_bg
                4 -> aqiCircleBguId = R.mipmap.ic_aqi_lv_four_bg
                5 -> aqiCircleBguId = R.mipmap.ic_aqi_lv_five_bg
            }
            binding.aqiCircleLayout.setBackgroundResource(aqiCircleBguId)
            // 更新时间
            val updateTime = DateUtils.format(airQuality?.getPublishTimeMillis() ?: System.currentTimeMillis(), "HH:mm")
            // A missing publish time falls back to the current time, so the label then shows the
            // present hour and minute; a null format result leaves the label empty.
            binding.updateTimeText.text = if (updateTime == null) "" else updateTime + "发布"

            val aqiValue = airQuality?.base?.aqi
            // This second label uses the unclamped parsed aqi and the false variant of getAqiText,
            // unlike levelDescText above.
            binding.levelText.text = ResourceUtils.getAqiText(NumberParser.parseInt(aqiValue), false)

            // 显示超越城市百分比
            val rankPercent: Int? = airQuality?.rank?.rankPercent
            // The rank line is hidden when no percent is present, which also removes the tap
            // target that opens the ranking screen.
            if (null != rankPercent) {
                binding.rankText.visibility = View.VISIBLE
                binding.rankText.text = "击败全国${rankPercent}%城市，看我的城市排第几？"
            } else {
                binding.rankText.visibility = View.GONE
            }
        }
    }

    /** 等级对应的颜色值 */
    private fun getLvColorValue(aqiLevel: Int): Int {
        // Levels 1 to 5 map to fixed colors; level 6 from the pollutant bands below, or any other
        // value, takes the else color.
        return when (aqiLevel) {
            1 -> Color.parseColor("#4EC67B")
            2 -> Color.parseColor("#EDB906")
            3 -> Color.parseColor("#EE8537")
            4 -> Color.parseColor("#CF4F3A")
            5 -> Color.parseColor("#9C3244")
            else -> Color.parseColor("#992E52")
        }
    }

    private fun refreshAqiRecyclerView() {
        mWeatherObject?.apply {
            // 构造空气质量数据
            airQuality?.base?.apply {
                val weatherAqiList: MutableList<AqiLegendAdapter.LegendItem> = mutableListOf()
                // Each pollutant is included only when its own field is non-null, but its shown
                // value and level come from the matching field with a c suffix, parsed through
                // NumberParser.
                if (null != pm25) {
                    val pm25Aqi = AqiLegendAdapter.LegendItem()
                    pm25Aqi.title = "PM2.5"
                    pm25Aqi.subtitle = NumberParser.parseInt(pm25c).toString()
                    val aqiLevel: Int
                    val pm25Float: Float = NumberParser.parseFloat(pm25c)
                    // Bands are tested in order with inclusive upper bounds. Example: 80 fails 35
                    // and 75 and passes 115, giving level 3; anything above 250 gives level 6. The
                    // other pollutants follow the same pattern with their own bounds.
                    aqiLevel = when {
                        pm25Float <= 35.0f -> 1
                        pm25Float <= 75.0f -> 2
                        pm25Float <= 115.0f -> 3
                        pm25Float <= 150.0f -> 4
                        pm25Float <= 250.0f -> 5
                        else -> 6
                    }
                    pm25Aqi.color = getLvColorValue(aqiLevel)
                    weatherAqiList.add(pm25Aqi)
                }
                if (null != pm10) {
                    val pm10Aqi = AqiLegendAdapter.LegendItem()
                    pm10Aqi.title = "PM10"
                    pm10Aqi.subtitle = NumberParser.parseInt(pm10c).toString()
                    val aqiLevel: Int
                    val pm10Float: Float = NumberParser.parseFloat(pm10c)
                    aqiLevel = when {
                        pm10Float <= 50.0f -> 1
                        pm10Float <= 150.0f -> 2
                        pm10Float <= 250.0f -> 3
                        pm10Float <= 350.0f -> 4
                        pm10Float <= 420.0f -> 5
                        else -> 6
                    }
                    pm10Aqi.color = getLvColorValue(aqiLevel)
                    weatherAqiList.add(pm10Aqi)
                }
                if (null != sulfurDioxide) {
                    val so2Aqi = AqiLegendAdapter.LegendItem()
                    so2Aqi.title = "SO₂"
                    so2Aqi.subtitle = NumberParser.parseInt(so2c).toString()
                    val aqiLevel: Int
                    val sulfurDioxideFloat: Float = NumberParser.parseFloat(so2c)
                    aqiLevel = when {
                        sulfurDioxideFloat <= 150.0f -> 1
                        sulfurDioxideFloat <= 500.0f -> 2
                        sulfurDioxideFloat <= 650.0f -> 3
                        sulfurDioxideFloat <= 800.0f -> 4
                        sulfurDioxideFloat <= 1600.0f -> 5
                        else -> 6
                    }
                    so2Aqi.color = getLvColorValue(aqiLevel)
                    weatherAqiList.add(so2Aqi)
                }
                if (null != nitrogenDioxide) {
                    val no2Aqi = AqiLegendAdapter.LegendItem()
                    no2Aqi.title = "NO₂"
                    no2Aqi.subtitle = NumberParser.parseInt(no2c).toString()
                    val aqiLevel: Int
                    val nitrogenDioxideFloat: Float = NumberParser.parseFloat(no2c)
                    aqiLevel = when {
                        nitrogenDioxideFloat <= 100.0f -> 1
                        nitrogenDioxideFloat <= 200.0f -> 2
                        nitrogenDioxideFloat <= 700.0f -> 3
                        nitrogenDioxideFloat <= 1200.0f -> 4
                        nitrogenDioxideFloat <= 2340.0f -> 5
                        else -> 6
                    }
                    no2Aqi.color = getLvColorValue(aqiLevel)
                    weatherAqiList.add(no2Aqi)
                }
                if (null != carbonMonoxide) {
                    val coAqi = AqiLegendAdapter.LegendItem()
                    coAqi.title = "CO"
                    // The CO subtitle is the parsed float times 1000, truncated to Int (0.85 shows
                    // 850), while the level compares the unscaled float against its bands.
                    coAqi.subtitle = (NumberParser.parseFloat(coc) * 1000).toInt().toString()
                    val aqiLevel: Int
                    val carbonMonoxideFloat: Float = NumberParser.parseFloat(coc)
                    aqiLevel = when {
                        carbonMonoxideFloat <= 5.0f -> 1
                        carbonMonoxideFloat <= 10.0f -> 2
                        carbonMonoxideFloat <= 35.0f -> 3
                        carbonMonoxideFloat <= 60.0f -> 4
                        carbonMonoxideFloat <= 90.0f -> 5
                        else -> 6
                    }
                    coAqi.color = getLvColorValue(aqiLevel)
                    weatherAqiList.add(coAqi)
                }
                if (null != ozone) {
                    val o3Aqi = AqiLegendAdapter.LegendItem()
                    o3Aqi.title = "O₃"
                    o3Aqi.subtitle = NumberParser.parseInt(o3c).toString()
                    val aqiLevel: Int
                    val ozoneFloat: Float = NumberParser.parseFloat(o3c)
                    aqiLevel = when {
                        ozoneFloat <= 160.0f -> 1
                        ozoneFloat <= 200.0f -> 2
                        ozoneFloat <= 300.0f -> 3
                        ozoneFloat <= 400.0f -> 4
                        ozoneFloat <= 800.0f -> 5
                        else -> 6
                    }
                    o3Aqi.color = getLvColorValue(aqiLevel)
                    weatherAqiList.add(o3Aqi)
                }
                // When none of the six pollutants is present, the legend and grid are hidden and
                // the adapter keeps its old items.
                if (weatherAqiList.isEmpty()) {
                    // 未获取到空气质量状况数据时隐藏相关布局
                    binding.aqiLegendContainer.visibility = View.GONE
                    binding.aqiRecycler.visibility = View.GONE
                } else {
                    // 显示空气质量状况数据
                    binding.aqiLegendContainer.visibility = View.VISIBLE
                    binding.aqiRecycler.visibility = View.VISIBLE
                    // The adapter's list is replaced as a whole and fully refreshed rather than
                    // diffed.
                    mWeatherAqiAdapter?.items = weatherAqiList
                    // 刷新空气质量
                    mWeatherAqiAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    private fun refreshFifteenDaysAqiView() {
        mWeatherObject?.apply {
            // Passes the filtered daily list, or null when the object has no daily entries.
            binding.fifteenDaysView.setWeatherAqiData(getAqiListFromDaily(daily))
        }
    }

    private fun refreshTwentyFourHoursAqiView() {
        mWeatherObject?.apply {
            binding.twentyFourHoursView.setWeatherAqiData(getAqiListFromHourly(hourly))
        }
    }

    private fun startRequestWeatherData() {
        // Works on a local copy of the current city; with none, the empty view is shown and no
        // request is made.
        val currentShowCity: DBMenuCity? = mCurrentShowCity
        if (null == currentShowCity) {
            showEmptyView()
            return
        }
        val cityLocation: CityLocation = CityLocation(currentShowCity)
        // The outcome reaches this fragment only through mOnCityDataChangedListener, which
        // reRegisterWeatherDataChangedListener bound to this city's id.
        WeatherCacheManager.refreshWeather(cityLocation)
    }


    private fun onRequestWeatherComplete(cityId: String?, weatherObject: WeatherObject?) {
        // A result carrying any id other than the shown city's switches to the empty view instead
        // of being drawn.
        if (mCurrentShowCity?.cityId != cityId) showEmptyView()
        else {
            // A null result keeps the previous object, so a failed refresh still redraws the old
            // data; the empty view appears only when nothing is held.
            mWeatherObject = weatherObject ?: mWeatherObject
            if (null == mWeatherObject) showEmptyView()
            else refreshAllView()
        }
    }


    /** 开始显示广告 */
    private fun startRequestAdvertise() {
        // Each slot is requested only when its flag is on; otherwise it is hidden and never
        // requested. Resume and pause below check the same three flags.
        if (AppPrefs.getBoolean("enable_advertise_aqi_pollute_key", false)) {
            binding.middleAdView.requestAdvertise()
        } else {
            binding.middleAdView.visibility = View.GONE
        }
        if (AppPrefs.getBoolean("enable_advertise_aqi_bottom_key", false)) {
            binding.bottomAdView.requestAdvertise()
        } else {
            binding.bottomAdView.visibility = View.GONE
        }
        if (AppPrefs.getBoolean("enable_advertise_aqi_left_key", false)) {
            binding.leftAdView.requestAdvertise()
        } else {
            binding.leftAdView.visibility = View.GONE
        }
    }

    private fun resumeAdvertise() {
        // The isAdded check keeps these visibility-driven calls from touching the binding while
        // the fragment is not attached.
        if (!isAdded) {
            return
        }
        if (AppPrefs.getBoolean("enable_advertise_aqi_pollute_key", false)) {
            binding.middleAdView.resumeAdvertise()
        }
        if (AppPrefs.getBoolean("enable_advertise_aqi_bottom_key", false)) {
            binding.bottomAdView.resumeAdvertise()
        }
        if (AppPrefs.getBoolean("enable_advertise_aqi_left_key", false)) {
            binding.leftAdView.resumeAdvertise()
        }
    }

    private fun pauseAdvertise() {
        if (!isAdded) {
            return
        }
        if (AppPrefs.getBoolean("enable_advertise_aqi_pollute_key", false)) {
            binding.middleAdView.pauseAdvertise()
        }
        if (AppPrefs.getBoolean("enable_advertise_aqi_bottom_key", false)) {
            binding.bottomAdView.pauseAdvertise()
        }
        if (AppPrefs.getBoolean("enable_advertise_aqi_left_key", false)) {
            binding.leftAdView.pauseAdvertise()
        }
    }

    private fun destroyAdvertise() {
        // All three ad views are released whatever their flags; any throwable from the releases is
        // swallowed.
        try {
            binding.middleAdView.release()
            binding.bottomAdView.release()
            binding.leftAdView.release()
        } catch (e: Throwable) {
        }
    }

    private fun doLeftAdShowAction() {
        binding.leftAdView.apply {
            // Pending dismiss and reload tasks are cleared first, so at most one of the two is
            // queued at a time. The dismiss task then runs 2000 ms after scrolling stops, unless
            // scrolling starts again first.
            removeCallbacks(dismissTask)
            removeCallbacks(reloadTask)
            postDelayed(dismissTask, 2 * 1000)
        }
    }

    private fun doLeftAdHideAction() {
        binding.leftAdView.apply {
            removeCallbacks(dismissTask)
            removeCallbacks(reloadTask)
            // While scrolling, the reload task is posted to the view's queue right away instead of
            // after a delay.
            post(reloadTask)
        }
    }
    private fun dealAdChangeWhenVisibleChanged(adNameKey : String) {
        // Requires initAdVisibility to have stored both keys in shownFlags and cachedFlags, since
        // the lookups below are force-unwrapped. Trace for an ad that starts out of view: the
        // first reveal only sets its shown flag, scrolling away stores cached false, and the next
        // reveal finds shown true, cached false and visible true, so the ad is resumed.
        if (!isAdded) return
        // 开启广告功能的,需要根据控件可见等数据决定是否恢复
        if (adNameKey in adNameKeys && isAdEnable(adNameKey)) {
            // Only the middle and bottom ads are tracked here; the left ad is driven by its
            // dismiss and reload tasks instead.
            var currentViewVisible = false;
            if (adNameKey == adNameKeys[0]) {
                currentViewVisible = ViewVisibility.isViewVisible(requireActivity(), binding.middleAdView);
            } else if (adNameKey == adNameKeys[1]) {
                currentViewVisible = ViewVisibility.isViewVisible(requireActivity(), binding.bottomAdView);
            }
            // 判断当前广告是否有过可见变化
            if (ViewVisibility.shownFlags[adNameKey]!!) {
                if (!ViewVisibility.cachedFlags[adNameKey]!! && currentViewVisible) {
                    // 之前是不可见的,现在是可见的,恢复广告
                    AppLog.debugTag("AirQualityFragment", "resume ad");
                    ViewVisibility.cachedFlags.put(adNameKey, currentViewVisible);
                    if (adNameKey == adNameKeys[0]) {
                        binding.middleAdView.resumeAdvertise()
                    } else if (adNameKey == adNameKeys[1]) {
                        binding.bottomAdView.resumeAdvertise()
                    }
                    return;
                }
            }
            // The shown flag flips at most once, on the first difference from the stored baseline,
            // and stays set until initAdVisibility resets it.
            if (!ViewVisibility.shownFlags[adNameKey]!! && ViewVisibility.cachedFlags[adNameKey] != currentViewVisible) {
                // 可见改变
                AppLog.debugTag("AirQualityFragment", "visible change");
                ViewVisibility.shownFlags.put(adNameKey, true);
            }
            ViewVisibility.cachedFlags.put(adNameKey, currentViewVisible);
        }
    }

    /**
     * 是否启用此广告
     */
    private fun isAdEnable(adNameKey : String) : Boolean {
        // Only the two keys in adNameKeys map to a preference; any other key returns false.
        if (adNameKey in adNameKeys) {
            if (adNameKey == adNameKeys[0]) {
                return AppPrefs.getBoolean("enable_advertise_aqi_pollute_key", false)
            } else if (adNameKey == adNameKeys[1]) {
                return AppPrefs.getBoolean("enable_advertise_aqi_bottom_key", false)
            }
        }
        return false
    }

    private fun initAdVisibility() {
        if (!isAdded) return
        // Stores each ad's current visibility as the baseline and resets both shown flags, so
        // change tracking starts over on each visit to the page.
        val middleViewVisible = ViewVisibility.isViewVisible(requireActivity(), binding.middleAdView)
        val bottomViewVisible = ViewVisibility.isViewVisible(requireActivity(), binding.bottomAdView)
        ViewVisibility.cachedFlags.put(adNameKeys[0], middleViewVisible);
        ViewVisibility.cachedFlags.put(adNameKeys[1], bottomViewVisible);
        ViewVisibility.shownFlags.put(adNameKeys[0], false)
        ViewVisibility.shownFlags.put(adNameKeys[1], false)
    }
}
