/*
 * Runs the side menu that lists the user's saved cities and turns taps, drags, deletions and
 * selection actions on that list into DataManager, database and navigation calls. The list is
 * rebuilt from CityCache by refreshCityRecyclerView, which onViewInitialized, the drawer-opened
 * hook, the refresh event and the select action all call. The selected row is kept in sync through
 * the adapter's selectedCityId. Tapping the placeholder location row goes through
 * LocationPermissionHelper; its callback then starts a lazily built LocationRequester behind a
 * loading dialog, and a successful fix is saved as a menu city. performDataRequest fills
 * MenuWeatherCacheManager from a stored map and sends one batched weather request, guarded by the
 * manager's loaded flag.
 */
package com.galvovik.weather.home.module.menu

import com.amap.api.mapcore.util.ToastUtils
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.mapcore.util.PlatformHelpers
import com.galvovik.weather.common.rxevent.MenuWeatherDataChanged
import com.galvovik.weather.event.EventPageChanged
import com.galvovik.weather.event.EventRefreshMenu
import com.galvovik.weather.home.HomeBaseFragment
import com.galvovik.weather.module.citys.ChooseProvinceActivity
import com.galvovik.weather.module.notify.NotificationReceiver
import com.galvovik.weather.module.setting.PersonalCenterActivity
import com.galvovik.weather.module.weather.MenuRequestCallback
import com.galvovik.weather.module.weather.MenuWeatherCacheManager
import com.galvovik.weather.module.weather.objects.menu.MenuWeather
import com.dordenia.common.utils.Utils
import com.dordenia.common.utils.runSafety
import com.dordenia.common.widget.LoadingToast
import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase

import java.util.ArrayList

import app.location.LocationCallback
import app.location.LocationRequester
import app.location3.LocationPermissionHelper
import databinding.FragmentMenuBinding
import app.citylist.CityListAdapter
import app.citylist.CityItemTouchCallback
import app.core.DataManager
import app.network.WeatherWidgetUtils
import app.utils.CityCache
import app.recycler.decor.ItemDivider
import app.scheduler.AndroidSchedulers
import numbers.NumberParser
import ui.click.DebouncedClickListener
import ui.adapter.BaseRecyclerAdapter
import weather.api.WeatherApi
import push.PushReminderHelper
import bus.CardManager
import util.ResourceUtils
import io.reactivex.schedulers.Schedulers
import app.reflect.AppHelpers

/**
 * Menu page shown inside the home drawer; the host must forward permission results and drawer
 * open/close notifications to it.
 */
class MenuFragment : HomeBaseFragment<FragmentMenuBinding>() {

    /**
     * Null until onViewInitialized has a context, so every later use goes through a null check or
     * a safe call.
     */
    private var mMenuCityAdapter: CityListAdapter? = null
    private var mPermissionHelper: LocationPermissionHelper? = null
    /**
     * Built once by initLocationExecutor and reused for every later location attempt.
     */
    private var mLocationExecutor: LocationRequester? = null

    /**
     * Holds at most one dialog: showLoadingDialog dismisses the old one before replacing it, and
     * dismissLoadingDialog clears the reference.
     */
    private var mLoadingDialog: LoadingToast? = null
    /**
     * Drives drag-to-reorder; onStartDrag in the action listener forwards the pressed holder here.
     */
    private var mMenuTouchHelper: ItemTouchHelper? = null

    /**
     * Posted rather than run at once, and skipped if the fragment has detached by the time it
     * runs. Example: real height 2340 px, status bar 80 px, navigation bar 130 px gives 2130 px;
     * at 3x density the 203 dp reserve is 609 px, so the list is capped at 1521 px. A zero or
     * negative result leaves the current cap unchanged.
     */
    private fun adjustRecyclerViewHeight() {
        postRunnable(Runnable {
            if (!isAdded || activity == null) {
                return@Runnable
            }

            val cityLayoutMinHeight = AppHelpers.dpToPx(203f).toInt()
            val contentHeight: Int = if (AppHelpers.hasNavigationBar(activity)) {
                AppHelpers.getRealScreenHeight(activity) - AppHelpers.getStatusBarHeight() - AppHelpers.getNavigationBarHeight()
            } else {
                AppHelpers.getRealScreenHeight(activity) - AppHelpers.getStatusBarHeight()
            }
            val recyclerViewMaxHeight = contentHeight - cityLayoutMinHeight
            if (recyclerViewMaxHeight > 0) {
                binding.menuCityRecyclerView.maxHeight = recyclerViewMaxHeight
            }
        })
    }

    /**
     * Posted work. It passes the reordered list to DataManager, re-points the current city to the
     * id held in CityCache, and then posts change code 4 so listeners reload.
     */
    private fun dealWithMenuCitySortChanged(cities: List<DBMenuCity>) {
        postRunnable(Runnable {
            DataManager.INSTANCE.removeCityFromMenu(cities, null)
            val cacheCity = CityCache.getSelectedCity()
            DataManager.INSTANCE.adjustCurrentCity(cacheCity?.cityId)
            DataManager.INSTANCE.postCityChanged(4)
        })
    }

    /**
     * Does nothing to any dialog when none is held, but always clears the reference so the next
     * show builds a fresh dialog.
     */
    private fun dismissLoadingDialog() {
        mLoadingDialog?.dismissAllowingStateLoss()
        mLoadingDialog = null
    }

    /**
     * Only creates the requester when none exists and a context is attached, so calls made before
     * attach leave it null.
     */
    private fun initLocationExecutor() {
        if (mLocationExecutor == null && context != null) {
            mLocationExecutor = LocationRequester(
                requireContext(),
                object : LocationCallback {

                    // Messages are checked in order: no network first; then, if both the system
                    // location service and the app permission are on, the user is told to pick a
                    // city by hand; otherwise the user is asked to enable both.
                    override fun onFailed() {
                        dismissLoadingDialog()

                        val isNetworkAvailable = WeatherWidgetUtils.isNetworkAvailable(context)
                        if (!isNetworkAvailable) {
                            ToastUtils.show("城市定位失败，请检查您的网络")
                            return
                        }
                        val isSystemLocationServiceEnabled =
                            Utils.isSystemLocationServiceEnabled(requireContext())
                        if (isSystemLocationServiceEnabled && NumberParser.isLocationPermissionGranted(activity)) {
                            ToastUtils.show("城市定位失败，建议手动选择城市")
                        } else {
                            ToastUtils.show("定位失败，请开启应用定位权限及服务")
                        }
                    }

                    // The dialog is closed before saving so it does not stay up while DataManager
                    // handles the new city; the true flag is passed along as is.
                    override fun onSuccess(locationCity: DBMenuCity) {
                        dismissLoadingDialog()
                        DataManager.INSTANCE.saveMenuCity(locationCity, true)
                    }
                }
            )
        }
    }

    /**
     * setCancelOutside(true) lets a tap outside close the dialog. It is shown only when a fragment
     * manager is available.
     */
    private fun showLoadingDialog() {
        mLoadingDialog?.dismissAllowingStateLoss()
        mLoadingDialog = LoadingToast()
        mLoadingDialog?.setToastTips("正在定位...")
        mLoadingDialog?.setCancelOutside(true)
        val manager: FragmentManager? = fragmentManager
        manager?.let {
            mLoadingDialog?.show(it, "loading")
        }
    }

    /**
     * The dialog is skipped when the fragment is not attached, but the location request is still
     * started if a requester already exists.
     */
    private fun startLocation() {
        if (isAdded && activity != null) {
            showLoadingDialog()
        }
        initLocationExecutor()
        mLocationExecutor?.startLocating()
    }

    /**
     * With a null or empty cache the method returns early, so the adapter keeps its previous rows
     * rather than being emptied.
     */
    private fun refreshCityRecyclerView() {
        if (!isAdded) {
            return
        }

        val cities: List<DBMenuCity>? = CityCache.getCities()
        val cacheCity = CityCache.getSelectedCity()
        val selectedCityId = cacheCity?.cityId

        if (cities.isNullOrEmpty()) {
            return
        }

        val adapter = mMenuCityAdapter
        if (adapter == null) {
            return
        }

        adapter.selectedCityId = selectedCityId

        val dataCities: MutableList<DBMenuCity>
        // Example: cached [A, B] with neither located and not in edit mode gives the rows from
        // addFakeLocation; in edit mode the same cache gives exactly [A, B].
        val hasLocatedCity = cities.any { it.isLocated }
        // 没有定位城市且不在编辑状态时，列表中加入定位入口
        if (!hasLocatedCity && !adapter.isEditMode) {
            dataCities = adapter.addFakeLocation(cities)
        } else {
            dataCities = cities.toMutableList()
        }
        adapter.items = dataCities
        // Rebinds every row because both the row set and the highlighted row may have changed.
        adapter.notifyDataSetChanged()
    }

    /**
     * Always leaves edit mode, setting the button to the same string resource the toggle uses for
     * the non-edit state.
     */
    fun notifyMenuDrawerClosed() {
        if (!isAdded) {
            return
        }
        binding.menuEditButton.text = ResourceUtils.getString(2131689740)
        mMenuCityAdapter?.setEditMode(false)
        pauseAdvertise()
    }

    /**
     * Rebuilds the list each time the drawer opens, picking up cities changed while it was closed.
     */
    fun notifyMenuDrawerOpened() {
        refreshAllMenuViews()
        resumeAdvertise()
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyAdvertise()
    }

    /**
     * The helper cannot see Activity permission results on its own; the host forwards them here,
     * and they are dropped once the fragment is detached.
     */
    fun onFragmentPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (!isAdded) {
            return
        }
        mPermissionHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Each subscription is tied to this fragment through CardManager; the handlers are companion
     * functions that take the fragment explicitly.
     */
    override fun onRegisterEvents() {
        CardManager.subscribe(this, MenuWeatherDataChanged::class.java) {
            onWeatherDataChangedEvent(this, it)
        }
        CardManager.subscribe(this, EventPageChanged::class.java) {
            onPageChangedEvent(this, it)
        }
        CardManager.subscribe(this, EventRefreshMenu::class.java) {
            refreshMenuEvent(this, it)
        }
    }

    /**
     * The close button is wired before the context check, so it works even when the rest of the
     * setup is skipped. The adapter starts empty and is filled by refreshCityRecyclerView at the
     * end.
     */
    override fun onViewInitialized(view: View) {
        binding.menuCloseButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                getMHomeFragController()?.reset()
            }
        })

        if (context == null) {
            return
        }

        mPermissionHelper = LocationPermissionHelper(requireActivity())

        val context = requireContext()
        mMenuCityAdapter = CityListAdapter(
            context, ArrayList<DBMenuCity>()
        )
        binding.menuCityRecyclerView.addItemDecoration(ItemDivider())

        //<editor-fold> Desc:RecyclerView 设置
        binding.menuCityRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.menuCityRecyclerView.adapter = mMenuCityAdapter
        binding.menuCityRecyclerView.setConsumeAllTouchEvent(true)

        // The touch callback reads the same adapter the RecyclerView shows, so drag moves act on
        // the displayed rows.
        val callback = CityItemTouchCallback(mMenuCityAdapter)
        mMenuTouchHelper = ItemTouchHelper(callback)
        mMenuTouchHelper?.attachToRecyclerView(binding.menuCityRecyclerView)

        // Rows are looked up by adapter position, so the placeholder location row, when present,
        // is counted as a normal row.
        mMenuCityAdapter?.itemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val adapter = mMenuCityAdapter
                if (adapter == null) {
                    return
                }
                val dbMenuCity: DBMenuCity? = adapter.getItem(position)
                dbMenuCity?.let { city ->
                    if (city.cityId == "fake_location_flag") {
                        mPermissionHelper?.checkLocation(false)
                    } else {
                        //<editor-fold> Desc:选中效果展示
                        mMenuCityAdapter?.let { cityAdapter ->
                            val cityId = city.cityId
                            // Rebinds only when the highlight actually moves.
                            if (cityAdapter.selectedCityId != cityId) {
                                cityAdapter.selectedCityId = cityId
                                cityAdapter.notifyDataSetChanged()
                            }
                        }
                        //</editor-fold>

                        //<editor-fold> Desc:切换城市展示
                        val adjustPageIndex: Int? = CityCache.indexOfCity(city.cityId)
                        // The page index comes from CityCache's order; a city missing from the
                        // cache leaves the pager where it is, but the controller still resets.
                        adjustPageIndex?.let { pageIndex ->
                            getMHomeFragController()?.selectItem(pageIndex, null)
                        }
                        //</editor-fold>

                        //<editor-fold> Desc:切换至首页
                        getMHomeFragController()?.reset()
                        //</editor-fold>
                    }
                }
            }
        }

        mMenuCityAdapter?.onCityActionListener = object :
            CityListAdapter.OnCityActionListener {
            override fun onCitiesReordered(list: List<DBMenuCity>) {
                dealWithMenuCitySortChanged(list)
            }

            override fun onStartDrag(holder: RecyclerView.ViewHolder) {
                mMenuTouchHelper?.startDrag(holder)
            }

            // Marks the chosen city as the reminder city after clearing the flag on all stored
            // cities, then does the same for the attention flag. Each DAO call is wrapped in its
            // own runSafety block. After the writes it refreshes the notification, uploads the
            // push registration for that city and refreshes any home-screen widgets.
            override fun onCitySelected(city: DBMenuCity?) {
                city?.let {
                    city.reminder = true
                    runSafety {
                        AppDatabase.instance.getCityDao().clearReminder()
                    }
                    runSafety {
                        AppDatabase.instance.getCityDao().updateCity(city)
                    }
                    PlatformHelpers.notification.refreshNotification(
                        DataManager.application.applicationContext,
                        false
                    )
                    PushReminderHelper.uploadRegId(city)
                }

                city?.let {
                    runSafety {
                        runSafety {
                            AppDatabase.instance.getCityDao().clearAttention()
                        }
                        city.attention = true
                        runSafety {
                            AppDatabase.instance.getCityDao().updateCity(city)
                        }
                    }
                }

                context?.let { context ->
                    runSafety {
                        PlatformHelpers.widgets.let { manager ->
                            if (manager.hasWidgets(context)) {
                                manager.refreshWidgets(context, true)
                            }
                        }
                    }
                }

                // The cache is reloaded before the rebuild so the list reads the flags just
                // written.
                CityCache.reloadCities()
                refreshCityRecyclerView()
            }

            // The teardown branch runs when the adapter reports no rows. DataManager.deleteCity
            // runs after it in every case.
            override fun onCityDeleted(city: DBMenuCity, position: Int) {
                runSafety {
                    val cityCount = (mMenuCityAdapter?.itemCount ?: 0)
                    if (cityCount <= 0) {

                        //<editor-fold> Desc:通知栏置顶展示取消
                        activity?.let {
                            // 20201203 must match the id used when the pinned notification was
                            // posted, or this cancel has no effect.
                            try {
                                (it.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
                                    ?.cancel(20201203)
                            } catch (e: Throwable) {
                            }
                        }
                        //</editor-fold>

                        activity?.let {
                            try {
                                val alarmManager =
                                    it.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
                                alarmManager?.let { alarm ->
                                    val intent = Intent(
                                        DataManager.application.applicationContext,
                                        NotificationReceiver::class.java
                                    )
                                    intent.action = "action_notify_alarm_event"

                                    // AlarmManager.cancel only removes an alarm whose
                                    // PendingIntent matches, so the receiver class, action and
                                    // request code here must be the same as when it was scheduled.
                                    val alarmPendingIntent = PendingIntent.getBroadcast(
                                        DataManager.application.applicationContext,
                                        20201204,
                                        intent,
                                        PendingIntent.FLAG_UPDATE_CURRENT
                                    )

                                    alarm.cancel(alarmPendingIntent)
                                }
                            } catch (e: Throwable) {
                            }
                        }

                        // With no cities left, the user is sent straight to city selection, tagged
                        // with the splash origin value.
                        ChooseProvinceActivity.launch(
                            activity!!,
                            "start_origin_value_splash"
                        )
                    }

                    DataManager.INSTANCE.deleteCity(city)
                }
            }

        }
        //</editor-fold>

        //<editor-fold> Desc:城市搜索Button绑定
        binding.menuAddCityButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // Same chooser as after the last deletion, but tagged with the menu origin value.
                ChooseProvinceActivity.launch(activity!!, "start_origin_value_menu")
            }
        })
        //</editor-fold>

        //<editor-fold> Desc:编辑/完成Button绑定
        binding.menuEditButton.setOnClickListener {
            // Routed through the companion so the handler receives this fragment explicitly.
            onEditToggleClick(this, it)
        }
        //</editor-fold>

        //<editor-fold> Desc:设置Button绑定
        binding.menuSettingButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                Utils.startActivity(
                    requireActivity(), Intent(
                        requireActivity(),
                        PersonalCenterActivity::class.java
                    )
                )
            }
        })
        //</editor-fold>

        //<editor-fold> Desc:定位权限申请回调
        mPermissionHelper?.locationCallback = object :
            LocationPermissionHelper.LocationCallback {
            // Order of checks: if permission is granted, locate; else show the text the helper
            // supplied, if any; else ask the user to add a city by hand.
            override fun onPermissionResult(cityName: String?) {
                if (NumberParser.isLocationPermissionGranted(activity)) {
                    startLocation()
                } else if (cityName != null) {
                    ToastUtils.show(cityName)
                } else {
                    ToastUtils.show("请手动添加城市")
                }
            }
        }
        //</editor-fold>

        //<editor-fold> Desc:间接优化处理，使剩余的高度小于屏幕高度，然后控制内容在可视区域
        adjustRecyclerViewHeight()
        //</editor-fold>

        //<editor-fold> Desc:更新城市条目展示
        refreshCityRecyclerView()
        //</editor-fold>
    }

    /**
     * The stored map is merged on every call: entries with empty keys or null values are skipped,
     * and existing keys are overwritten. The request itself is sent at most once while loaded
     * stays true.
     */
    override fun performDataRequest() {
        with(MenuWeatherCacheManager) {
            // load cache
            @Suppress("UNCHECKED_CAST")
            (DataManager.getCache("menu_city_weather_cache_key") as Map<String, MenuWeather?>?)?.let { cache ->
                cache.forEach {
                    val key = it.key
                    val data = it.value
                    if (key.isNotEmpty() && data != null) {
                        menuWeatherCache.put(key, data)
                    }
                }
            }

            // Inside with, this is MenuWeatherCacheManager, so the lock and the loaded flag are
            // shared by every caller of that object.
            synchronized(this) {
                if (loaded) return@synchronized

                val locations = buildCityListKey()
                // When there are no locations, loaded stays false, so a later call can try again
                // once cities exist.
                if (locations.isNullOrEmpty()) return@synchronized

                // Set before subscribing, so a second call made while the request is still in
                // flight sends nothing.
                loaded = true
                // The network call runs on the io scheduler, and the result is delivered to
                // MenuRequestCallback on the main thread.
                WeatherApi.WeatherApiHolder.api.fetchWeatherList(linkedMapOf("locations" to locations))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(MenuRequestCallback())
            }
        }
    }

    /**
     * The view used as this page's status bar area.
     */
    override fun provideStatusBarView(): View = binding.menuStatusBarView

    fun pauseAdvertise() {
    }

    fun resumeAdvertise() {
    }

    fun destroyAdvertise() {
    }

    fun refreshAllMenuViews() {
        refreshCityRecyclerView()
    }

    /**
     * Inflates the view binding for this page from the layout.
     */
    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentMenuBinding {
        val binding: FragmentMenuBinding =
            FragmentMenuBinding.inflate(inflater, container, attachToRoot)
        return binding
    }

    companion object {

        /**
         * Flips the mode and the label together. Example: not editing gives isEdit true, so the
         * label is set to 2131689739 and rows enter edit mode; the next tap restores 2131689740.
         */
        private fun onEditToggleClick(fragment: MenuFragment, v: View?) {
            fragment.mMenuCityAdapter?.let { adapter ->
                val isEdit = !adapter.isEditMode
                fragment.binding.menuEditButton.text =
                    ResourceUtils.getString(if (isEdit) 2131689739 else 2131689740)

                adapter.setEditMode(isEdit)
            }
        }

        @JvmStatic
        fun onPageChangedEvent(fragment: MenuFragment, event: EventPageChanged?) {
            fragment.mMenuCityAdapter?.let { adapter ->
                val cacheCity = CityCache.getSelectedCity()
                val selectedCityId = cacheCity?.cityId
                if (adapter.selectedCityId == selectedCityId) {
                    return
                }
                adapter.selectedCityId = selectedCityId
                adapter.notifyDataSetChanged()
            }
        }

        /**
         * Rebuilds the whole list from CityCache; the event's content is not read.
         */
        private fun refreshMenuEvent(fragment: MenuFragment, event: EventRefreshMenu?) {
            fragment.refreshAllMenuViews()
        }

        /**
         * Rebinds existing rows so they show the new weather, without rebuilding the city list.
         */
        private fun onWeatherDataChangedEvent(
            fragment: MenuFragment,
            event: MenuWeatherDataChanged?
        ) {
            fragment.mMenuCityAdapter?.let { adapter ->
                adapter.notifyDataSetChanged()
            }
        }

    }

}
