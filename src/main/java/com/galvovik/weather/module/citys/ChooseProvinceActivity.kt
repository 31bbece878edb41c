/*
 * Hosts the city picker, with three lists on one search page: a fixed grid of popular cities, a
 * grid of provinces reloaded from the database each time the page shows, and a search result list
 * that doSearch fills. Separate listener classes are built with this activity and reach back into
 * its adapters, binding and helpers. Location runs as a chain: the permission callback set in
 * initViews calls requestLocationIfNecessary, which shows a loading dialog and starts a
 * LocationRequester that onReleaseResources stops. The intent extras written by launch decide how
 * back presses and the close action behave.
 */
package com.galvovik.weather.module.citys

import com.amap.api.mapcore.util.ToastUtils
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding2.SearchPageBinding
import weather.city.ui.ColorCityListAdapter
import weather.city.ui.HotCityListAdapter
import weather.city.ui.SimpleStringListAdapter
import citychoose.ChinaColorClickListener
import citychoose.ClearClickListener
import citychoose.CloseClickListener
import citychoose.CityQuerySource
import citychoose.HotCityClickListener
import citychoose.ProvinceCityClickListener
import citychoose.SearchEditorActionListener
import citychoose.SearchTextWatcher
import citychoose.TouchListener
import com.galvovik.weather.module.citys.objects.HotCityBean
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.widget.LoadingToast
import com.dordenia.database.core.room.AppDatabase
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import io.reactivex.internal.operators.observable.ObservableCreate
import java.text.Collator
import java.util.Collections
import java.util.Locale
import app.reflect.AppHelpers
import app.location3.LocationPermissionHelper
import app.location.LocationRequester
import app.log.AppLog
import navigation.ActivityNavigator
import app.network.WeatherWidgetUtils
import app.scheduler.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import numbers.NumberParser
import prefs.AppPrefs

class ChooseProvinceActivity : KiiBaseActivity<SearchPageBinding>() {

    /**
     * Set in initViews and null before it, so every use goes through a safe call.
     */
    var hotCityAdapter: HotCityListAdapter? = null
    var provinceAdapter: SimpleStringListAdapter? = null
    var chinaColorAdapter: ColorCityListAdapter? = null

    /**
     * Built at field initialisation with this activity; its callback is only assigned later, in
     * initViews.
     */
    val locationHelper = LocationPermissionHelper(this)
    /**
     * Created on the first location request and reused by later requests.
     */
    private var locationRequester: LocationRequester? = null

    var startOrigin: String? = null

    var locationDialog: LoadingToast? = null
    /**
     * Read from the intent in initViews and forced to false once a denial has been saved; in this
     * class it only decides whether the splash prompt is shown.
     */
    private var autoLocate: Boolean = false

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // From the splash origin, leaving takes two back presses within 2500 ms. The first press
        // shows a toast and records the time, and a second press inside that window calls exitApp.
        if (startOrigin == START_ORIGIN_SPLASH) {
            try {
                if (System.currentTimeMillis() - lastBackPressTime > 2500) {
                    ToastUtils.show("再按一次退出程序")
                    lastBackPressTime = System.currentTimeMillis()
                } else {
                    ActivityNavigator.exitApp()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onReleaseResources() {
        // Does nothing when location was never requested, because the requester is only created on
        // demand.
        locationRequester?.stop()
    }

    override fun createBinding(inflater: LayoutInflater): SearchPageBinding {
        return SearchPageBinding.inflate(inflater)
    }

    /**
     * Starts at zero, so the first back press is always far more than 2500 ms after it and only
     * shows the toast.
     */
    private var lastBackPressTime: Long = 0
    override fun initViews() {
        startOrigin = intent?.getStringExtra(START_ORIGIN_KEY)
        autoLocate = intent?.getBooleanExtra(ARGS_AUTO_LOCATE, false) ?: false
        // The flag saved by the permission callback turns auto-locate off for every later launch.
        if (AppPrefs.getBoolean("sp_reject_loc_once", false)) {
            autoLocate = false
        }

        // Eight entries in a four-column grid give two rows. The first entry carries id "0", while
        // all the others carry six-digit ids.
        val hotCityList = listOf(
            HotCityBean("定位", "0"),
            HotCityBean("北京", "110100"),
            HotCityBean("上海", "310100"),
            HotCityBean("杭州", "330100"),
            HotCityBean("广州", "440100"),
            HotCityBean("深圳", "440300"),
            HotCityBean("武汉", "420100"),
            HotCityBean("南京", "320100"),
        )
        hotCityAdapter = HotCityListAdapter(this@ChooseProvinceActivity, hotCityList)
        binding.itemList.layoutManager = GridLayoutManager(this@ChooseProvinceActivity, 4)
        binding.itemList.adapter = hotCityAdapter
        hotCityAdapter?.itemClickListener = HotCityClickListener(this)
        binding.actionLayout.setOnClickListener(CloseClickListener(this))

        // Starts empty and is filled in onPageShown.
        provinceAdapter = SimpleStringListAdapter(this@ChooseProvinceActivity, arrayListOf())
        binding.historyList.layoutManager = GridLayoutManager(
            this@ChooseProvinceActivity,
            4
        )
        binding.historyList.adapter = provinceAdapter
        // The close action shows only for the menu origin; INVISIBLE keeps its space in the
        // layout.
        if (startOrigin != null && startOrigin == START_ORIGIN_MENU) {
            binding.actionLayout.visibility = View.VISIBLE
        } else {
            binding.actionLayout.visibility = View.INVISIBLE
        }
        provinceAdapter?.itemClickListener =
            ProvinceCityClickListener(this)

        // Starts empty and is filled by doSearch.
        chinaColorAdapter = ColorCityListAdapter(this@ChooseProvinceActivity, arrayListOf())
        binding.resultList.layoutManager = LinearLayoutManager(this@ChooseProvinceActivity)
        // The divider is 0.5 dp thick with a 15 dp margin, in white with a low alpha byte.
        binding.resultList.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this@ChooseProvinceActivity)
                .color(Color.parseColor("#1affffff"))
                .margin(AppHelpers.dpToPx(15.0F).toInt())
                .size(AppHelpers.dpToPx(0.5F).toInt())
                .build()
        )
        binding.resultList.adapter = chinaColorAdapter
        binding.searchInput.setOnEditorActionListener(
            SearchEditorActionListener(
                this
            )
        )
        binding.searchInput.addTextChangedListener(
            SearchTextWatcher(
                this
            )
        )
        binding.searchIcon.setOnClickListener(
            ClearClickListener(
                this
            )
        )
        chinaColorAdapter?.itemClickListener = ChinaColorClickListener(this)
        binding.resultList.setOnTouchListener(TouchListener(this, 0))

        // On a grant, location starts. On a denial, the flag is saved so later launches skip
        // auto-locate, and the message passed in is shown, or a default text when it is null.
        locationHelper.locationCallback = object : LocationPermissionHelper.LocationCallback {
            override fun onPermissionResult(sign: String?) {
                if (NumberParser.isLocationPermissionGranted(this@ChooseProvinceActivity)) {
                    requestLocationIfNecessary()
                } else {
                    AppPrefs.putBoolean("sp_reject_loc_once", true)
                    ToastUtils.show(sign ?: "请手动添加城市")
                }
            }
        }
        // A launch from the splash without auto-locate only shows a prompt to locate or add a
        // city.
        if (!autoLocate && startOrigin != null && startOrigin == START_ORIGIN_SPLASH) {
            ToastUtils.show("请定位或手动添加城市")
        }
    }

    /**
     * Runs on every showing of the page, so provinces added elsewhere appear on return. A failed
     * query is logged and leaves the adapter's current items in place.
     */
    override fun onPageShown() {
        var usedList: MutableList<String>?
        try {
            usedList = AppDatabase.instance.getWeatherDao().findProvinces()
        } catch (e: Throwable) {
            AppLog.e("Utils.runSafety", e)
            usedList = null
        }
        if (!usedList.isNullOrEmpty()) {
            // Collator for Locale.CHINA orders names by that locale's collation rather than by raw
            // char codes.
            Collections.sort(usedList, Collator.getInstance(Locale.CHINA))
        }
        // An empty result still replaces the items and clears the grid, while null keeps the old
        // items.
        if (usedList != null) {
            provinceAdapter?.let {
                it.items = usedList.toMutableList()
                it.notifyDataSetChanged()
            }
        }
    }

    override fun getStatusBarTargetView(): View {
        return binding.overlayView
    }

    private fun requestLocationIfNecessary() {
        // When offline, it shows a toast and returns before any dialog or locating starts.
        if (!WeatherWidgetUtils.isNetworkAvailable(this)) {
            ToastUtils.show("城市定位失败，请检查您的网络")
            return
        }
        if (!isFinishing) {
            // The previous dialog is dismissed first, so repeated requests never stack two
            // dialogs.
            locationDialog?.dismissAllowingStateLoss()
            locationDialog = LoadingToast().also {
                it.setToastTips("正在定位...")
                it.setCancelOutside(true)
            }
            locationDialog?.show(supportFragmentManager, "loading")
        }
        if (locationRequester == null) {
            // Location results go to a HotCityClickListener, the same class that handles hot-city
            // taps.
            locationRequester =
                LocationRequester(this@ChooseProvinceActivity, HotCityClickListener(this))
        }
        locationRequester?.startLocating()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards to the helper, which can then call the locationCallback set in initViews.
        locationHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Wraps the first occurrence of [matchText] in [sourceText] in font tags:
     * the match in white, the surrounding text dimmed.
     */
    fun highlightMatch(matchText: String, sourceText: String): String {
        var sourceText = sourceText
        try {
            if (sourceText.isEmpty()) {
                return sourceText
            }
            // Empty source text is returned before this check. An empty matchText passes it with
            // startPos 0 and endPos 0, which gives an empty white span followed by the whole text
            // dimmed.
            if (!sourceText.contains(matchText)) {
                return sourceText //不包含关键字时直接原样返回
            }
            val startPos = sourceText.indexOf(matchText)
            if (startPos == -1) {
                return sourceText //不包含关键字时直接原样返回
            }
            val endPos = startPos + matchText.length
            // Example: matchText "州" in "杭州市" gives startPos 1 and endPos 2, so the output is "杭"
            // dimmed, "州" white and "市" dimmed. A match at index 0 gets no leading dimmed span.
            sourceText = if (0 == startPos) {
                val templeStrRed = sourceText.substring(startPos, endPos)
                val templeStrBlack = sourceText.substring(endPos, sourceText.length)
                ("<font color='#ffffff'>" + templeStrRed + "</font><font color='#99ffffff'>"
                        + templeStrBlack + "</font>")
            } else if (startPos > 0 && endPos <= sourceText.length) {
                val templeStrBlack1 = sourceText.substring(0, startPos)
                val templeStrRed = sourceText.substring(startPos, endPos)
                val templeStrBlack2 = sourceText.substring(endPos, sourceText.length)
                ("<font color='#99ffffff'>" + templeStrBlack1 + "</font><font color='#ffffff'>"
                        + templeStrRed + "</font><font color='#99ffffff'>" + templeStrBlack2 + "</font>")
            } else {
                sourceText
            }
        } catch (e: java.lang.Exception) {
            // On an exception the text built so far is returned, which is the original text unless
            // the assignment completed.
            e.printStackTrace()
        }
        return sourceText
    }

    companion object {

        /**
         * Extra keys and origin values; launch writes them and initViews reads them back.
         */
        private const val START_ORIGIN_KEY = "start_origin_key"
        private const val START_ORIGIN_SPLASH = "start_origin_value_splash"
        private const val START_ORIGIN_MENU = "start_origin_value_menu"
        private const val ARGS_AUTO_LOCATE = "args_auto_locate"

        @SuppressLint("CheckResult")
        fun binding(activity: ChooseProvinceActivity): SearchPageBinding = activity.binding

        fun doSearch(
            activity: ChooseProvinceActivity,
            keyword: String?,
            sourceType: Int?
        ) {
            try {
                // CityQuerySource runs on the io scheduler and its result is delivered on the main
                // thread. There it replaces the search results and shows the empty view when the
                // list has no items. The try block only covers building and subscribing to the
                // chain.
                ObservableCreate(CityQuerySource(keyword, sourceType, activity))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        activity.chinaColorAdapter?.items = it
                        activity.chinaColorAdapter?.notifyDataSetChanged()
                        activity.binding.emptyResultView.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
                    }
            } catch (th: Throwable) {
                AppLog.e("Utils.runSafety", th)
            }
        }

        /**
         * autoLocate defaults to false; a null startOrigin leaves both the close action and the
         * double-press exit off.
         */
        fun launch(context: Context, startOrigin: String?, autoLocate: Boolean = false) {
            val intent = Intent(context, ChooseProvinceActivity::class.java)
            intent.putExtra(START_ORIGIN_KEY, startOrigin)
            intent.putExtra(ARGS_AUTO_LOCATE, autoLocate)
            context.startActivity(intent)
        }
    }
}
