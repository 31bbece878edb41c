/*
 * Runs the app's launch screen. It finishes at once when relaunched over a running task, gives a
 * default city the reminder and attention flags when no located city is stored, and reads the
 * launch extras. When the page is shown it waits for the user agreement, either already stored or
 * given in a dialog. It then starts the statistics, push and identifier sdks, trims old statistic
 * records and fetches ad configuration. After that it either shows splash ads through
 * SplashAdController or skips them and heads for HomePageActivity. The flags splashAdComplete and
 * isResumed, shared by onResume, onPause and onFinish, hold the jump to home until the activity is
 * in the foreground.
 */
package com.galvovik.weather.entry

import app.advertise.AdvertiseConfigCallback
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.room.Room
import app.advertise2.AdvertiseApi
import binding.ActivitySplashBinding
import app.callback.ListenerHolder
import app.callback.PositiveClickListener
import app.utils.CityCache
import com.amap.api.mapcore.util.PlatformHelpers
import date.DateUtils
import com.amap.api.mapcore.util.Records
import com.baidu.mobstat.StatService
import com.galvovik.weather.entry.protocol.ProtocolDialog
import com.galvovik.weather.home.HomePageActivity
import com.galvovik.weather.module.weather.objects.weather.PreAlert
import com.bun.miitmdid.core.MdidSdkHelper
import com.zalnevan.statistic.data.JBStatisticDatabase
import com.zalnevan.statistic.init.JBStatisticInit
import com.tencent.vasdolly.helper.ChannelReaderUtil
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.dordenia.common.app.KiiSplashActivity
import com.dordenia.common.utils.Utils
import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase
import app.config.SwitchConfigLoader
import app.core.DataManager
import stat.device.DeviceIdentity
import advertise.callback.ActionClickListener
import java.util.Calendar
import java.util.LinkedHashMap
import app.log.AppLog
import migration.StatisticMigration
import navigation.ActivityNavigator
import app.retrofit.ServiceFactory
import mobpush.MobPush
import prefs.AppPrefs
import push.PushReminderHelper
import util.ResourceUtils
import io.reactivex.schedulers.Schedulers
import splash.SplashAdController
import splash.SplashFinishListener
import statistic.DeviceIdListener
import app.statistic.StatEventRecorder
import step.SplashStepRunnable
import app.contract.DispatchRunnable
import app.contract.DualValueHolder
import app.scheduler.AndroidSchedulers
import app.network.WeatherWidgetUtils

class SplashActivity : KiiSplashActivity<ActivitySplashBinding>(), SplashFinishListener {

    /**
     * Exposed as a plain field to Java callers. It keeps the default origin until initViews
     * replaces it from the launch extras, and jumpToHome reads it to decide whether to open home
     * at all.
     */
    @JvmField
    var startOrigin: String? = "start_origin_value_splash"
    /**
     * The alert passed in at launch; it is only forwarded to HomePageActivity and is otherwise
     * unused here.
     */
    private var preAlert: PreAlert? = null
    /**
     * showAd1 and showAd2 come from the launch extras, default to true, and gate the two splash ad
     * slots in requestSplashAd.
     */
    private var showAd1: Boolean = true
    private var showAd2: Boolean = true
    /**
     * Shared with the protocol dialog's click listeners, so that accepting or declining the dialog
     * reaches the listener that requestPermission installs.
     */
    private val listenerHolder = ListenerHolder()

    /**
     * Set just before the ad configuration request, so the check in onPrimaryClick measures only
     * the time spent issuing that request.
     */
    private var splashStartTime = 0L
    /**
     * True between onResume and onPause. jumpToHomeWithCondition also sets it, so a jump asked for
     * while paused is kept for later.
     */
    private var isResumed = false
    /**
     * Set once the splash ad path is over, whether the ad finished, was switched off or failed.
     * onResume then continues to home.
     */
    private var splashAdComplete = false
    /**
     * Created only after the agreement, so it stays null until onPrimaryClick runs.
     */
    private var configLoader: SwitchConfigLoader? = null

    companion object {
        /**
         * Puts the origin and both ad flags into the extras, and adds the alert only when it is
         * non-null. initViews reads back the same keys.
         */
        fun start(context: Context, origin: String?, preAlert: PreAlert?, showAd1: Boolean = true, showAd2: Boolean = true) {
            val intent = Intent(context, SplashActivity::class.java)
            val bundle = Bundle()
            bundle.putString("start_origin_key", origin)
            if (preAlert != null) {
                bundle.putSerializable("start_prealert_key", preAlert)
            }
            bundle.putBoolean("start_show_ad1_key", showAd1)
            bundle.putBoolean("start_show_ad2_key", showAd2)
            intent.putExtras(bundle)
            Utils.startActivity(context, intent)
        }
    }

    override fun createBinding(inflater: LayoutInflater): ActivitySplashBinding {
        return ActivitySplashBinding.inflate(inflater)
    }

    /**
     * Makes the status bar translucent so the splash can draw under it; any failure is logged and
     * the splash continues.
     */
    override fun setupStatusBar() {
        try {
            window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        } catch (e: Throwable) {
            AppLog.errorThrowable("Utils.runSafety", e)
        }
    }

    override fun initViews() {
        Log.d("SplashActivity", "splash on view initialized >>")
        // A launcher MAIN intent arriving while this is not the task root means the app already
        // has a running task, so the splash closes and the existing task comes forward.
        if (!isTaskRoot
            && intent != null && Intent.ACTION_MAIN == intent.action
            && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
        ) {
            Log.d("SplashActivity", "splash on view initialized >> should finish immediately")
            finishSplash()
            return
        }

        // After the reload, index 0 is selected, so getSelectedCity below yields the first stored
        // city, or null when none are stored.
        CityCache.reloadCities()
        CityCache.selectedIndex = 0
        var locatedCity: DBMenuCity? = null
        try {
            locatedCity = AppDatabase.instance.getCityDao().getLocationCity()
        } catch (e: Throwable) {
            AppLog.errorThrowable("Utils.runSafety", e)
        }

        // With no located city, the first stored city becomes the only one flagged for reminders
        // and attention. A failure in any single database step is logged and does not stop the
        // next step.
        if (locatedCity == null) {
            val city = CityCache.getSelectedCity()
            if (city != null) {
                city.reminder = true
                try {
                    // clearReminder runs before updateCity, so the write of the selected city is not
                    // undone by the clear.
                    AppDatabase.instance.getCityDao().clearReminder()
                } catch (e: Throwable) {
                    AppLog.errorThrowable("Utils.runSafety", e)
                }
                try {
                    AppDatabase.instance.getCityDao().updateCity(city)
                } catch (e: Throwable) {
                    AppLog.errorThrowable("Utils.runSafety", e)
                }
                // The notification and the push registration are refreshed only after the reminder
                // flag has been written.
                PlatformHelpers.notification.refreshNotification(DataManager.application.applicationContext, false)
                PushReminderHelper.uploadRegId(city)
            }
            // clearAttention runs before the city is marked, so the one update that follows leaves
            // exactly this city with attention set.
            if (city != null) {
                try {
                    try {
                        AppDatabase.instance.getCityDao().clearAttention()
                    } catch (e: Throwable) {
                        AppLog.errorThrowable("Utils.runSafety", e)
                    }
                    city.attention = true
                    try {
                        AppDatabase.instance.getCityDao().updateCity(city)
                    } catch (e: Throwable) {
                        AppLog.errorThrowable("Utils.runSafety", e)
                    }
                } catch (e: Throwable) {
                    AppLog.errorThrowable("Utils.runSafety", e)
                }
            }
        }
        val intent = intent
        try {
            intent?.extras
            val bundle = intent?.extras
            // A missing bundle or origin falls back to the splash origin, and both ad flags
            // default to true. For example, a plain launcher start gives origin
            // "start_origin_value_splash" with showAd1 and showAd2 true.
            startOrigin = bundle?.getString("start_origin_key") ?: "start_origin_value_splash"
            preAlert = bundle?.getSerializable("start_prealert_key") as PreAlert?
            showAd1 = bundle?.getBoolean("start_show_ad1_key", true) ?: true
            showAd2 = bundle?.getBoolean("start_show_ad2_key", true) ?: true
        } catch (ignored: Exception) {
            // Reads the same keys with the same defaults, so a failed first read still leaves
            // every field set.
            val bundle = intent?.extras
            var origin = "start_origin_value_splash"
            if (bundle != null) {
                val value = bundle.getString("start_origin_key")
                if (value != null) {
                    origin = value
                }
            }
            startOrigin = origin
            preAlert = bundle?.getSerializable("start_prealert_key") as PreAlert?
            showAd1 = bundle?.getBoolean("start_show_ad1_key", true) ?: true
            showAd2 = bundle?.getBoolean("start_show_ad2_key", true) ?: true
        }
        // The background stays hidden while the ad container is shown, so SplashAdController draws
        // into a visible container.
        binding.splashBackgroundView.visibility = View.INVISIBLE
        binding.splashAdvertiseContainer.visibility = View.VISIBLE
    }

    /**
     * Each showing of the page goes through the agreement check before any sdk starts or any ad is
     * requested.
     */
    override fun onPageShown() {
        Log.d("SplashActivity", "perform data request >>")
        requestPermission()
    }

    /**
     * A new user gets both the new-or-upgrade time and the new-user time. An upgrade, handled
     * below, records only the first of these.
     */
    override fun onFirstLaunch() {
        AppPrefs.Companion.putLong("new_or_upgrade_set_time_key", System.currentTimeMillis())
        ResourceUtils.isFirstLaunch = true
        AppPrefs.Companion.putLong("just_new_user_set_time_key", System.currentTimeMillis())
        WeatherWidgetUtils.loading = true
        WeatherWidgetUtils.lastUpdatedAt = System.currentTimeMillis()
        Log.d("SplashActivity", "splash on new user action >>")
    }

    override fun onVersionUpdated() {
        AppPrefs.Companion.putLong("new_or_upgrade_set_time_key", System.currentTimeMillis())
        ResourceUtils.isFirstLaunch = true
        WeatherWidgetUtils.loading = true
        WeatherWidgetUtils.lastUpdatedAt = System.currentTimeMillis()
        Log.d("SplashActivity", "splash on upgrade action >>")
    }

    /**
     * Finishes every SplashActivity through the navigator and fades out, instead of using the
     * default transition.
     */
    fun finishSplash() {
        ActivityNavigator.finishActivity(SplashActivity::class.java)
        overridePendingTransition(com.galvovik.weather.R.anim.alpha_in, com.galvovik.weather.R.anim.alpha_out)
    }

    fun jumpToHome() {
        // When launched from the background origin, no home page is opened; the splash only
        // closes.
        if ("start_origin_value_background" == startOrigin) {
            finishSplash()
            return
        }
        // The origin and any alert are passed on, so HomePageActivity sees the same launch context
        // as the splash.
        Utils.startActivity(this, Intent(this, HomePageActivity::class.java)
            .putExtras(Bundle()
                .apply {
                    if (startOrigin != null) {
                        putString("start_origin_key", startOrigin)
                    }
                    if (preAlert != null) {
                        putSerializable("start_prealert_key", preAlert)
                    }
                }
            ))
        finishSplash()
    }

    private fun jumpToHomeWithCondition() {
        // When called while paused, it only records the flag and returns. The next onResume, or
        // the next call, then performs the jump.
        if (!isResumed) {
            isResumed = true
            return
        }
        Log.d("SplashActivity", "splash jump to home with condition >>> mSplashAdverComplete=$splashAdComplete")
        jumpToHome()
    }

    private fun jumpToHomeDirectly() {
        Log.d("SplashActivity", "splash jump to home directly >>>")
        // The step is delayed so the splash stays up at least 2000 ms. For example, at 1200 ms
        // elapsed the delay is 800 ms; at 2500 ms it is 0.
        val runTime = elapsedTime
        val diffDelay = if (runTime > 2000L) 0L else 2000L - runTime
        postRunnable(SplashStepRunnable(this, 1), diffDelay)
    }

    private fun requestPermission() {
        // Accepting the agreement runs this whole start-up sequence. Each sdk is wrapped on its
        // own, so one failure does not stop the others.
        listenerHolder.listener = object : ListenerHolder.Listener {
            override fun onPrimaryClick() {
                if (DataManager.isDebug) {
                    AppLog.info(
                        "ThirdModuleManager",
                        "onProtocolAgreement  sThirdModuleInitialized=" + DataManager.thirdModuleInitialized
                    )
                }
                val app = DataManager.application
                if (DataManager.isDebug) {
                    AppLog.info("ThirdModuleManager", "initializeThirdModule")
                }
                // Registered on the application rather than this activity, so statistics follow
                // every later activity.
                app.registerActivityLifecycleCallbacks(JBStatisticInit)
                // statistic records older than seven days are removed
                val calendar = DateUtils.dayStart(System.currentTimeMillis())
                // At 15:00 on day D, the cutoff becomes 00:00 on day D-7; any record stamped
                // before that instant is deleted.
                calendar.add(Calendar.DAY_OF_MONTH, -7)
                try {
                    var database = JBStatisticDatabase.instance
                    // The database is built at most once. The second null check inside the lock
                    // stops two threads from each building one.
                    if (database == null) {
                        synchronized(JBStatisticDatabase.Companion) {
                            database = JBStatisticDatabase.instance
                            if (database == null) {
                                val builder = Room.databaseBuilder(
                                    DataManager.application.applicationContext,
                                    JBStatisticDatabase::class.java,
                                    "jb_statistic.db"
                                )
                                builder.addCallback(JBStatisticDatabase.callback)
                                // Main-thread queries are allowed because deleteBefore below runs
                                // on the caller's thread, which here is the UI thread.
                                builder.allowMainThreadQueries()
                                builder.addMigrations(StatisticMigration)
                                builder.fallbackToDestructiveMigration()
                                database = builder.build()
                                JBStatisticDatabase.instance = database
                            }
                        }
                    }
                    database!!.statisticDao().deleteBefore(calendar.timeInMillis)
                } catch (e: Throwable) {
                    // cleanup failures are ignored
                }
                val deviceId = DeviceIdentity.deviceId
                // Without a device id, the id is requested first and the listener takes over.
                // Otherwise queued events are uploaded at once.
                if (deviceId.isNullOrEmpty()) {
                    DeviceIdentity.requestDeviceId(DeviceIdListener())
                } else {
                    StatEventRecorder.uploader.enqueue(null)
                    StatEventRecorder.uploader.startWorker()
                }
                // each sdk takes the configured channel, else the one written into the apk, else a fixed value
                try {
                    StatService.setAuthorizedState(app, true)
                    StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY")
                    // The channel lookup is repeated in each block, so each sdk still gets a
                    // channel even when an earlier block failed.
                    var channel = DataManager.channel
                    if (channel.isNullOrEmpty()) {
                        channel = try {
                            ChannelReaderUtil.getChannel(app)
                        } catch (e: Throwable) {
                            AppLog.errorThrowable("Utils.runSafety", e)
                            null
                        }
                        if (channel.isNullOrEmpty()) {
                            channel = "UMENG_CHANNEL_VALUE"
                        }
                    }
                    StatService.setAppChannel(app, channel, true)
                    StatService.setDebugOn(DataManager.isDebug)
                    StatService.autoTrace(app, true, false)
                } catch (e: Throwable) {
                    AppLog.errorThrowable("Utils.runSafety", e)
                }
                try {
                    var channel = DataManager.channel
                    if (channel.isNullOrEmpty()) {
                        channel = try {
                            ChannelReaderUtil.getChannel(app)
                        } catch (e: Throwable) {
                            AppLog.errorThrowable("Utils.runSafety", e)
                            null
                        }
                        if (channel.isNullOrEmpty()) {
                            channel = "UMENG_CHANNEL_VALUE"
                        }
                    }
                    // preInit is called before the full init in the next block. Both calls resolve
                    // the channel the same way.
                    UMConfigure.preInit(app, "YOUR_UMENG_APP_KEY", channel)
                } catch (e: Throwable) {
                    AppLog.errorThrowable("Utils.runSafety", e)
                }
                try {
                    UMConfigure.setLogEnabled(DataManager.isDebug)
                    var channel = DataManager.channel
                    if (channel.isNullOrEmpty()) {
                        channel = try {
                            ChannelReaderUtil.getChannel(app)
                        } catch (e: Throwable) {
                            AppLog.errorThrowable("Utils.runSafety", e)
                            null
                        }
                        if (channel.isNullOrEmpty()) {
                            channel = "UMENG_CHANNEL_VALUE"
                        }
                    }
                    UMConfigure.init(app, "YOUR_UMENG_APP_KEY", channel, 1, null)
                    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
                    PlatformConfig.setWeixin("", "")
                    PlatformConfig.setWXFileProvider(app.packageName + ".fileprovider")
                } catch (e: Throwable) {
                    AppLog.errorThrowable("Utils.runSafety", e)
                }
                try {
                    // the identifier sdk is not initialized on these models
                    val model = Build.MODEL
                    if (model != "Lenovo L38111" && model != "Lenovo L78051" && model != "Lenovo L78071") {
                        // The result of the sdk start is only logged; nothing here depends on it.
                        AppLog.debug("OaidManager", "MdidSdkHelper.InitSdk = " + MdidSdkHelper.InitSdk(app, true, DataManager.instanceForAd))
                    }
                } catch (e: Throwable) {
                    AppLog.errorThrowable("Utils.runSafety", e)
                }
                try {
                    // The push service's registration id, which PushReminderHelper sends with the reminder settings.
                    AppPrefs.putString("sp_mob_push_reg_id", MobPush.getRegistrationId(app))
                } catch (e: Throwable) {
                    AppLog.errorThrowable("Utils.runSafety", e)
                }
                // Set after all the blocks above, even if some of them only logged a failure.
                DataManager.thirdModuleInitialized = true

                configLoader = SwitchConfigLoader()
                configLoader!!.loadConfig()
                splashStartTime = System.currentTimeMillis()
                // The ad API client is created once under a lock on its holder and then reused by
                // later splashes.
                var advertiseApi = AdvertiseApi.Holder.api
                if (advertiseApi == null) {
                    synchronized(AdvertiseApi.Holder) {
                        advertiseApi = AdvertiseApi.Holder.api
                        if (advertiseApi == null) {
                            val created = ServiceFactory.create(AdvertiseApi::class.java)
                            AdvertiseApi.Holder.api = created
                            advertiseApi = created
                        }
                    }
                }
                // The request runs on an io thread, and AdvertiseConfigCallback receives the
                // result on the main thread.
                advertiseApi!!.fetchAdvertiseResult(LinkedHashMap())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(AdvertiseConfigCallback())

                Log.d("SplashActivity", "previous deal with request splash ad >>")
                // If the switch config is still loading and less than 2000 ms has passed, the ad
                // step is delayed to the 2000 ms mark. For example, a difference of 30 ms gives a
                // 1970 ms delay. A difference of exactly 0 ms, or a finished config, requests the
                // ad at once.
                val diffTime = System.currentTimeMillis() - splashStartTime
                if ((configLoader == null || !configLoader!!.fetchFinished) && diffTime > 0L && diffTime < 2000L) {
                    Log.d("SplashActivity", "start request permission >> post run ad step >> diffTime=$diffTime")
                    postRunnable(SplashStepRunnable(this@SplashActivity, 0), 2000L - diffTime)
                } else {
                    Log.d("SplashActivity", "start request permission >> dire run ad step")
                    requestSplashAd()
                }
            }

            // Declining the agreement exits the whole app.
            override fun onSecondaryClick() {
                ActivityNavigator.exitApp()
            }
        }
        // A stored agreement skips the dialog and runs the start-up sequence directly. Otherwise
        // the dialog cannot be dismissed by touching outside it, so a choice is needed.
        if (AppPrefs.Companion.getBoolean("protocol_for_user_1.0", false)) {
            listenerHolder.listener?.onPrimaryClick()
        } else {
            val manager = supportFragmentManager
            val dialog = ProtocolDialog().setDialogType(0)
            dialog.setCancelOutside(false)
            dialog.setNegativeClickListener(ActionClickListener(dialog, listenerHolder, manager, 2))
            dialog.setPositiveClickListener(PositiveClickListener(dialog, listenerHolder, 0))
            dialog.show(manager, "protocol_first")
        }
    }

    // Splash广告
    fun requestSplashAd() {
        // A failed count stays null and is treated as zero cities.
        var count: Int? = null
        try {
            count = AppDatabase.instance.getCityDao().countCities()
        } catch (e: Throwable) {
            AppLog.errorThrowable("Utils.runSafety", e)
        }
        // With no stored city, no ad is shown. A different step runs once at least 2000 ms has
        // elapsed; for example, at 500 ms elapsed it waits 1500 ms.
        if ((count ?: 0) <= 0) {
            val elapsedTime = elapsedTime
            val diffTime = 2000L - elapsedTime
            postRunnable(DispatchRunnable(this, 9),
                if (elapsedTime > 2000L) 0L else diffTime
            )
            return
        }
        // When both stored ad switches are off, no slot can be on, so the ad is marked complete
        // and home follows after the minimum splash time.
        if (!AppPrefs.Companion.getBoolean("enable_advertise_splash_key", false)
            && !AppPrefs.Companion.getBoolean("enable_advertise_splash_key2", false)) {
            splashAdComplete = true
            jumpToHomeDirectly()
            return
        }
        // Each slot needs its launch flag, its stored switch and the Records check on its key.
        val isSplashAd1Enabled = showAd1 && AppPrefs.Companion.getBoolean("enable_advertise_splash_key", false)
            && Records.switches.hasAdPolicy("kaiping")
        val isSplashAd2Enabled = showAd2 && AppPrefs.Companion.getBoolean("enable_advertise_splash_key2", false)
            && Records.switches.hasAdPolicy("kaiping_2")
        // With the switches on but neither slot allowed, the jump goes through
        // jumpToHomeWithCondition without a minimum-time delay.
        if (!isSplashAd1Enabled && !isSplashAd2Enabled) {
            splashAdComplete = true
            jumpToHomeWithCondition()
            return
        }
        try {
            Log.d("SplashActivity", "requestSplashAdvertise >>>")
            // The countdown layout and its view are handed over together, so the controller can
            // drive the skip countdown.
            val holder = DualValueHolder(
                binding.splashCountDownLayout,
                binding.splashCountDownView
            )
            val controller = SplashAdController(
                this,
                binding.splashAdvertiseContainer,
                holder,
                isSplashAd1Enabled,
                isSplashAd2Enabled
            )
            // The callback is set before startSplash, so the controller can report completion to
            // onFinish.
            controller.callback = this
            controller.startSplash()
        } catch (e: Throwable) {
            // 广告初始化失败事件
            splashAdComplete = true
            jumpToHomeDirectly()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Home and back keys are consumed, so the user cannot leave the splash this way while ads
        // or start-up are running.
        return if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // Cleared so that an ad finishing in the background does not open home while the activity
        // is hidden.
        isResumed = false
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        Log.d("SplashActivity", "splash on resume >>> run time=${elapsedTime}, mSplashAdverComplete=$splashAdComplete")
        // A completed ad resumes the jump. Otherwise, after more than 25000 ms with the agreement
        // stored, home is opened directly so the splash cannot stay forever.
        if (splashAdComplete) {
            jumpToHomeWithCondition()
        } else if (elapsedTime > 25000L && AppPrefs.Companion.getBoolean("protocol_for_user_1.0", false)) {
            jumpToHome()
        }
    }

    /**
     * Called by SplashAdController when the splash ad ends; home then opens now or on the next
     * resume.
     */
    override fun onFinish() {
        Log.d("SplashActivity", "splash ad complete")
        splashAdComplete = true
        jumpToHomeWithCondition()
    }
}
