/*
 * Shows a settings screen for the home-screen weather widget. It has a live preview built from the
 * cached weather of the location city, and lets the user change the widget's background color, its
 * opacity and whether extra days are shown. createBinding inflates the layout and resolves every
 * child view, then initViews fills the preview, reads the saved settings and attaches the
 * listeners. Settings are read through cached fields in ResourceUtils, which fall back to AppPrefs
 * when not yet loaded. Each change is written to AppPrefs and mirrored into ResourceUtils, the
 * preview is updated in place, and refreshWidget asks the platform widget helper to redraw any
 * placed widgets. Opacity is stored as a percentage, while the seek bar shows its complement, so a
 * stored 70 appears as 30%.
 */
package com.galvovik.weather.module.widget.setting

import androidx.viewbinding.ViewBindings
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextClock
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

import com.amap.api.mapcore.util.PlatformHelpers
import com.kyleduo.switchbutton.SwitchButton
import com.galvovik.weather.module.weather.WeatherCacheManager
import com.galvovik.weather.module.weather.objects.weather.DailyWeather.Companion.formatTemperatureRange
import com.galvovik.weather.module.weather.objects.weather.DailyWeather
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.Utils
import com.dordenia.database.core.room.AppDatabase

import ui.click.DebouncedClickListener
import app.binding2.WidgetSettingBinding
import app.network.WeatherWidgetUtils
import app.log.AppLog
import navigation.ActivityNavigator
import numbers.NumberParser
import prefs.AppPrefs
import util.ResourceUtils
import date.DateUtils
import bradadex.BradaDexCatalog


/**
 * The two listener fields below are created with the activity instance, before initViews attaches
 * them to the views.
 */
class WidgetSettingActivity : KiiBaseActivity<WidgetSettingBinding>() {

    /**
     * Seek bar scale. Progress p stands for a stored opacity of maxProgress - p, so with 100,
     * progress 30 means 70 percent opaque.
     */
    val maxProgress = 100

    /**
     * Inflates the layout without a parent and resolves each required child in order. The first
     * missing one ends the run block early and falls through to the throw, whose message names the
     * resource of the id that failed. A view found under an id but of another type fails its cast
     * with ClassCastException instead of producing this message.
     */
    override fun createBinding(inflater: LayoutInflater): WidgetSettingBinding {
        val view = inflater.inflate(2131427378, null, false)
        // Id of the view being looked up, reported when that view is missing
        var id = 2131232268
        // return@run only leaves this block, so a missing view reaches the throw below, while the
        // return inside it leaves createBinding with the finished binding.
        run {
            val alphaSeekBar = ViewBindings.findChildViewById<View>(view, id) as AppCompatSeekBar? ?: return@run
            id = 2131232269
            val alphaValueText = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = 2131232270
            val addBradaDexText = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = 2131232271
            val weatherInfoLayout = ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@run
            id = 2131232272
            val cityNameText = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = 2131232273
            val conditionText = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = 2131232274
            val temperatureText = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = 2131232275
            val widgetBackgroundLayout = ViewBindings.findChildViewById<View>(view, id) as LinearLayout? ?: return@run
            id = 2131232276
            val previewFrameLayout = ViewBindings.findChildViewById<View>(view, id) as FrameLayout? ?: return@run
            id = 2131232277
            val dateClock = ViewBindings.findChildViewById<View>(view, id) as TextClock? ?: return@run
            id = 2131232278
            val moreDayLayout = ViewBindings.findChildViewById<View>(view, id) as LinearLayout? ?: return@run
            id = 2131232279
            val moreDayContentLayout = ViewBindings.findChildViewById<View>(view, id) as LinearLayout? ?: return@run
            id = 2131232280
            val previewDivider = ViewBindings.findChildViewById<View>(view, id) as View? ?: return@run
            id = 2131232281
            val moreDaySettingLayout = ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@run
            id = 2131232282
            val moreDaySwitch = ViewBindings.findChildViewById<View>(view, id) as SwitchButton? ?: return@run
            id = 2131232283
            val firstDayIcon = ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@run
            id = 2131232284
            val secondDayIcon = ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@run
            id = 2131232285
            val thirdDayIcon = ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@run
            id = 2131232286
            val fourthDayIcon = ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@run
            id = 2131232287
            val firstDayTemperature = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = 2131232288
            val secondDayTemperature = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = 2131232289
            val thirdDayTemperature = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = 2131232290
            val fourthDayTemperature = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = 2131232291
            val firstDayLabel = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = 2131232292
            val secondDayLabel = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = 2131232293
            val thirdDayLabel = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = 2131232294
            val fourthDayLabel = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = 2131232295
            val problemGuideLayout = ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@run
            id = 2131232296
            val skinColorLayout = ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? ?: return@run
            id = 2131232297
            val temperatureRangeText = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = 2131232298
            val timeClock = ViewBindings.findChildViewById<View>(view, id) as TextClock? ?: return@run
            id = 2131232299
            val conditionIcon = ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@run
            id = 2131232300
            val blackColorView = ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@run
            id = 2131232301
            val blueColorView = ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@run
            id = 2131232302
            val greenColorView = ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@run
            id = 2131232303
            val redColorView = ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@run
            id = 2131232304
            val skinColorTitle = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            id = 2131232305
            val centerGuideline = ViewBindings.findChildViewById<View>(view, id) as Guideline? ?: return@run
            id = 2131232306
            val statusBarView = ViewBindings.findChildViewById<View>(view, id) as View? ?: return@run
            id = 2131232307
            val backView = ViewBindings.findChildViewById<View>(view, id) as ImageView? ?: return@run
            id = 2131232308
            val titleBarLayout = ViewBindings.findChildViewById<View>(view, id) as RelativeLayout? ?: return@run
            id = 2131232309
            val titleText = ViewBindings.findChildViewById<View>(view, id) as TextView? ?: return@run
            // The root is cast to RelativeLayout, and the constructor arguments follow the same
            // order as the lookups above.
            return WidgetSettingBinding(
                view as RelativeLayout, alphaSeekBar,
                alphaValueText, addBradaDexText, weatherInfoLayout, cityNameText, conditionText,
                temperatureText, widgetBackgroundLayout, previewFrameLayout, dateClock, moreDayLayout,
                moreDayContentLayout, previewDivider, moreDaySettingLayout, moreDaySwitch, firstDayIcon,
                secondDayIcon, thirdDayIcon, fourthDayIcon, firstDayTemperature, secondDayTemperature,
                thirdDayTemperature, fourthDayTemperature, firstDayLabel, secondDayLabel, thirdDayLabel,
                fourthDayLabel, problemGuideLayout, skinColorLayout, temperatureRangeText,
                timeClock, conditionIcon, blackColorView, blueColorView, greenColorView,
                redColorView, skinColorTitle, centerGuideline, statusBarView,
                backView, titleBarLayout, titleText
            )
        }
        // id still holds the value of the lookup that failed, so getResourceName reports that
        // exact view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Fills the preview and settings controls, then registers listeners. The more-day switch
     * listener is attached last, so setting its initial state neither saves anything nor refreshes
     * widgets.
     */
    @SuppressLint("SetTextI18n")
    override fun initViews() {
        binding.backView?.setOnClickListener(SettingClickListener())
        // A database failure is logged and treated as having no location city, which switches the
        // preview to the fixed sample values below.
        var city = try {
            AppDatabase.instance.getCityDao().getLocationCity()
        } catch (throwable: Throwable) {
            AppLog.errorThrowable("Utils.runSafety", throwable)
            null
        }
        // cityId may be null here when no city was found, and the result is handled as nullable
        // throughout.
        val weatherObject = WeatherCacheManager.fetchWeather(city?.cityId)
        // Without a city, the preview uses a fixed fallback name.
        val cityName = city?.shortName ?: "浦东新区"

        binding.cityNameText.setText(cityName)
        binding.conditionIcon.setImageResource(
            WeatherWidgetUtils.buildWeatherIconName(
                weatherObject?.conditions?.conditionId,
                true,
                false,
                DateUtils.isDayTime()
            )
        )
        // With no city, the text is always the sample 28°. With a city but no cached conditions it
        // also falls back to 28, and a temperature of 31 gives "31°".
        val temp = if (city == null) "28°" else "${weatherObject?.conditions?.temperature ?: "28"}°"
        binding.temperatureText.setText(temp)

        val todayWeather = weatherObject?.getTodayWeather()
        // The range falls back to the sample "26~32℃" when there is no city, no entry for today,
        // or formatTemperatureRange returns null.
        val range = if (city == null || todayWeather == null) {
            "26~32℃"
        } else {
            todayWeather.formatTemperatureRange("℃") ?: "26~32℃"
        }
        binding.temperatureRangeText.setText(range)

        // No city leaves the condition text blank, while a city with missing conditions shows the
        // default text.
        val desc = if (city == null) {
            ""
        } else {
            weatherObject?.conditions?.condition ?: "晴"
        }
        binding.conditionText.setText(desc)

        // widget 天气
        val multipleWeathers =
            NumberParser.getDailyList(weatherObject)
        // 明天
        val tomorrowWeather: DailyWeather? = multipleWeathers?.getOrNull(0)
        // The first four entries of the daily list fill the four forecast slots. A missing list or
        // entry gives an icon built from a null condition id and "--" as the temperature.
        binding.firstDayIcon.setImageResource(
            WeatherWidgetUtils.buildWeatherIconName(
                tomorrowWeather?.conditionIdDay,
                isBig = false
            )
        )
        // The first two slots get fixed labels, and the later two get the formatted date of their
        // own entry.
        binding.firstDayLabel.text = "明天"
        binding.firstDayTemperature.text = tomorrowWeather?.formatTemperatureRange() ?: "--"

        // 后天
        val afterTomorrowWeather: DailyWeather? = multipleWeathers?.getOrNull(1)
        binding.secondDayIcon.setImageResource(
            WeatherWidgetUtils.buildWeatherIconName(
                afterTomorrowWeather?.conditionIdDay,
                isBig = false
            )
        )
        binding.secondDayLabel.text = "后天"
        binding.secondDayTemperature.text = afterTomorrowWeather?.formatTemperatureRange() ?: "--"

        // 大后天
        val thirdWeather: DailyWeather? = multipleWeathers?.getOrNull(2)
        binding.thirdDayIcon.setImageResource(
            WeatherWidgetUtils.buildWeatherIconName(
                thirdWeather?.conditionIdDay,
                isBig = false
            )
        )
        // The label is the formatted calendar of the third entry, or "--" when the list has fewer
        // than three entries.
        binding.thirdDayLabel.text = if (thirdWeather != null) DateUtils.formatCalendar(thirdWeather.calendar) else "--"
        binding.thirdDayTemperature.text = thirdWeather?.formatTemperatureRange() ?: "--"

        // 大大后天
        val fourthWeather: DailyWeather? = multipleWeathers?.getOrNull(3)
        binding.fourthDayIcon.setImageResource(
            WeatherWidgetUtils.buildWeatherIconName(
                fourthWeather?.conditionIdDay,
                isBig = false
            )
        )
        binding.fourthDayLabel.text = if (fourthWeather != null) DateUtils.formatCalendar(fourthWeather.calendar) else "--"
        binding.fourthDayTemperature.text = fourthWeather?.formatTemperatureRange() ?: "--"


        // 信息设置
        if (ResourceUtils.widgetSkinAlpha < 0) {
            // A negative cached alpha marks it as not loaded yet, so the saved value (default 70)
            // is read once and kept in ResourceUtils.
            ResourceUtils.widgetSkinAlpha = AppPrefs.getInt("sp_widget_setting_skin_alpha_key", 70)
        }
        // Converts the stored opacity to a seek bar position: a stored 70 gives progress 30 and
        // the label "30%".
        val alpha = maxProgress - ResourceUtils.widgetSkinAlpha
        // A null cached color is loaded the same way, defaulting to black.
        if (ResourceUtils.widgetSkinColor == null) {
            ResourceUtils.widgetSkinColor =
                AppPrefs.getString("sp_widget_setting_skin_color_key", "black")
        }
        val color = ResourceUtils.widgetSkinColor
        binding.alphaValueText.text = "${alpha}%"
        binding.alphaSeekBar.max = maxProgress
        // The listener is attached before progress is set, so onProgressChanged can run at once
        // and tint the preview. applySkinColor below resets the background and reapplies the
        // stored opacity after that.
        binding.alphaSeekBar.setOnSeekBarChangeListener(alphaSeekListener)
        binding.alphaSeekBar.progress = alpha

        // Marks the current color and tints the preview before the color views start receiving
        // clicks.
        updateColorChecks(color)
        binding.blackColorView.setOnClickListener(colorClickListener)
        binding.blueColorView.setOnClickListener(colorClickListener)
        binding.greenColorView.setOnClickListener(colorClickListener)
        binding.redColorView.setOnClickListener(colorClickListener)
        applySkinColor(color)

        val moreDayEnable = AppPrefs.getBoolean("sp_widget_setting_more_day_enable_key", false)
        // The saved flag sets the switch without firing a change event, and the extra-day rows are
        // shown or hidden to match.
        binding.moreDaySwitch.setCheckedImmediatelyNoEvent(moreDayEnable)
        updateMoreDayVisibility(moreDayEnable)

        // Opens the image guide with a fixed title and the image ids from BradaDexCatalog.
        binding.addBradaDexText.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                Utils.startActivity(
                    this@WidgetSettingActivity,
                    WidgetImageGuideActivity::class.java,
                    WidgetImageGuideActivity.buildArguments(
                        "如何添加桌面组件",
                        BradaDexCatalog.getIntroImageIds()
                    )
                )
            }
        })
        // Opens the problem guide with no arguments.
        binding.problemGuideLayout.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                Utils.startActivity(this@WidgetSettingActivity, WidgetProblemGuideActivity::class.java, null)
            }
        })

        // A user toggle updates the visibility, saves the flag and redraws the placed widgets.
        binding.moreDaySwitch.setOnCheckedChangeListener { widgetSwitch, isChecked ->
            updateMoreDayVisibility(isChecked)
            AppPrefs.putBoolean("sp_widget_setting_more_day_enable_key", isChecked)
            refreshWidget()
        }
    }

    /**
     * The status bar handling of the base activity is applied to this placeholder view.
     */
    override fun getStatusBarTargetView(): View? {
        return binding.statusBarView
    }

    /**
     * Dragging only changes the preview. The label shows the progress, and the background gets
     * (maxProgress - progress) * 255 / maxProgress, so progress 30 gives 178. Nothing is saved
     * until the touch stops.
     */
    val alphaSeekListener = object : SeekBar.OnSeekBarChangeListener {
        @SuppressLint("SetTextI18n")
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            binding.alphaValueText.text = "${progress}%"
            val alpha = maxProgress - progress
            val background = binding.widgetBackgroundLayout.background
            // With no background drawable set, only the label updates.
            if (background != null) {
                val intAlpha = ((alpha * 255) / (maxProgress * 1.0f)).toInt()
                background.alpha = intAlpha
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            if (seekBar == null) {
                return
            }
            // Converts back to the stored opacity percent and clamps it to 0..100. It is then
            // written to AppPrefs and the ResourceUtils cache, and the widgets are redrawn.
            var alpha = maxProgress - seekBar.progress
            if (alpha < 0) {
                alpha = 0
            } else if (alpha > 100) {
                alpha = 100
            }
            AppPrefs.putInt("sp_widget_setting_skin_alpha_key", alpha)
            ResourceUtils.widgetSkinAlpha = alpha
            refreshWidget()
        }
    }

    /**
     * Maps the clicked view's id to a color name, using the same ids that createBinding used for
     * the black, blue, green and red views, with black for any other id. It then saves and caches
     * the name, updates the check marks and preview, and refreshes the widgets.
     */
    val colorClickListener = object : DebouncedClickListener(200L) {
        override fun onDebouncedClick(view: View?) {
            val color = when (view?.id) {
                2131232300 -> "black"
                2131232301 -> "blue"
                2131232302 -> "green"
                2131232303 -> "red"
                else -> "black"
            }
            AppPrefs.putString("sp_widget_setting_skin_color_key", color)
            ResourceUtils.widgetSkinColor = color
            updateColorChecks(color)
            applySkinColor(color)
            refreshWidget()
        }
    }

    /**
     * Puts the same check image on exactly one of the four color views and clears the other three.
     * A null or unknown name checks black, matching the fallback in applySkinColor.
     */
    fun updateColorChecks(color: String?) {
        when (color) {
            "black" -> {
                binding.blackColorView.setImageResource(2131492951)
                binding.blueColorView.setImageDrawable(null)
                binding.greenColorView.setImageDrawable(null)
                binding.redColorView.setImageDrawable(null)
            }
            "blue" -> {
                binding.blackColorView.setImageDrawable(null)
                binding.blueColorView.setImageResource(2131492951)
                binding.greenColorView.setImageDrawable(null)
                binding.redColorView.setImageDrawable(null)
            }
            "green" -> {
                binding.blackColorView.setImageDrawable(null)
                binding.blueColorView.setImageDrawable(null)
                binding.greenColorView.setImageResource(2131492951)
                binding.redColorView.setImageDrawable(null)
            }
            "red" -> {
                binding.blackColorView.setImageDrawable(null)
                binding.blueColorView.setImageDrawable(null)
                binding.greenColorView.setImageDrawable(null)
                binding.redColorView.setImageResource(2131492951)
            }
            else -> {
                binding.blackColorView.setImageResource(2131492951)
                binding.blueColorView.setImageDrawable(null)
                binding.greenColorView.setImageDrawable(null)
                binding.redColorView.setImageDrawable(null)
            }
        }
    }

    /**
     * Sets the background drawable for the color, with black's drawable for a null or unknown
     * name. It then applies the stored opacity percent scaled to 0..255, so 70 gives 178.
     */
    fun applySkinColor(color: String?) {
        val resId = when (color) {
            "black" -> 2131165287
            "blue" -> 2131165288
            "green" -> 2131165289
            "red" -> 2131165290
            else -> 2131165287
        }
        // setBackgroundResource installs a new drawable, so the opacity below is applied to that
        // drawable each time the color changes.
        binding.widgetBackgroundLayout.setBackgroundResource(resId)
        val background = binding.widgetBackgroundLayout.background
        if (background != null) {
            // Loads the opacity the same way initViews does, so this method also works when called
            // before initViews has loaded it.
            if (ResourceUtils.widgetSkinAlpha < 0) {
                ResourceUtils.widgetSkinAlpha = AppPrefs.getInt("sp_widget_setting_skin_alpha_key", 70)
            }
            val intAlpha = ((ResourceUtils.widgetSkinAlpha * 255) / 100.0f).toInt()
            background.alpha = intAlpha
        }
    }

    fun updateMoreDayVisibility(visible: Boolean) {
        // The content rows and their container are always shown or removed together, and GONE
        // frees their space in the preview layout.
        binding.moreDayContentLayout.visibility = if (visible) View.VISIBLE else View.GONE
        binding.moreDayLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Redraws only when at least one widget is placed. Any failure is logged rather than passed to
     * the caller, so the saved setting stays in effect.
     */
    fun refreshWidget() {
        try {
            val manager = PlatformHelpers.widgets
            if (manager.hasWidgets(this)) {
                manager.refreshWidgets(this, true)
            }
        } catch (throwable: Throwable) {
            AppLog.errorThrowable("Utils.runSafety", throwable)
        }
    }

    /**
     * Nested rather than inner, so it holds no reference to the activity and closes the screen by
     * class through ActivityNavigator.
     */
    class SettingClickListener : DebouncedClickListener() {
        override fun onDebouncedClick(view: View?) {
            ActivityNavigator.finishActivity(WidgetSettingActivity::class.java)
        }
    }
}
