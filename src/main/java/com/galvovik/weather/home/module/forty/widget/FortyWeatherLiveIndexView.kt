/*
 * Shows a vertical, full-width card for daily index entries, with the card title in the shared
 * title font. The constructor inflates the layout, adds it as a child, binds it and styles the
 * title. setCurrentCity only stores the city in a field.
 */
package com.galvovik.weather.home.module.forty.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.binding2.FeedbackImageBinding
import com.galvovik.weather.R
import com.galvovik.weather.module.weather.objects.weather.DailyWeather
import com.dordenia.database.core.model.DBMenuCity
import app.font.AppFonts

class FortyWeatherLiveIndexView : LinearLayout {

    private val binding: FeedbackImageBinding
    private val itemsPerPage = 6

    private var currentCity: DBMenuCity? = null
    private var dailyWeather: DailyWeather? = null

    /**
     * Holds 25 ids, each of 1 through 25 exactly once, with the first nine in a custom order.
     */
    private val indexIds = arrayOf(
            1, 2, 9, 6, 5, 7, 8, 3, 4, 10, 11, 12, 13,
            14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25
    )

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        val rootView = LayoutInflater.from(context)
                .inflate(R.layout.forty_weather_limit_index, this, false)
        addView(rootView)

        binding = FeedbackImageBinding.bind(rootView)
        orientation = LinearLayout.VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        binding.weatherText.typeface = AppFonts.cardTitleFont
    }

    fun setCurrentCity(currentCity: DBMenuCity?) {
        this.currentCity = currentCity
    }

    fun setShowOperatorView(showOperatorView: Boolean) {
    }
}
