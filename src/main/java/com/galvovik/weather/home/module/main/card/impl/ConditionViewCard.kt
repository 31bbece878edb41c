/*
 * Builds the main weather-condition card: it inflates a bound layout and wires click handlers for
 * the air-quality link, the typhoon alert, the precipitation icon, the voice broadcast button and
 * the alert list, all in `init`. Each time the card is shown, `onCardShown` reads the current
 * weather data from `mViewCardControl` and sets the text, digit images and visibility of every
 * section. Clicks read that same controller state at click time, so they act on whatever data was
 * last supplied. `onMeasure` pins the card height to the screen height less a fixed header and the
 * system bars, and the ad views follow on/off flags stored in `AppPrefs`.
 */
package com.galvovik.weather.home.module.main.card.impl

import com.amap.api.mapcore.util.ToastUtils
import android.app.Activity
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.u_2
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

import numbers.NumberParser

import com.baidu.mobstat.StatService
import com.galvovik.weather.R
import com.galvovik.weather.event.EventJumpToPage
import com.galvovik.weather.event.EventNotificationClick
import com.galvovik.weather.home.module.main.card.BasicViewCard
import com.galvovik.weather.home.module.main.dialog.WeatherAlertDialog
import com.galvovik.weather.module.cloud.SatelliteCloudActivity
import com.galvovik.weather.module.voice.resource.VoiceResourceDownloadRequest
import com.galvovik.weather.module.voice.resource.VoiceResourcePaths
import com.galvovik.weather.module.weather.objects.weather.PreAlert
import com.galvovik.weather.module.web.WebViewActivity
import com.umeng.analytics.MobclickAgent
import com.dordenia.common.storage.StorageDirType
import com.dordenia.common.utils.Utils

import app.core.DataManager as AppInfo
import databinding.ConditionBinding
import app.home.list.PreAlertAdapter
import app.log.AppLog
import app.network.WeatherWidgetUtils
import app.retrofit.Downloader
import app.voice.VoiceBroadcastPlayer
import app.weather.cardlisteners.ConditionVoiceStateListener
import app.weather.cardlisteners.PreAlertClickListener
import ui.click.DebouncedClickListener
import ui.adapter.BaseRecyclerAdapter
import prefs.AppPrefs

import util.ResourceUtils

import bus.CardManager

import download.VoiceDownloadTask

import kotlin.math.abs
import app.reflect.AppHelpers

class ConditionViewCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : BasicViewCard(context, attrs, defStyle) {

    /**
     * Inflated in `init` and attached to this card, so every view lookup after construction goes
     * through it.
     */
    val binding: ConditionBinding
    /**
     * Holds the early-alert rows; `init` creates it with an empty list and `onCardShown` replaces
     * its items.
     */
    private var adapter: PreAlertAdapter? = null
    /**
     * The alert dialog currently shown, if any; it is kept so a second item tap can dismiss it
     * before a new one opens.
     */
    @JvmField
    var alertDialog: WeatherAlertDialog? = null

    init {
        binding = ConditionBinding.inflate(LayoutInflater.from(context), this, true)

        // Each debounced handler below reads `mViewCardControl` when the click happens, not when
        // `init` runs.
        binding.aqiLayout.setOnClickListener(AqiClickListener())
        // This initial handler stays in effect only until `onCardShown` finds a matching alert and
        // installs a `PreAlertClickListener` in its place.
        binding.alertLayout.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                var radar_action: PreAlert? = null
                val alert = mViewCardControl?.weatherData?.alert
                if (alert?.isNotEmpty() == true) {
                    for (preAlert in alert) {
                        // Only the first alert whose type contains "台风" is used; if none matches,
                        // or the list is null or empty, the click does nothing.
                        if (preAlert.type?.contains("台风") == true) {
                            radar_action = preAlert
                            break
                        }
                    }
                }
                if (radar_action != null) {
                    radar_action.action?.execute(this@ConditionViewCard.context)
                }
            }
        })

        binding.rainIcon.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                val radar_precipitation = mViewCardControl?.weatherData?.conditions?.precipitation
                if (radar_precipitation != null) {
                    // Native precipitation data opens `SatelliteCloudActivity`; otherwise the H5
                    // URL opens in a web view whose title is the city's `roadInfo` (empty when
                    // absent) followed by "天气".
                    if (radar_precipitation.isNative) {
                        Utils.startActivity(context, SatelliteCloudActivity::class.java)
                    } else {
                        WebViewActivity.start(context, radar_precipitation.h5Url, (mViewCardControl?.weatherCity?.roadInfo ?: "") + "天气", 0, true)

                        // The event is recorded through `StatService` and `MobclickAgent`, and any
                        // error from either one is swallowed so the page launch above is
                        // unaffected.
                        try {
                            if (AppInfo.isDebug) {
                                AppLog.debug("StatisticsManager", "onEvent->index_fzjjy_dj, sub=null")
                            }
                            val applicationContext = AppInfo.application.applicationContext
                            StatService.onEvent(applicationContext, "index_fzjjy_dj", null)
                            MobclickAgent.onEvent(applicationContext, "index_fzjjy_dj")
                        } catch (e: Throwable) {
                            // prevent throw
                        }
                    }
                }
            }
        })

        binding.voiceButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // Voice resources that are not ready are downloaded first; once they are ready,
                // the button toggles playback.
                if (!VoiceResourcePaths.isChuanlianVoiceReady()) {
                    if (!WeatherWidgetUtils.isNetworkAvailable(this@ConditionViewCard.context)) {
                        ToastUtils.show("请连接网络")
                    } else {
                        val listener = ConditionVoiceStateListener(this@ConditionViewCard)
                        val serverVersion = AppPrefs.instance.storage.getString("sp_voice_resource_server_version_key", null)
                        val serverUrl = AppPrefs.instance.storage.getString("sp_voice_resource_download_url_key", null)

                        // A missing or empty stored version or URL ends the attempt at once
                        // through `onFinished(false)`, without a download.
                        if (serverVersion.isNullOrEmpty() || serverUrl.isNullOrEmpty()) {
                            listener.onFinished(false)
                        } else {
                            if (!VoiceResourcePaths.downloading) {
                                val request = VoiceResourceDownloadRequest(false, serverVersion, listener)
                                val task = VoiceDownloadTask(serverUrl, "weather_voice.zip", request, StorageDirType.VOICE)
                                // The flag is set before the task is queued, so a second tap while
                                // this download runs takes the `onFinished(false, true)` branch
                                // and does not start a duplicate.
                                VoiceResourcePaths.downloading = true
                                Downloader.download(task)
                            } else {
                                listener.onFinished(false, true)
                            }
                        }
                    }
                } else {
                    // A tap while playing stops the player, and any error from `stop` is
                    // swallowed; otherwise it plays the broadcast for the current city id and
                    // weather data, either of which may be null.
                    if (VoiceBroadcastPlayer.isPlaying()) {
                        try {
                            VoiceBroadcastPlayer.player.stop()
                        } catch (e: Throwable) {
                            // prevent throw
                        }
                    } else {
                        val cityId = mViewCardControl?.weatherCity?.cityId
                        VoiceBroadcastPlayer.playVoiceBroadcast(cityId, mViewCardControl?.weatherData)
                    }
                }
            }
        })

        adapter = PreAlertAdapter(context, mutableListOf())
        binding.forecastList.layoutManager = LinearLayoutManager(context)
        binding.forecastList.adapter = adapter
        adapter?.itemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The clicked row's alert is opened in a `WeatherAlertDialog`, but only when the
                // card's context is a `FragmentActivity`, because showing the dialog needs its
                // `supportFragmentManager`.
                val alert = adapter?.getItem(position) as PreAlert?
                if (alert != null) {
                    // prevent throw
                    Utils.runSafety {
                        val cardContext = this@ConditionViewCard.context
                        if (cardContext != null && cardContext is FragmentActivity) {
                            val dialog = alertDialog
                            // A dialog that is still added is dismissed with state loss allowed,
                            // so two alert dialogs are never stacked.
                            if (dialog != null && dialog.isAdded) {
                                alertDialog?.dismissAllowingStateLoss()
                                alertDialog = null
                            }

                            alertDialog = WeatherAlertDialog().apply {
                                setAlertData(alert)
                            }

                            alertDialog?.show((this@ConditionViewCard.context as FragmentActivity).supportFragmentManager, "alert")
                        }
                    }
                }
            }
        }

        // Both ad views get their slot configuration here; `updateAdVisibility` later decides
        // whether they show.
        binding.bannerAd.setAdConfig("index_top", "banner")
        binding.conditionWeatherTitleAdView.setAdConfig("index_top", "hudong")
    }

    override fun onCardAttached() {
        // Subscribes to `EventNotificationClick` with an empty handler, so receiving the event
        // causes no change to this card.
        CardManager.subscribe(this, EventNotificationClick::class.java) { }
    }

    /**
     * Fills each section from the controller's weather data, and hides a section whose data is
     * missing so stale values from an earlier call are not left on screen.
     */
    override fun onCardShown() {
        val weatherData = mViewCardControl?.weatherData
        val conditions = weatherData?.conditions
        if (conditions != null) {
            binding.conditionText.text = conditions.condition ?: ""
            val temperature = conditions.temperature
            if (temperature.isNullOrEmpty()) {
                binding.tempSignIcon.visibility = View.INVISIBLE
                binding.tempUnit.visibility = View.INVISIBLE
            } else {
                // The temperature is drawn with digit images. For example, "-12" shows the minus
                // sign, gives `tempAbs` 12, and sets the tens image to `weather_condition_temp_1`
                // and the ones image to `weather_condition_temp_2`.
                val temperatureValue = NumberParser.parseInt(temperature)
                binding.minusSignLayout.visibility = if (temperatureValue < 0) (View.VISIBLE) else (View.GONE)
                val tempAbs = abs(temperatureValue)
                // Magnitudes of 100 or more hide the degree sign and unit, since the layout only
                // has a tens image and a ones image.
                if (tempAbs >= 100) {
                    binding.tempSignIcon.visibility = View.INVISIBLE
                    binding.tempUnit.visibility = View.INVISIBLE
                } else if (tempAbs >= 10) {
                    binding.tempSignIcon.visibility = View.VISIBLE
                    binding.tempUnit.visibility = View.VISIBLE
                    binding.tempTensImage.visibility = View.VISIBLE
                    binding.tempOnesImage.visibility = View.VISIBLE
                    binding.tempTensImage.setImageResource(ResourceUtils.getResIdByName("weather_condition_temp_" + (tempAbs / 10)))
                    binding.tempOnesImage.setImageResource(ResourceUtils.getResIdByName("weather_condition_temp_" + (tempAbs % 10)))
                } else if (tempAbs >= 0) {
                    binding.tempSignIcon.visibility = View.VISIBLE
                    binding.tempUnit.visibility = View.VISIBLE
                    binding.tempTensImage.visibility = View.GONE
                    binding.tempOnesImage.visibility = View.VISIBLE
                    binding.tempOnesImage.setImageResource(ResourceUtils.getResIdByName("weather_condition_temp_$tempAbs"))
                }

            }
        }

        if (conditions == null) {
            binding.humidityText.visibility = View.GONE
        } else {
            binding.humidityText.visibility = View.VISIBLE
            // Humidity and wind are joined into one styled line. For example, humidity "60" with
            // both wind fields set gives "湿度 60%", then four spaces, then the direction, a space
            // and the level.
            val spannableBuilder = u_2(7)
            if (!conditions.humidity.isNullOrEmpty()) {
                spannableBuilder.e("湿度 ")
                spannableBuilder.d("${conditions.humidity}%", null, null, true, null)
            }
            if (!conditions.windDirection.isNullOrEmpty() && !conditions.windLevelDesc.isNullOrEmpty()) {
                // The four-space separator is added only when humidity text is already in the
                // buffer, so a wind-only line does not start with blanks.
                if ((spannableBuilder.b as SpannableStringBuilder).length > 0) {
                    spannableBuilder.e("    ")
                }
                spannableBuilder.e(conditions.windDirection)
                spannableBuilder.e(" ")
                spannableBuilder.d(conditions.windLevelDesc, null, null, true, null)
            }
            // An empty result hides the line; this happens when humidity is empty and either wind
            // field is missing.
            if ((spannableBuilder.b as SpannableStringBuilder).length <= 0) {
                binding.humidityText.visibility = View.GONE
            } else {
                binding.humidityText.text = spannableBuilder.b as SpannableStringBuilder
            }
        }

        val cityId = mViewCardControl?.weatherCity
        val isLocationingCity = cityId != null && cityId.isLocated
        val hasRainPoint = conditions?.precipitation?.hasKeyPoint == true
        // The rain point is shown only for the located city; for any other city, or when there is
        // no key point, the icon is hidden.
        if (isLocationingCity && hasRainPoint) {
            binding.rainIcon.visibility = View.VISIBLE
            binding.precipitationText.text = conditions!!.precipitation?.keyPoint
        } else {
            binding.rainIcon.visibility = View.GONE
        }


        val aqi = mViewCardControl?.weatherData?.airQuality?.base?.aqi
        if (aqi != null) {
            binding.aqiLayout.visibility = View.VISIBLE
            // The raw string is shown as-is, while the parsed integer selects the label text and
            // the icon's tint colour.
            val aqiValue = NumberParser.parseInt(aqi)
            binding.aqiValue.text = aqi
            binding.aqiLabel.text = ResourceUtils.getAqiText(aqiValue, true)
            binding.aqiIcon.setColorFilter(ResourceUtils.getAqiColor(aqiValue))
        } else {
            binding.aqiLayout.visibility = View.GONE
        }


        val preAlerts = mViewCardControl?.weatherData?.alert
        val adapter = this.adapter
        // The list stays hidden when there are no alerts or no adapter; otherwise the adapter gets
        // the list and redraws all rows.
        if (preAlerts?.isNotEmpty() == true && adapter != null) {
            binding.forecastList.visibility = View.VISIBLE
            adapter.items = preAlerts
            adapter.notifyDataSetChanged()
        } else {
            binding.forecastList.visibility = View.GONE
        }

        // 查找台风预警
        var radar_alert: PreAlert? = null
        val alertKeyword = "台风"
        // A null alert list goes to the `else` branch, but its loop is skipped, so `radar_alert`
        // still ends up null.
        if (alertKeyword.isEmpty() || preAlerts?.isEmpty() == true) {
            radar_alert = null
        } else {
            var selectedAlert: PreAlert? = null
            if (preAlerts?.isNotEmpty() == true) {
                for (preAlert in preAlerts) {
                    if (preAlert.type?.contains(alertKeyword) == true) {
                        selectedAlert = preAlert
                        break
                    }
                }
            }
            radar_alert = selectedAlert
        }
        // A matching alert shows the layout and replaces the click handler installed in `init`.
        if (radar_alert != null) {
            binding.alertLayout.visibility = View.VISIBLE
            binding.alertLayout.setOnClickListener(PreAlertClickListener(radar_alert))
        } else {
            binding.alertLayout.visibility = View.GONE
        }

        updateAdVisibility()
        // The voice button is set visible here only when conditions exist; this method never hides
        // it.
        if (conditions != null) {
            binding.voiceButton.visibility = View.VISIBLE
        }
    }

    /**
     * Fixes the card height to the screen height minus the header and the system bars.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Falls back to a fixed 430 dp when there is no context to measure the screen from.
        val context = getContext()
        val noop_height: Float
        if (context == null) {
            noop_height = AppHelpers.dpToPx(430f)
        } else {
            val headerHeight = AppHelpers.dpToPx(301f)
            val statusBarHeight = AppHelpers.getStatusBarHeight()
            val navigationBarHeight = AppHelpers.getNavigationBarHeight()
            val isFragmentActivity = context is FragmentActivity
            val screenHeight = if (isFragmentActivity) {
                AppHelpers.getRealScreenHeight(context as Activity)
            } else {
                AppHelpers.getScreenHeight()
            }

            // The navigation bar is subtracted only for a FragmentActivity for which AppHelpers.hasNavigationBar
            // returns true.
            noop_height = if (isFragmentActivity && AppHelpers.hasNavigationBar(context as Activity)) {
                // For example, a 2000 px screen with a 903 px header, an 80 px status bar and a
                // 120 px navigation bar gives 897 px.
                screenHeight - headerHeight - statusBarHeight - navigationBarHeight
            } else {
                screenHeight - headerHeight - statusBarHeight
            }
        }

        val height = noop_height.toInt()
        // The computed height is forced with EXACTLY only when it is positive; a zero or negative
        // result leaves the parent's height spec unchanged.
        super.onMeasure(
            widthMeasureSpec, if (height > 0) MeasureSpec.makeMeasureSpec(
                height,
                MeasureSpec.EXACTLY
            ) else heightMeasureSpec
        )
    }

    /**
     * Both preference keys default to false, so each ad view is hidden unless its flag has been
     * stored as true.
     */
    fun updateAdVisibility() {
        if (AppPrefs.getBoolean("enable_operation_banner_key", false)) {
            // The banner receives the current city, which may be null; the title ad view always
            // receives null.
            binding.bannerAd.showAd(mViewCardControl?.weatherCity)
        } else {
            binding.bannerAd.visibility = View.GONE
        }

        if (AppPrefs.getBoolean("enable_operation_activity_key", false)) {
            binding.conditionWeatherTitleAdView.showAd(null)
        } else {
            binding.conditionWeatherTitleAdView.visibility = View.GONE
        }
    }

    /**
     * Stops the button's frame animation if one is running, then resets it to the static
     * `shape_bdhd_button` image; any error along the way is swallowed.
     */
    fun stopAnimation() {
        try {
            val drawable = binding.voiceButton.drawable
            if (drawable != null && drawable is AnimationDrawable) {
                drawable.stop()
            }
            binding.voiceButton.setImageResource(R.drawable.shape_bdhd_button)
        } catch (e: Throwable) {
            // prevent throw
        }
    }

    /**
     * The lower-left ad is refreshed only when its flag is set, and the two other ad views are
     * then re-evaluated by `updateAdVisibility`.
     */
    override fun refreshAds() {
        if (AppPrefs.getBoolean("enable_advertise_left_key", false)) {
            binding.lowerLeftAd.refresh()
        }
        updateAdVisibility()
    }

    /**
     * Identifies this card with the fixed type value 1.
     */
    override fun getViewCardType(): Int = 1

    /**
     * Posts an `EventJumpToPage` for "tab_aqi" through `CardManager` when the air-quality block is
     * tapped.
     */
    class AqiClickListener : DebouncedClickListener() {
        override fun onDebouncedClick(view: View?) {
            CardManager.post(
                EventJumpToPage
                    ("tab_aqi"))
        }
    }
}
