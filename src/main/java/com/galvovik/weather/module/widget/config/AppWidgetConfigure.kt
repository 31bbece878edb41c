/*
 * Sets up a home-screen weather widget before the launcher places it, and returns the chosen
 * widget id. The screen previews current weather and four days for the located city, and lets the
 * user pick a skin color, a background transparency and, on layouts that allow it, an extended
 * multi-day view. onExtrasParsed prepares a canceled result and reads the widget id. initViews
 * fills the preview from cached weather, using fixed fallback text, then wires the seek bar, color
 * swatches, switch and guide links. Settings live under AppPrefs keys and are mirrored in
 * ResourceUtils fields; each change is saved, updates the preview and calls updateWidget to redraw
 * placed widgets.
 */
package com.galvovik.weather.module.widget.config

import android.annotation.SuppressLint
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import ui.click.DebouncedClickListener
import com.amap.api.mapcore.util.PlatformHelpers
import com.galvovik.weather.R
import com.galvovik.weather.module.weather.WeatherCacheManager
import com.galvovik.weather.module.weather.objects.weather.DailyWeather.Companion.formatTemperatureRange
import com.galvovik.weather.module.widget.setting.WidgetImageGuideActivity
import com.galvovik.weather.module.widget.setting.WidgetProblemGuideActivity
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.Utils
import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase
import databinding.WidgetConfigBinding
import date.DateUtils
import app.log.AppLog
import numbers.NumberParser
import prefs.AppPrefs
import util.ResourceUtils
import app.network.WeatherWidgetUtils
import bradadex.BradaDexCatalog

/**
 * Abstract so each widget size has its own activity; subclasses only answer isMoreDayLayout.
 */
abstract class AppWidgetConfigure : KiiBaseActivity<WidgetConfigBinding>() {

    @JvmField
    var widgetId = AppWidgetManager.INVALID_APPWIDGET_ID

    /**
     * True shows the more-day switch; false hides it and forces the compact preview whatever the
     * saved preference says.
     */
    abstract fun isMoreDayLayout(): Boolean

    /**
     * Top of the transparency scale. It is the seek bar's max and the percent unit for stored
     * alpha, where stored alpha equals 100 minus the bar's progress.
     */
    val maxAlpha = 100
    /**
     * Confirm returns RESULT_OK with the widget id, closes the screen, then refreshes widgets.
     * finish() only schedules the close, so updateWidget still runs.
     */
    var primaryClickListener: View.OnClickListener = View.OnClickListener {
        val resultValue = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        setResult(Activity.RESULT_OK, resultValue)
        finish()

        updateWidget()
    }

    /**
     * Cancel only closes; the RESULT_CANCELED set in onExtrasParsed is the result the launcher
     * gets.
     */
    var secondaryClickListener: View.OnClickListener = View.OnClickListener {
        finish()
    }

    override fun createBinding(inflater: LayoutInflater) =
        WidgetConfigBinding.inflate(inflater)


    override fun onExtrasParsed(extras: Bundle?) {
        // Canceled is set as the default so that leaving by back press, or by the early finish
        // below, does not report the widget as configured.
        setResult(Activity.RESULT_CANCELED)
        // Reads the activity's own intent extras, not the extras argument.
        intent.extras?.run {
            // Read the id of the widget being configured from the launching intent.
            widgetId = getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID)
        }
        // Without a valid id there is nothing to configure, so the canceled result set above is
        // returned.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {

        // Any database failure is logged and treated as no located city, which sends the preview
        // to its fixed fallback texts.
        val menuCity: DBMenuCity? = try {
            AppDatabase.instance.getCityDao().getLocationCity()
        } catch (e: Throwable) {
            AppLog.logThrowable("Utils.runSafety", e)
            null
        }
        // Everything below reads this weather null-safely, because the city or its cached weather
        // may be missing.
        val weatherInfo = WeatherCacheManager.fetchWeather(menuCity?.cityId)
        val cityName = menuCity?.let { it.shortName } ?: "浦东新区"
        binding.cityNameText.text = cityName
        binding.todayIcon.setImageResource(
            WeatherWidgetUtils.buildWeatherIconName(weatherInfo?.conditions?.conditionId, true, false, DateUtils.isDayTime())
        )

        // The live temperature is used only when a city exists; with no city or no reading the
        // preview shows "28°".
        val temperature = menuCity?.run { weatherInfo?.conditions?.temperature ?: "28" } ?: "28"
        binding.temperatureText.text = "$temperature°"
        val temperatureRangeText = menuCity?.let { weatherInfo?.getTodayWeather()?.formatTemperatureRange("℃") }
        binding.temperatureRangeText.text = temperatureRangeText ?: "26~32℃"
        // The condition falls back to an empty string when there is no city, and to "晴" only when
        // a city exists but has no condition.
        val weatherText = menuCity?.run { weatherInfo?.conditions?.condition ?: "晴" } ?: ""
        binding.weatherText.text = weatherText

        // 明天
        val dailyList = NumberParser.getDailyList(weatherInfo)
        // getOrNull lets a null or short list pass without throwing; each missing day shows "--".
        val tomorrowWeather = dailyList?.getOrNull(0)
        binding.day1Icon.setImageResource(
            WeatherWidgetUtils.buildWeatherIconName(tomorrowWeather?.conditionIdDay, isBig = true)
        )
        binding.day1Label.text = "明天"
        binding.day1Temp.text = tomorrowWeather?.formatTemperatureRange() ?: "--"

        // 后天
        val afterTomorrowWeather = dailyList?.getOrNull(1)
        binding.day2Icon.setImageResource(
            WeatherWidgetUtils.buildWeatherIconName(afterTomorrowWeather?.conditionIdDay, isBig = true)
        )
        binding.day2Label.text = "后天"
        binding.day2Temp.text = afterTomorrowWeather?.formatTemperatureRange() ?: "--"

        // 第3天
        val day3Weather = dailyList?.getOrNull(2)
        binding.day3Icon.setImageResource(
            WeatherWidgetUtils.buildWeatherIconName(day3Weather?.conditionIdDay, isBig = true)
        )
        // The date is formatted only for an existing entry; a missing day shows "--" instead.
        binding.day3Date.text = if (day3Weather != null) DateUtils.formatCalendar(day3Weather.calendar) else "--"
        binding.day3Temp.text = day3Weather?.formatTemperatureRange() ?: "--"

        // 第4天
        val day4Weather = dailyList?.getOrNull(3)
        binding.day4Icon.setImageResource(
            WeatherWidgetUtils.buildWeatherIconName(day4Weather?.conditionIdDay, isBig = true)
        )
        binding.day4Date.text = if (day4Weather != null) DateUtils.formatCalendar(day4Weather.calendar) else "--"
        binding.day4Temp.text = day4Weather?.formatTemperatureRange() ?: "--"

        // Read once; it sets both the preview and the switch's starting state.
        val moreDayChecked = AppPrefs.getBoolean("sp_widget_setting_more_day_enable_key", false)
        if (isMoreDayLayout()) {
            setMoreDayVisibility(moreDayChecked)
            binding.moreDayContainer.visibility = View.VISIBLE
        } else {
            setMoreDayVisibility(false)
            binding.moreDayContainer.visibility = View.GONE
        }

        // 取消&确定
        binding.primaryButton.setOnClickListener(primaryClickListener)
        binding.secondaryButton.setOnClickListener(secondaryClickListener)

        // 透明度&颜色
        val maxProgress = maxAlpha
        // A negative value means the in-memory alpha has not been loaded yet, so it is loaded from
        // prefs with a default of 70.
        if (ResourceUtils.widgetSkinAlpha < 0) {
            ResourceUtils.widgetSkinAlpha = AppPrefs.getInt("sp_widget_setting_skin_alpha_key", 70)
        }
        // The bar shows transparency, so it starts at 100 minus alpha: the default alpha 70 gives
        // progress 30 and "30%".
        val initProgress = maxProgress - ResourceUtils.widgetSkinAlpha
        if (ResourceUtils.widgetSkinColor == null) {
            ResourceUtils.widgetSkinColor = AppPrefs.getString("sp_widget_setting_skin_color_key", "black")
        }
        val initColor = ResourceUtils.widgetSkinColor
        binding.progressText.text = "$initProgress%"
        // The listener is attached before progress is set, so the assignment fires
        // onProgressChanged when the value differs, updating the text and the background alpha.
        binding.seekBar.apply {
            max = maxAlpha
            setOnSeekBarChangeListener(alphaSeekBarListener)
            progress = initProgress
        }
        updateColorSelection(initColor)
        binding.skinBlack.setOnClickListener(skinColorClickListener)
        binding.skinBlue.setOnClickListener(skinColorClickListener)
        binding.skinGreen.setOnClickListener(skinColorClickListener)
        binding.skinRed.setOnClickListener(skinColorClickListener)
        // Runs last: it installs the background drawable and reapplies the saved alpha, so the
        // preview is consistent even if the bar callback did not fire.
        applySkinBackground(initColor)

        // 如何添加桌面组件
        binding.addWidgetView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                val context = this@AppWidgetConfigure
                val introTitle = "如何添加桌面组件"
                val introImages = BradaDexCatalog.getIntroImageIds()
                Utils.startActivity(context, WidgetImageGuideActivity::class.java,
                    WidgetImageGuideActivity.buildArguments(introTitle, introImages))
            }
        })

        // 桌面组件问题
        binding.problemGuideView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                val context = this@AppWidgetConfigure
                Utils.startActivity(context, WidgetProblemGuideActivity::class.java, null)
            }
        })

        // The initial state is set before the listener is attached, so restoring it neither writes
        // the preference nor refreshes widgets.
        binding.moreDaySwitch.setCheckedImmediatelyNoEvent(moreDayChecked)
        // A toggle saves the choice, refreshes placed widgets, then switches the preview.
        binding.moreDaySwitch.setOnCheckedChangeListener { _, isChecked ->
            AppPrefs.putBoolean("sp_widget_setting_more_day_enable_key", isChecked)
            updateWidget()
            setMoreDayVisibility(isChecked)
        }
    }

    companion object {
        const val NONE = 0
    }

    /**
     * Shows or hides the clock and the simple layout together; both expressions give VISIBLE for
     * true and GONE for false.
     */
    fun setMoreDayVisibility(visible: Boolean) {
        binding.clockTime.visibility = if(visible) View.VISIBLE else View.GONE
        binding.simpleLayout.visibility = if(!visible) View.GONE else View.VISIBLE
    }

    /**
     * Previews live while dragging; saving and the widget refresh wait until the touch ends.
     */
    val alphaSeekBarListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        @SuppressLint("SetTextI18n")
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            binding.progressText.text = "$progress%"
            // Progress is transparency. For example, progress 30 gives alpha 70, and 70 * 255 /
            // 100 = 178.5, truncated to 178 on the drawable's 0–255 scale.
            val alphaValue = maxAlpha - progress
            val background: Drawable? = binding.skinLayout.background
            if (background != null) {
                background.alpha = (alphaValue * 255 / 100.0F).toInt()
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            seekBar?.let {
                // Converts back to alpha and clamps it to 0..100, then stores it, caches it in
                // ResourceUtils and pushes it to the widgets.
                var targetAlpha = maxAlpha - seekBar.progress
                targetAlpha = if (targetAlpha < 0) 0 else if (targetAlpha > 100) 100 else targetAlpha
                AppPrefs.putInt("sp_widget_setting_skin_alpha_key", targetAlpha)
                ResourceUtils.widgetSkinAlpha = targetAlpha
                updateWidget()
            }
        }
    }

    /**
     * Refreshes only when placed widgets exist. Any Throwable is logged, so a failed refresh
     * cannot crash this screen.
     */
    fun updateWidget() {
        try {
            val widgets = PlatformHelpers.widgets
            if (widgets.hasWidgets(this)) {
                widgets.refreshWidgets(this, true)
            }
        } catch (e: Throwable) {
            AppLog.logThrowable("Utils.runSafety", e)
        }
    }

    /**
     * Shared by all four swatches. The clicked view's id picks the color name, and any other id
     * means black.
     */
    val skinColorClickListener = object : DebouncedClickListener(200L) {
        override fun onDebouncedClick(v: View?) {
            val skinColor = when(v?.id) {
                R.id.skin_black -> "black"
                R.id.skin_blue -> "blue"
                R.id.skin_green -> "green"
                R.id.skin_red -> "red"
                else -> "black"
            }
            // Order: save to prefs, cache in memory, move the check mark, recolor the preview,
            // then refresh widgets.
            AppPrefs.putString("sp_widget_setting_skin_color_key", skinColor)
            ResourceUtils.widgetSkinColor = skinColor
            updateColorSelection(skinColor)
            applySkinBackground(skinColor)
            updateWidget()
        }
    }

    /**
     * Puts the check mark on exactly one swatch and clears the other three; null or an unknown
     * name selects black, matching the fallback in applySkinBackground.
     */
    fun updateColorSelection(initColor: String?) {
        when (initColor) {
            "black" -> {
                binding.skinBlack.setImageResource(R.mipmap.color_selected)
                binding.skinBlue.setImageDrawable(null)
                binding.skinGreen.setImageDrawable(null)
                binding.skinRed.setImageDrawable(null)
            }
            "blue" -> {
                binding.skinBlack.setImageDrawable(null)
                binding.skinBlue.setImageResource(R.mipmap.color_selected)
                binding.skinGreen.setImageDrawable(null)
                binding.skinRed.setImageDrawable(null)
            }
            "green" -> {
                binding.skinBlack.setImageDrawable(null)
                binding.skinBlue.setImageDrawable(null)
                binding.skinGreen.setImageResource(R.mipmap.color_selected)
                binding.skinRed.setImageDrawable(null)
            }
            "red" -> {
                binding.skinBlack.setImageDrawable(null)
                binding.skinBlue.setImageDrawable(null)
                binding.skinGreen.setImageDrawable(null)
                binding.skinRed.setImageResource(R.mipmap.color_selected)
            }
            else -> {
                binding.skinBlack.setImageResource(R.mipmap.color_selected)
                binding.skinBlue.setImageDrawable(null)
                binding.skinGreen.setImageDrawable(null)
                binding.skinRed.setImageDrawable(null)
            }
        }
    }

    fun applySkinBackground(initColor: String?) {
        // Maps the color name to its preview background; null or an unknown name gets the black
        // one.
        val bgRes: Int = when (initColor) {
            "black" -> R.drawable.widget_config_bg
            "blue" -> R.drawable.widget_config_bg_blue
            "green" -> R.drawable.widget_config_bg_green
            "red" -> R.drawable.widget_config_bg_red
            else -> R.drawable.widget_config_bg
        }
        // setBackgroundResource installs a new drawable, so the alpha must be applied again or the
        // preview loses the chosen transparency.
        binding.skinLayout.setBackgroundResource(bgRes)
        val background: Drawable? = binding.skinLayout.background
        if (background != null) {
            // Loads the alpha lazily in case it is not cached yet. With the default 70, the
            // drawable alpha becomes 178 of 255.
            if (ResourceUtils.widgetSkinAlpha < 0) {
                ResourceUtils.widgetSkinAlpha = AppPrefs.getInt("sp_widget_setting_skin_alpha_key", 70)
            }
            background.alpha = (ResourceUtils.widgetSkinAlpha * 255 / 100.0F).toInt()
        }
    }
}
