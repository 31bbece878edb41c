/*
 * Home screen that pages horizontally through one weather page per saved city. CityCache holds the
 * city list and the selected index. refreshWeatherFragments rebuilds mPageFragments to match that
 * list, and CityPagerAdapter serves those fragments to the ViewPager. Swiping writes the new
 * position back to CityCache.selectedIndex, updates the title, pauses the other pages and preloads
 * the neighbouring ones. Launch arguments are read each time the screen becomes visible; they can
 * select a city, show an alert dialog or start locating. Background changes go through a posted
 * runnable and the shared SynopticBackgroundManager state, which onDestroy clears.
 */
package com.galvovik.weather.home.module.main

import com.amap.api.mapcore.util.ToastUtils
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.ViewPager
import bus.CardManager
import app.utils.CityCache
import ui.click.DebouncedClickListener
import com.amap.api.mapcore.util.PlatformHelpers
import com.baidu.mobstat.StatService
import com.galvovik.weather.R
import com.galvovik.weather.common.app.KiiNavFragment
import com.galvovik.weather.event.EventCityChanged
import com.galvovik.weather.event.EventJumpToPage
import com.galvovik.weather.event.EventPageChanged
import com.galvovik.weather.home.HomeBaseFragment
import com.galvovik.weather.home.module.main.dialog.WeatherAlertDialog
import com.galvovik.weather.module.share.ShareImageActivity
import com.galvovik.weather.module.weather.objects.weather.Background
import com.galvovik.weather.module.weather.objects.weather.PreAlert
import com.umeng.analytics.MobclickAgent
import com.dordenia.common.utils.Utils
import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase
import controller.CityFragmentController
import app.core.DataManager
import databinding.HomeFragmentBinding
import date.DateUtils
import app.network.WeatherWidgetUtils
import app.location.LocationRequester
import app.log.AppLog
import push.PushReminderHelper
import prefs.AppPrefs
import util.ResourceUtils
import app.home.background.SynopticBackgroundManager

class HomeFragment : HomeBaseFragment<HomeFragmentBinding>(), CityFragmentController {

    /**
     * Only one runnable instance is ever used. changeBackground removes any pending post of it
     * before posting again, so only the latest background is applied.
     */
    private val mChangeBackgroundRunnable: ChangeBackgroundRunnable = ChangeBackgroundRunnable()
    /**
     * Kept in the same order as CityCache.getCities(), so a list index is both the pager position
     * and a valid CityCache.selectedIndex. refreshWeatherFragments rebuilds it.
     */
    private val mPageFragments: ArrayList<CityWeatherFrag> = ArrayList()

    private var mWeatherPagerAdapter: CityPagerAdapter? = null
    private var mLocationExecutor: LocationRequester? = null
    /**
     * Launch origin read from the arguments by dealArguments. It is cleared 100 ms after the
     * fragment becomes visible.
     */
    private var mSourceFrom: String? = null
    /**
     * Alert data read from the same arguments. refreshByMenuSelect shows it only when the origin
     * is the alert notification.
     */
    private var mPreAlert: PreAlert? = null

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HomeFragmentBinding {
        return HomeFragmentBinding.inflate(inflater, parent, attachToParent)
    }

    override fun provideStatusBarView(): View? {
        return binding.statusBarView
    }

    override fun onViewInitialized(view: View) {
        // If the controller reports enabled it is reset; otherwise it is dismissed. With no
        // controller the tap does nothing.
        binding.menuButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                val controller = mHomeFragController
                if (controller == null) return
                if (controller.isEnabled()) {
                    controller.reset()
                } else {
                    controller.dismiss()
                }
            }
        })

        binding.shareButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                onHomeWeatherShare()
            }
        })

        // The adapter is set before the title view is bound to the pager. The default argument of
        // 0 still raises the offscreen limit to at least 20.
        mWeatherPagerAdapter = CityPagerAdapter(childFragmentManager)
        refreshViewPagerOffscreenPageLimit()
        binding.viewPager.setAdapter(mWeatherPagerAdapter)
        binding.viewPager.setCurrentItem(0)
        binding.weatherTitleView.setViewPager(binding.viewPager)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The position is stored in CityCache so that code reading selectedIndex follows the
            // swipe. Pausing and preloading are posted, so they run after this callback returns
            // and read the updated index.
            override fun onPageSelected(position: Int) {
                // update city select index
                CityCache.selectedIndex = position
                refreshWeatherTitle()
                postRunnable(Runnable {
                    pauseFragmentAdvertise()
                    preloadWeatherFragment()
                })
                // event page select changed
                CardManager.post(EventPageChanged())
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // init location executor
        mLocationExecutor = LocationRequester(requireContext(), LocationCallback())
        // Acts on the page at the pager's current item; does nothing when the list has no page at
        // that index.
        binding.scrollTopButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                val fragment: CityWeatherFrag? = getCurrentWeatherFragment()
                if (fragment != null) {
                    fragment.scrollToTopPosition(false)
                }
            }
        })

        // With a null argument, an existing shared background is kept; a default one is installed
        // only when none exists yet.
        refreshWeatherTitle()
        refreshWeatherBackground(null)
        // refresh advertise
        refreshAdvertise()
    }

    /**
     * The pager is synced first, because CityCache.selectedIndex may have changed while the
     * fragment was hidden. dealArguments then reads that index.
     */
    override fun onVisibleToUser() {
        correctCurrentItem()
        resumeCurrentBackgroundAnim()
        dealArguments()

        // forget the launch origin shortly after becoming visible
        postRunnable(Runnable { clearSourceFrom() }, 100)

    }

    override fun onHiddenToUser() {
        pauseCurrentBackgroundAnim()
    }

    /**
     * The registration id is uploaded at most once per calendar day. The stored timestamp defaults
     * to 0, so the first run always uploads, and the current time is saved afterwards. Pages are
     * then rebuilt and widgets refreshed.
     */
    override fun performDataRequest() {
        val store = AppPrefs
        if (!DateUtils.isSameDay(store.getLong("sp_request_with_reg_id_count_key", 0),
                System.currentTimeMillis())) {
            // A failed database read is logged and gives null; the upload still runs with that
            // null city.
            val currentCity: DBMenuCity? = try {
                AppDatabase.instance.getCityDao().getLocationCity()
            } catch (e: Throwable) {
                AppLog.exception("Utils.runSafety", e)
                null
            }
            PushReminderHelper.uploadRegId(currentCity)
            store.putLong("sp_request_with_reg_id_count_key",
                System.currentTimeMillis())
        }

        notifyDataChanged()

        // Widgets refresh only while attached to an activity. Failures are logged and do not
        // propagate.
        activity?.let {
            try {
                val widgets = PlatformHelpers.widgets
                if (widgets.hasWidgets(it)) {
                    widgets.refreshWidgets(it, true)
                }
            } catch (e: Throwable) {
                AppLog.exception("Utils.runSafety", e)
            }
        }
    }

    /**
     * Both subscriptions use this fragment as the owner, and both handlers ignore events once it
     * is detached.
     */
    override fun onRegisterEvents() {
        // city changed
        CardManager.subscribe(this, EventCityChanged::class.java) { event ->
            handleCityChanged(event)
        }

        // jump to page
        CardManager.subscribe(this, EventJumpToPage::class.java) { event ->
            handleJumpToPage(event)
        }
    }

    /**
     * Shared SynopticBackgroundManager state is cleared so a later instance starts clean: its
     * refreshWeatherBackground(null) then finds no current background and installs the default.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mLocationExecutor != null) {
            mLocationExecutor!!.stop()
        }
        mLocationExecutor = null
        SynopticBackgroundManager.currentBackground = null
        SynopticBackgroundManager.currentSynoptic?.pause()
        SynopticBackgroundManager.currentSynoptic = null
    }

    /**
     * Zero or a negative mask hides the view. Otherwise the alpha equals the mask, so 0.4 gives
     * alpha 0.4.
     */
    override fun setBackgroundMask(mask: Float) {
        if (mask <= 0) {
            binding.backgroundMask.setVisibility(View.GONE)
        } else {
            binding.backgroundMask.setVisibility(View.VISIBLE)
            binding.backgroundMask.setAlpha(1f * mask)
        }
    }

    /**
     * News mode turns off swiping, gives the title and status bars a solid colour and swaps the
     * two title layouts. The news title is filled in before it is shown.
     */
    override fun showOrHideNewsTitle(show: Boolean) {
        if (show) {
            refreshNewsTitle()
        }
        binding.viewPager.forbiddenScroll = show
        binding.homeWeatherTitleBar.setBackgroundColor(if (show) Color.parseColor("#4791FF") else 0)
        binding.statusBarView.setBackgroundColor(if (show) Color.parseColor("#4791FF") else 0)
        binding.weatherTitleLayout.setVisibility(if (show) View.GONE else View.VISIBLE)
        binding.newsTitleLayout.setVisibility(if (show) View.VISIBLE else View.GONE)
    }

    /**
     * Two calls in quick succession apply only the second background, because the first pending
     * post is removed.
     */
    override fun changeBackground(background: Background?) {
        removeCallbacks(mChangeBackgroundRunnable)
        mChangeBackgroundRunnable.background = background
        postRunnable(mChangeBackgroundRunnable)
    }

    /**
     * The selected index is read before the rebuild and the adapter notification, because any
     * page-selected callback fired during them writes CityCache.selectedIndex. Any failure, or a
     * missing activity, returns early and skips the notification and widget refresh.
     */
    private fun notifyDataChanged() {
        val activity = try {
            refreshViewPagerOffscreenPageLimit(CityCache.getCities().size)
            val selectedIndex = CityCache.selectedIndex
            refreshWeatherFragments()
            if (mWeatherPagerAdapter != null) {
                mWeatherPagerAdapter!!.notifyDataSetChanged()
            }
            binding.viewPager.setCurrentItem(selectedIndex)

            refreshWeatherTitle()

            getActivity()
        } catch (e: Throwable) {
            AppLog.exception("Utils.runSafety", e)
            return
        } ?: return

        // Widget failures are logged in the inner block, so refreshAppWidgets still runs. Failures
        // of the notification refresh or of refreshAppWidgets are silently dropped by the outer
        // catch.
        try {
            PlatformHelpers.notification.refreshNotification(activity, false)

            try {
                val widgets = PlatformHelpers.widgets
                if (widgets.hasWidgets(activity)) {
                    widgets.refreshWidgets(activity, true)
                }
            } catch (e: Throwable) {
                AppLog.exception("Utils.runSafety", e)
            }

            ResourceUtils.refreshAppWidgets(activity)
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Ignored while the fragment is not added. The alert dialog needs both the alert-notification
     * origin and an mPreAlert already set by dealArguments.
     */
    fun refreshByMenuSelect(selectedIndex: Int, from: String?) {
        if (!isAdded) return
        CityCache.selectedIndex = selectedIndex
        notifyDataChangedClickPushNotification()
        if (!from.isNullOrEmpty() && from == "start_origin_value_alert_notification") {
            showAlertDialogFragment(mPreAlert)
        }
    }

    /**
     * Same rebuild as notifyDataChanged, but the jump is not animated and the notification and
     * widgets are not refreshed.
     */
    private fun notifyDataChangedClickPushNotification() {
        try {
            refreshViewPagerOffscreenPageLimit(CityCache.getCities().size)
            val selectedIndex = CityCache.selectedIndex
            refreshWeatherFragments()
            if (mWeatherPagerAdapter != null) {
                mWeatherPagerAdapter!!.notifyDataSetChanged()
            }
            binding.viewPager.setCurrentItem(selectedIndex, false)

            refreshWeatherTitle()
        } catch (e: Throwable) {
            AppLog.exception("Utils.runSafety", e)
        }
    }

    override fun refreshAdvertise() {
    }

    /**
     * Analytics failures are swallowed, so the share still proceeds. An out-of-range index aborts:
     * with 3 pages, index 3 returns. The capture is posted to run on a later pass.
     */
    private fun onHomeWeatherShare() {
        try {
            if (DataManager.isDebug) {
                AppLog.debug("StatisticsManager", "onEvent->" + "share_index_dj" + ", sub=" + null)
            }
            val context = DataManager.application.applicationContext
            StatService.onEvent(context, "share_index_dj", null)
            MobclickAgent.onEvent(context, "share_index_dj")
        } catch (ignored: Throwable) {
        }

        try {
            if (!isAdded) return
            if (mPageFragments.isEmpty()) return
            val currentIndex = CityCache.selectedIndex
            if (currentIndex < 0 || currentIndex >= mPageFragments.size) return
            val fragment = mPageFragments[currentIndex]
            postRunnable(Runnable { shareCurrentWeather(fragment) })
        } catch (e: Throwable) {
            AppLog.exception("Utils.runSafety", e)
        }
    }

    /**
     * setCurrentItem is called only on a mismatch, which avoids a redundant page change.
     */
    private fun correctCurrentItem() {
        if (binding.viewPager.getCurrentItem() != CityCache.selectedIndex) {
            binding.viewPager.setCurrentItem(CityCache.selectedIndex)
        }
    }

    /**
     * Every attached page other than the selected one gets doPauseActions; the selected page is
     * left running.
     */
    fun pauseFragmentAdvertise() {
        for ((index, fragment) in mPageFragments.withIndex()) {
            if (index != CityCache.selectedIndex && fragment.isAdded) {
                fragment.doPauseActions()
            }
        }
    }

    /**
     * The neighbours at index-1 and index+1 have their scroll position reset and are filled from
     * cache when empty. The current page is only filled, so its scroll position is kept. getOrNull
     * covers index 0 and the last page.
     */
    fun preloadWeatherFragment() {
        val selectedIndex = CityCache.selectedIndex
        val previous = mPageFragments.getOrNull(selectedIndex - 1)
        if (previous != null && previous.isAdded) {
            previous.resetRecyclerViewPosition()
            previous.refreshFragmentWithCacheWhenEmpty()
        }
        val next = mPageFragments.getOrNull(selectedIndex + 1)
        if (next != null && next.isAdded) {
            next.resetRecyclerViewPosition()
            next.refreshFragmentWithCacheWhenEmpty()
        }
        val current = mPageFragments.getOrNull(selectedIndex)
        if (current != null && current.isAdded) {
            current.refreshFragmentWithCacheWhenEmpty()
        }
    }

    /**
     * The city comes from the current page, falling back to the cached selection. A located city
     * shows shortName, a space, then roadInfo. Without weather data, only the city name is
     * updated. The temperature gets a degree sign.
     */
    @SuppressLint("SetTextI18n")
    private fun refreshNewsTitle() {
        val weatherFragment = getCurrentWeatherFragment()

        // city data
        var currentCity = weatherFragment?.menuCity
        if (currentCity == null) {
            currentCity = CityCache.getSelectedCity()
        }

        // weather data
        val weatherData = weatherFragment?.weatherData

        if (currentCity == null) {
            return
        }

        if (currentCity.isLocated) {
            binding.locateIcon.setVisibility(View.VISIBLE)
            binding.cityNameText.setText(
                (currentCity.shortName ?: "") + ' ' + (currentCity.roadInfo ?: ""))
        } else {
            binding.locateIcon.setVisibility(View.GONE)
            binding.cityNameText.setText(currentCity.shortName ?: "")
        }

        if (weatherData == null) {
            return
        }

        // weather icon
        binding.conditionIcon.setImageResource(
            WeatherWidgetUtils.buildWeatherIconName(weatherData.conditions?.conditionId))
        // temperature
        val temperature = weatherData.conditions?.temperature
        if (temperature != null) {
            binding.temperatureText.setText(temperature + "\u00b0")
        }
    }

    /**
     * The limit is at least 20 and is never lowered. Examples: addNum 5 gives 20; addNum 25 with a
     * current limit of 20 gives 25; a later addNum of 3 leaves it at 25.
     */
    private fun refreshViewPagerOffscreenPageLimit(addNum: Int = 0) {
        val limit: Int = binding.viewPager.getOffscreenPageLimit()
        var cacheCount = addNum

        if (addNum < 20) {
            cacheCount = 20
        }

        if (cacheCount > limit) {
            binding.viewPager.setOffscreenPageLimit(cacheCount)
        }
    }

    /**
     * A non-null background is applied with the flag true. A null one installs a default
     * Background, with the flag false, only when no shared background exists.
     */
    private fun refreshWeatherBackground(data: Background?) {
        if (data == null) {
            val currentBackground = SynopticBackgroundManager.currentBackground
            if (currentBackground == null) {
                val defaultBackground = Background()
                defaultBackground.setType(0)
                defaultBackground.setCode("-1")
                SynopticBackgroundManager.changeSynopticBackground(binding.homeWeatherBackgroundView,
                    defaultBackground, false)
            }
        } else {
            SynopticBackgroundManager.changeSynopticBackground(binding.homeWeatherBackgroundView,
                data, true)
        }
    }

    /**
     * Old pages are mapped by cityId, and a page is reused when its city is still present;
     * otherwise a new CityWeatherFrag is made. Each page gets its city, its index and this
     * controller. Pages whose city is gone are dropped from the list, and the adapter's
     * destroyItem then removes them. A null or empty city list clears every page.
     */
    private fun refreshWeatherFragments() {
        var weatherFragment: CityWeatherFrag
        val cities = CityCache.getCities()
        if (cities.isNullOrEmpty()) {
            mPageFragments.clear()
        } else {
            val oldPageFragmentMap: HashMap<String?, CityWeatherFrag> = HashMap()
            for (fragment: CityWeatherFrag in mPageFragments) {
                val cityTmp = fragment.menuCity
                if (cityTmp != null) {
                    oldPageFragmentMap[cityTmp.cityId] = fragment
                }
            }
            mPageFragments.clear()
            var index = 0
            var city: DBMenuCity
            val size: Int = cities.size
            while (index < size) {
                city = cities.get(index)
                weatherFragment = if (oldPageFragmentMap.containsKey(
                        city.cityId)) oldPageFragmentMap.get(
                    city.cityId)!! else CityWeatherFrag()
                weatherFragment.setMenuCity(city)
                weatherFragment.setPosition(index)
                weatherFragment.setFragCtrl(this)
                mPageFragments.add(weatherFragment)
                index++
            }
        }
    }

    /**
     * With no selected city the title keeps its previous text.
     */
    private fun refreshWeatherTitle() {
        val currentCity = CityCache.getSelectedCity()
        if (currentCity != null) {
            if (currentCity.isLocated) {
                binding.weatherTitleView.setLocateIcon(true)
                binding.weatherTitleView.setTitleText(
                    (currentCity.shortName ?: "") + ' '
                            + if (currentCity.roadInfo != null) currentCity.roadInfo else "")
            } else {
                binding.weatherTitleView.setLocateIcon(false)
                binding.weatherTitleView.setTitleText(
                    currentCity.shortName ?: "")
            }
        }
    }

    /**
     * Locating starts when there are no cities, or when the selected city is a located one.
     * Nothing happens once the requester has been nulled in onDestroy.
     */
    private fun requestLocation() {
        val cities = CityCache.getCities()
        if (cities.isEmpty()) {
            if (mLocationExecutor != null) {
                mLocationExecutor!!.startLocating()
            }
        } else {
            val currentCity: DBMenuCity? = CityCache.getSelectedCity()
            if (currentCity != null && currentCity.isLocated) {
                if (mLocationExecutor != null) {
                    mLocationExecutor!!.startLocating()
                }
            }
        }
    }

    private fun resumeCurrentBackgroundAnim() {
        SynopticBackgroundManager.currentSynoptic?.play()
    }

    private fun pauseCurrentBackgroundAnim() {
        SynopticBackgroundManager.currentSynoptic?.pause()
    }

    /**
     * Uses the pager's current item, which can differ from CityCache.selectedIndex until
     * correctCurrentItem runs.
     */
    private fun getCurrentWeatherFragment(): CityWeatherFrag? {
        if (binding.viewPager != null) {
            val currentItem = binding.viewPager.currentItem
            return mPageFragments.getOrNull(currentItem)
        }
        return null
    }

    /**
     * A null alert is ignored. The dialog is shown through the activity's fragment manager only
     * while an activity exists; failures are logged.
     */
    private fun showAlertDialogFragment(preAlert: PreAlert?) {
        if (preAlert == null) return
        try {
            val dialog = WeatherAlertDialog()
            dialog.setAlertData(preAlert)
            activity?.supportFragmentManager?.let {
                dialog.show(it, "alert")
            }
        } catch (e: Throwable) {
            AppLog.exception("Utils.runSafety", e)
        }
    }

    /**
     * Pending mChangeFragmentArgs take priority; otherwise the fragment arguments are used. Both
     * notification origins select CityCache.findCityIndex(). The widget origin selects the stored
     * attention city by its id. A negative index selects nothing.
     */
    fun dealArguments() {
        mChangeFragmentArgs = mChangeFragmentArgs ?: arguments
        if (mChangeFragmentArgs != null) {
            mSourceFrom = mChangeFragmentArgs!!.getString("start_origin_key")
            mPreAlert = mChangeFragmentArgs!!.getSerializable("start_prealert_key") as PreAlert?
            if (mSourceFrom != null) {
                when (mSourceFrom) {
                    "start_origin_value_notification",
                    "start_origin_value_weather_notification" -> {
                        val currentCityIndex: Int = CityCache.findCityIndex()
                        if (currentCityIndex > -1) {
                            mHomeFragController?.selectItem(currentCityIndex, mSourceFrom)
                        }
                    }
                    "start_origin_value_alert_notification" -> {
                        val currentCityIndex: Int = CityCache.findCityIndex()
                        if (currentCityIndex > -1) {
                            mHomeFragController?.selectItem(currentCityIndex, mSourceFrom)
                        }
                    }
                    "start_origin_value_widget" -> {
                        val widgetCity: DBMenuCity? = try {
                            AppDatabase.instance.getCityDao()
                                .getAttentionCity()
                        } catch (e: Throwable) {
                            AppLog.exception("Utils.runSafety", e)
                            null
                        }
                        val widgetCityId = widgetCity?.cityId
                        if (!widgetCityId.isNullOrEmpty()) {
                            val index: Int = CityCache.indexOfCity(widgetCityId) ?: -1
                            if (index > -1) {
                                mHomeFragController?.selectItem(index, mSourceFrom)
                            }
                        }
                    }
                }
            }
            // Only the pending field is cleared. The fragment arguments stay, so the next call
            // reads them again.
            mChangeFragmentArgs = null
        }

        // With no origin, no location request is made. This covers both arguments without an
        // origin and the state after the 100 ms clear.
        val sourceFrom = mSourceFrom
        if (sourceFrom == null) {
            return
        }

        // origins in the auto-locate list skip locating when the stored located city is not located
        val locatedCity: DBMenuCity? = try {
            AppDatabase.instance.getCityDao().getLocationCity()
        } catch (e: Throwable) {
            AppLog.exception("Utils.runSafety", e)
            null
        }
        val shouldLocated: Boolean? = locatedCity?.isLocated

        // Locating is skipped only when the origin is in autoLocateSources and a stored location
        // city exists with isLocated false. A missing city does not skip it.
        if (ResourceUtils.autoLocateSources.contains(sourceFrom)
            && shouldLocated != null
            && !shouldLocated) {
            return
        }

        requestLocation()
    }

    private fun clearSourceFrom() {
        mSourceFrom = null
    }

    /**
     * "tab_forty" opens with a time bundle only when timeMills is set. "tab_aqi" opens without a
     * bundle. Any other page type is ignored.
     */
    fun handleJumpToPage(event: EventJumpToPage?) {
        if (!isAdded || event == null) return
        if (event.pageType == "tab_forty") {
            val controller = mHomeFragController
            if (controller != null) {
                var bundle: Bundle? = null
                if (event.timeMills != null) {
                    bundle = Bundle()
                    bundle.putLong("extra_set_show_position_time",
                        java.lang.Long.valueOf(event.timeMills!!))
                }
                controller.openPage("tab_forty", bundle)
            }
        } else if (event.pageType == "tab_aqi") {
            val controller = mHomeFragController
            controller?.openPage("tab_aqi", null)
        }
    }

    private fun handleCityChanged(event: EventCityChanged?) {
        if (event != null && isAdded) {
            notifyDataChanged()
        }
    }

    /**
     * The share button is hidden while the title bar is captured, then its previous visibility is
     * restored. The bitmap reaches ShareImageActivity through a static field. A null bitmap shows
     * a toast instead.
     */
    private fun shareCurrentWeather(fragment: CityWeatherFrag) {
        val screenShotHelper = PlatformHelpers.screenshots

        val backgroundView = binding.homeWeatherBackgroundView
        val backgroundBmp = screenShotHelper.capture(backgroundView)

        val shareButtonVisible = binding.shareButton.getVisibility()
        binding.shareButton.setVisibility(View.GONE)
        val titleBmp = screenShotHelper.capture(binding.homeWeatherTitleBar)
        binding.shareButton.setVisibility(shareButtonVisible)

        val bitmap = fragment.getShareBitmap(titleBmp, backgroundBmp)
        if (bitmap != null) {
            ShareImageActivity.shareBitmap = bitmap
            val context = requireContext()
            Utils.startActivity(context,
                Intent(context, ShareImageActivity::class.java))
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.share_report_empty_desc))
        }
    }

    /**
     * Pages are listed as current, then next, then previous; out-of-range positions are skipped.
     * With selectedIndex 0 and 3 pages the result is pages 0 and 1.
     */
    override fun getAdjacentChildFragmentsAsViewPager(): MutableList<KiiNavFragment<*>> {
        val result: MutableList<KiiNavFragment<*>> = ArrayList()
        var position = CityCache.selectedIndex
        if (position >= 0 && position < mPageFragments.size) {
            result.add(mPageFragments[position])
        }
        position++
        if (position >= 0 && position < mPageFragments.size) {
            result.add(mPageFragments[position])
        }
        position--
        position--
        if (position >= 0 && position < mPageFragments.size) {
            result.add(mPageFragments[position])
        }
        return result
    }

    /**
     * States 1, 2 and 3 map to loading, error and legal; 0 and 4 clear the indicator. Any other
     * value leaves it unchanged.
     */
    override fun notifyRefreshState(refreshState: Int, refreshSubView: Int) {
        when (refreshState) {
            1 -> binding.weatherTitleView.notifyRefreshLoading()
            2 -> binding.weatherTitleView.notifyRefreshError()
            3 -> binding.weatherTitleView.notifyRefreshLegal()
            0, 4 -> binding.weatherTitleView.notifyRefreshNone()
        }
    }

    // ----------------------- inner class -----------------------
    private inner class ChangeBackgroundRunnable : Runnable {

        /**
         * Set by changeBackground just before the runnable is posted, and read when it runs.
         */
        var background: Background? = null

        override fun run() {
            refreshWeatherBackground(background)
        }
    }

    /**
     * Backed directly by mPageFragments, so notifyDataSetChanged must follow every rebuild of that
     * list.
     */
    inner class CityPagerAdapter(val fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return mPageFragments[position]
        }

        /**
         * Fragments still in the list go through the normal state-saving removal. Fragments
         * dropped by a rebuild are removed with their own transaction instead.
         */
        override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
            try {
                val fragment: Fragment = any as Fragment
                if (mPageFragments.contains(fragment)) {
                    super.destroyItem(container, position, fragment)
                } else {
                    val transaction: FragmentTransaction = fm.beginTransaction()
                    transaction.remove(fragment)
                    transaction.commit()
                }
            } catch (e: Throwable) {
                AppLog.exception("Utils.runSafety", e)
            }
        }

        override fun getCount(): Int {
            return mPageFragments.size
        }

        /**
         * An attached, listed fragment keeps its index. Anything else returns POSITION_NONE, which
         * makes the pager destroy it and instantiate the item at that position again.
         */
        override fun getItemPosition(any: Any): Int {
            if ((any as Fragment).isAdded && mPageFragments.contains(any)) {
                return mPageFragments.indexOf(any)
            }
            return POSITION_NONE
        }

        /**
         * Uses the same located-city format as the title, via getCityShowName.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            val city = mPageFragments[position].menuCity
            return getCityShowName(city)
        }

        /**
         * If the fragment the base class returns for this position is not the list's instance, the
         * list instance is added in a new transaction and returned. On failure the Int position is
         * returned, which isViewFromObject rejects.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return try {
                var result: Fragment
                val fragment: Fragment = super.instantiateItem(container, position) as Fragment
                result = mPageFragments[position]
                if (fragment === result) {
                    result = fragment
                } else {
                    val transaction: FragmentTransaction = fm.beginTransaction()
                    transaction.add(container.id, result)
                    transaction.commit()
                }
                result
            } catch (e: Throwable) {
                AppLog.exception("Utils.runSafety", e)
                position
            }
        }

        override fun isViewFromObject(view: View, any: Any): Boolean {
            return try {
                if (any is Fragment) {
                    super.isViewFromObject(view, any)
                } else {
                    false
                }
            } catch (e: Throwable) {
                AppLog.exception("Utils.runSafety", e)
                false
            }
        }

        /**
         * Returning null means no page state is saved for restoration.
         */
        override fun saveState(): Parcelable? {
            return null
        }

        /**
         * Non-fragment objects, such as the Int from a failed instantiateItem, are skipped.
         */
        override fun setPrimaryItem(container: ViewGroup, position: Int, any: Any) {
            try {
                if (any is Fragment) {
                    super.setPrimaryItem(container, position, any)
                }
            } catch (e: Throwable) {
                AppLog.exception("Utils.runSafety", e)
            }
        }
    }

    /**
     * A successful fix saves the city with the flag false. Both outcomes are logged at error
     * level.
     */
    class LocationCallback : app.location.LocationCallback {
        override fun onSuccess(locationCity: DBMenuCity) {
            DataManager.instanceForCity.saveMenuCity(locationCity, false)
            AppLog.errorTag(TAG, "auto location success")
        }

        override fun onFailed() {
            AppLog.errorTag(TAG, "auto location failed")
        }
    }

    companion object {

        private const val TAG = "HomeFragment"

        /**
         * A located city with no roadInfo yields shortName followed by a trailing space.
         */
        private fun getCityShowName(city: DBMenuCity?): String? {
            return if (city == null) null else if (city.isLocated) city.shortName + ' ' + if (city.roadInfo != null) city.roadInfo else "" else city.shortName
        }

    }
}
