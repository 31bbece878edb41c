/*
 * Hosts the main screen: a start-side drawer holding a MenuFragment, a bottom tab bar, and a
 * content area that shows one tab fragment at a time. Launch intents reach handleLaunchIntent from
 * onPageShown and onNewIntent, and every path opens the home tab, with the start origin passed on
 * as fragment arguments. openPage creates each tab fragment on first use, hides the previous one
 * capped at STARTED, shows or adds the new one at RESUMED and records it in currentFragment, which
 * onBackPressed reads. The hot-start listener added in onCreate is removed in onReleaseResources,
 * which also drops most fragment references.
 */
package com.galvovik.weather.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import com.amap.api.mapcore.util.ToastUtils
import com.galvovik.weather.R
import com.galvovik.weather.event.EventCityChanged
import com.galvovik.weather.event.EventNotificationClick
import com.galvovik.weather.home.module.aqi.AirQualityFragment
import com.galvovik.weather.home.module.calendar.CalendarFragment
import com.galvovik.weather.home.module.forty.FortyFragment
import com.galvovik.weather.home.module.main.HomeFragment
import com.galvovik.weather.home.module.menu.MenuFragment
import com.galvovik.weather.home.module.news.NewsFragment
import com.galvovik.weather.home.widget.HomeExitDialog
import com.galvovik.weather.module.weather.objects.weather.PreAlert
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.Utils
import app.reflect.AppHelpers as ViewBindings
import binding.HomePageBinding
import app.contract.ActivityResultCallback
import app.contract.CallbackDispatcher
import app.contract.DispatchRunnable
import app.core.DataManager
import app.home.callbacks.HomeDismissListener
import app.home.callbacks.HomeDrawerListener
import app.home.callbacks.HomeStartupTask
import app.home.callbacks.HomeWidgetCallback
import app.home.callbacks.PageNavigator
import app.home.callbacks.ThrottledClickListener
import app.home.callbacks.VersionSyncTask
import app.home.tabs.BottomTabController
import app.lifecycle.HotStartManager
import app.lifecycle.ProcessLifecycleDispatcher
import app.log.AppLog
import app.network.WeatherWidgetUtils
import app.update.AppUpdateChecker
import app.utils.CityCache
import prefs.AppPrefs
import bus.CardManager
import util.ResourceUtils
import navigation.ActivityNavigator
import notify.util.NotificationPermissionHelper

class HomePageActivity : KiiBaseActivity<HomePageBinding>(), PageNavigator,
    BottomTabController.TabSelectionListener {
    var calendarFragment: CalendarFragment? = null
    internal var controller: AppUpdateChecker = AppUpdateChecker(this).apply {
        silent = false
    }
    /**
     * The tab fragment last committed by openPage; null before the first switch and after
     * onReleaseResources, in which case onBackPressed returns without acting.
     */
    var currentFragment: HomeBaseFragment<*>? = null
    /**
     * Assigned only when requestAdvertiseAndShow reports the dialog shown; while it is non-null,
     * back on the home tab does nothing here.
     */
    var exitDialog: HomeExitDialog? = null
    var fortyFragment: FortyFragment? = null
    var homeFragment: HomeFragment? = null
    /**
     * Registered in the shared ProcessLifecycleDispatcher list by onCreate and taken out again by
     * onReleaseResources.
     */
    private val listener = HotStartManager(this)
    var airQualityFragment: AirQualityFragment? = null
    /**
     * Starts at 0, so the first back press on the home tab is always more than 2500 after it and
     * shows the toast.
     */
    var lastBackPressTime: Long = 0

    var menuFragment: MenuFragment? = null
    var newsFragment: NewsFragment? = null
    private val resultHandler = NotificationPermissionHelper()
    var preAlert: PreAlert? = null
    var startOrigin: String? = null
    /**
     * Read once per onResume and cleared before tryShowBapingAd runs, so a set flag triggers at
     * most one attempt.
     */
    var pendingAdCheck = false

    /**
     * Rebuilt in onNewIntent as well as initViews; both set this activity as the selection
     * listener.
     */
    lateinit var mTabManager: BottomTabController
    override fun createBinding(inflater: LayoutInflater): HomePageBinding {
        return HomePageBinding.inflate(inflater)
    }

    override fun initListeners() {
        CardManager.subscribe(
            this,
            EventCityChanged::class.java,
            CallbackDispatcher(this, 2)
        )
        CardManager.subscribe(
            this,
            EventNotificationClick::class.java,
            ActivityResultCallback(this, 1)
        )
    }

    override fun initViews() {
        // Tab taps come back through onTabSelected, which calls openPage with no arguments.
        mTabManager = BottomTabController(binding.homePageTabContainer).apply {
            selectionListener = this@HomePageActivity
        }
        CityCache.reloadCities()

        val drawer = binding.drawerLayout
        drawer.addDrawerListener(
            HomeDrawerListener(
                this
            )
        )
        // The menu container is widened to the full screen width; if it has no layout params the
        // width step is skipped.
        val maxWidth = ViewBindings.getScreenWidth()
        val containerParams = binding.menuContainer.layoutParams
        if (containerParams != null) {
            containerParams.width = maxWidth
        }
        binding.menuContainer.layoutParams = containerParams
        // The menu fragment is added only once; a failed commit is logged, not thrown, and
        // menuFragment still keeps the new instance.
        if (menuFragment == null) {
            val fragment = MenuFragment()
            menuFragment = fragment
            try {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.replace(R.id.menu_container, fragment)
                transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
                transaction.commit()
            } catch (e: Throwable) {
                AppLog.logThrowable("Utils.runSafety", e)
            }
        }
        menuFragment?.setHomeFragController(this)
        // Advances the stored play index on each initViews: missing or -1 gives 0, 4 gives 5, and
        // Int.MAX_VALUE wraps to 0 instead of overflowing on +1.
        val playIndex = AppPrefs.getInt("sp_bg_current_play_index_key", -1)
        val nextIndex = if (playIndex < 0 || playIndex >= Int.MAX_VALUE) 0 else playIndex + 1
        AppPrefs.putInt("sp_bg_current_play_index_key", nextIndex)
        ToastUtils.isShowing = false
    }

    override fun onPageShown() {
        AppLog.errorTag("mobpush", "onCreate:${intent?.extras}")
        // True for a launch with a start origin (the splash passes one); only then is the
        // notification permission tip shown.
        val jumpPreStart = !handleLaunchIntent(intent)

        // Posted with a delay of 100 on every page show, whatever the launch origin.
        postRunnable(VersionSyncTask.INSTANCE, 100)
        if (jumpPreStart) {
            resultHandler.fallbackListener = HomeWidgetCallback(
                this
            )
            resultHandler.showNotificationTip(this)
        }
    }

    /**
     * Returns true only when the intent has no start origin; then it opens the home tab without
     * arguments and posts a DispatchRunnable carrying the intent. With any origin it returns false
     * and passes the origin to the home tab; the four listed origins drop preAlert, any other
     * origin also forwards it when present.
     */
    private fun handleLaunchIntent(intent: Intent?): Boolean {
        val extras = intent?.extras
        startOrigin = extras?.getString("start_origin_key")
        // A missing key gives null; a stored value of another type would throw from the cast.
        preAlert = extras?.getSerializable("start_prealert_key") as PreAlert?
        AppLog.errorTag("mobpush", "来源:$startOrigin")
        if (startOrigin == null) {
            openPage("tab_home")
            postRunnable(DispatchRunnable(intent, 10))
            return true
        } else {
            when (startOrigin) {
                "start_origin_value_widget",
                "start_origin_value_splash",
                "start_origin_value_menu",
                "start_origin_value_notification" -> {
                    val bundle = Bundle()
                    bundle.putString("start_origin_key", startOrigin)
                    openPage("tab_home", bundle)
                    return false
                }
            }
            val bundle2 = Bundle()
            bundle2.putString("start_origin_key", startOrigin)
            preAlert?.let {
                bundle2.putSerializable("start_prealert_key", it)
            }
            openPage("tab_home", bundle2)
            return false
        }
    }

    /**
     * Reselecting the current tab is ignored.
     */
    override fun onTabReselected(str: String) {
    }

    override fun onTabSelected(str: String) {
        openPage(str, null)
    }

    override fun onRequestPermissionsResult(
        i: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(i, permissions, grantResults)
        // Permission results are also forwarded to the menu fragment, which may have made the
        // request.
        menuFragment?.onFragmentPermissionsResult(i, permissions, grantResults)
    }

    override fun onActivityResult(i: Int, i2: Int, intent: Intent?) {
        super.onActivityResult(i, i2, intent)
        // For request codes 3021 or 3022 the fallback runs only if onPageShown installed one,
        // which happens only for launches with a start origin.
        if (i == 3021 || i == 3022) {
            resultHandler.fallbackListener?.onFallback()
        }
    }

    /**
     * Opens the start drawer with animation.
     */
    override fun dismiss() {
        binding.drawerLayout.openDrawer(GravityCompat.START, true)
    }

    /**
     * Writes nothing to outState and does not call super.
     */
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
    }

    /**
     * Order: an open drawer is closed first; any tab other than home goes back to home; only on
     * the home tab can the exit dialog or the exit itself happen.
     */
    override fun onBackPressed() {
        if (isEnabled()) {
            reset()
            return
        }
        val fragment = currentFragment ?: return
        if (fragment != homeFragment) {
            openPage("tab_home")
        } else if (exitDialog == null) {
            // The ad exit dialog is tried only when its pref is on and DataManager reports the
            // exit_dialog ad as expired.
            if (AppPrefs.getBoolean("enable_advertise_exit_dialog_key", false) && DataManager.instanceForAd.isAdExpired(
                    "exit_dialog"
                )
            ) {
                val dialog = HomeExitDialog()
                dialog.setPositiveClickListener(
                    ThrottledClickListener()
                )
                dialog.setDialogDismissListener(
                    HomeDismissListener(this)
                )
                // If the dialog could not be shown, control falls through to the double-press exit
                // check.
                val isShown = dialog.requestAdvertiseAndShow(this)
                if (isShown) {
                    exitDialog = dialog
                }
                if (isShown) {
                    return
                }
            }
            // Example: a press at t shows the toast and stores t; a press at t+2000 is within 2500
            // and exits; one at t+3000 shows the toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 2500) {
                ToastUtils.show("再按一次退出程序")
                lastBackPressTime = System.currentTimeMillis()
                return
            }
            ActivityNavigator.exitApp()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The list is shared across the process, so the contains check keeps this listener from
        // being added twice.
        val listeners = ProcessLifecycleDispatcher.listeners
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the new intent; the result of handleLaunchIntent is
        // ignored here, so no notification tip is shown.
        setIntent(intent)
        mTabManager = BottomTabController(binding.homePageTabContainer).apply {
            selectionListener = this@HomePageActivity
        }
        AppLog.errorTag("mobpush", "onNewIntent:${getIntent()?.extras}")
        handleLaunchIntent(getIntent())
    }

    override fun onResume() {
        super.onResume()
        if (pendingAdCheck) {
            pendingAdCheck = false
            tryShowBapingAd(pauseWhenBackground = false)
        }
        // Posted on every resume, after any pending ad check.
        postRunnable(HomeStartupTask(this, 2))
    }

    /**
     * Returns true only when it scheduled HomeStartupTask(this, 1); it returns false with no
     * network, with all three ad prefs off, when the expiry rule fails, or when the ad checker
     * refuses baping.
     */
    fun tryShowBapingAd(pauseWhenBackground: Boolean): Boolean {
        if (!WeatherWidgetUtils.isNetworkAvailable(this)) {
            return false
        }
        val adEnabled = AppPrefs.getBoolean("enable_advertise_baping_key", false) || AppPrefs.getBoolean(
            "enable_advertise_interaction_key",
            false
        ) || AppPrefs.getBoolean("enable_advertise_interaction_new_key", false)
        if (!adEnabled) {
            return false
        }
        val coldStartEnabled = AppPrefs.getBoolean("enable_advertise_cold_start_key", false)
        val expired = DataManager.instanceForAd.isAdExpired("baping")
        // With cold start enabled the caller's flag can force the ad; otherwise only an expired ad is shown.
        if (!(!coldStartEnabled && expired || coldStartEnabled && (pauseWhenBackground || expired))) {
            return false
        }
        if (!ToastUtils.adChecker.canShow("baping")) {
            return false
        }
        // The stored value, default 1000, is passed unchanged as the post delay.
        val delay = AppPrefs.getInt(
            "sp_page_baping_ad_delay_seconds",
            1000
        ).toLong()
        postRunnable(HomeStartupTask(this, 1), delay)
        return true
    }

    /**
     * True while the start drawer is open; onBackPressed uses it to close the drawer before
     * anything else.
     */
    override fun isEnabled(): Boolean {
        return binding.drawerLayout.isDrawerOpen(GravityCompat.START)
    }

    /**
     * Cleared references make openPage build fresh fragments later; the pref removal uses a
     * synchronous commit and any failure is only logged.
     */
    override fun onReleaseResources() {
        homeFragment = null
        currentFragment = null
        menuFragment = null
        airQualityFragment = null
        fortyFragment = null
        newsFragment = null
        val prefs = AppPrefs.instance
        try {
            val editor = prefs.store.preferences.edit()
            editor.remove("new_or_upgrade_set_time_key")
            editor.commit()
        } catch (e: Throwable) {
            AppLog.logThrowable("Utils.runSafety", e)
        }
        ResourceUtils.isReady = false
        ProcessLifecycleDispatcher.listeners.remove(listener)
    }

    /**
     * The drawer can be swiped only on the home tab and is locked closed elsewhere. An unknown key
     * still changes the lock and tab bar, but then maps to no fragment and commits nothing.
     */
    override fun openPage(str: String, bundle: Bundle?) {
        if ("tab_home" == str) {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        } else {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
        try {
            binding.homePageTabContainer.setCurrentTabType(str)
        } catch (e: Throwable) {
            AppLog.logThrowable("Utils.runSafety", e)
        }
        val fragment = when (str) {
            "tab_forty" -> {
                if (fortyFragment == null) {
                    fortyFragment = FortyFragment().also {
                        it.setHomeFragController(this)
                    }
                }
                fortyFragment
            }

            "tab_aqi" -> {
                if (airQualityFragment == null) {
                    airQualityFragment = AirQualityFragment().also {
                        it.setHomeFragController(this)
                    }
                }
                airQualityFragment
            }

            "tab_calendar" -> {
                if (calendarFragment == null) {
                    calendarFragment = CalendarFragment().also {
                        it.setHomeFragController(this)
                    }
                }
                calendarFragment
            }

            "tab_home" -> {
                if (homeFragment == null) {
                    homeFragment = HomeFragment().also {
                        it.setHomeFragController(this)
                    }
                }
                homeFragment
            }

            "tab_news" -> {
                if (newsFragment == null) {
                    newsFragment = NewsFragment().also {
                        it.setHomeFragController(this)
                    }
                }
                newsFragment
            }

            else -> null
        }
        // Applied even when the fragment is already current; onTabSelected passes null here.
        fragment?.setChangeFragmentArgs(bundle)
        val currentState = Lifecycle.State.RESUMED
        synchronized(this) {
            try {
                if (fragment == null) {
                    return@synchronized
                }
                // Switching to the fragment already shown builds no transaction.
                if (fragment != currentFragment) {
                    val transaction = supportFragmentManager.beginTransaction()
                    val previousFragment = currentFragment
                    // Hiding and capping the old fragment at STARTED takes it out of the resumed
                    // state while keeping it attached for a later show.
                    if (previousFragment != null && previousFragment.isAdded) {
                        transaction.hide(previousFragment)
                        transaction.setMaxLifecycle(
                            previousFragment,
                            Lifecycle.State.STARTED
                        )
                    }
                    // Running pending transactions first lets isAdded reflect earlier commits, so
                    // a fragment committed earlier is shown rather than added a second time.
                    supportFragmentManager.executePendingTransactions()
                    if (fragment.isAdded) {
                        transaction.show(fragment)
                        transaction.setMaxLifecycle(fragment, currentState)
                    } else {
                        // Tagged with its simple class name.
                        transaction.add(R.id.content_container, fragment, fragment.javaClass.simpleName)
                        transaction.setMaxLifecycle(fragment, currentState)
                    }
                    transaction.addToBackStack(null)
                    transaction.commit()
                    // Updated only after commit returns; if the transaction throws, the previous
                    // fragment stays current.
                    currentFragment = fragment
                }
            } catch (e: Throwable) {
                AppLog.logThrowable("Utils.runSafety", e)
            }
        }
    }

    override fun reset() {
        binding.drawerLayout.closeDrawers()
    }

    /**
     * Reloads the saved cities after the city list changed.
     */
    fun refreshCityList() {
        CityCache.reloadCities()
    }

    override fun selectItem(i: Int, str: String?) {
        // No effect until the home tab fragment has been created.
        homeFragment?.refreshByMenuSelect(i, str)
    }

    companion object {
        /**
         * A null context is ignored; extras are written only for non-null arguments, so a bare
         * start reaches the no-origin path of handleLaunchIntent.
         */
        fun start(
            context: Context?,
            startOrigin: String? = null,
            preAlert: PreAlert? = null
        ) {
            if (context == null) {
                return
            }
            Utils.startActivity(
                context,
                Intent(context, HomePageActivity::class.java).apply {
                    putExtras(Bundle().apply {
                        if (startOrigin != null) {
                            putString("start_origin_key", startOrigin)
                        }
                        if (preAlert != null) {
                            putSerializable("start_prealert_key", preAlert)
                        }
                    })
                })
        }
    }
}
