/*
 * Inflates a forecast-card layout into this LinearLayout, keeps its view binding, styles the
 * title, and turns taps on setWeatherRoot into debounced calls to the registered
 * TempWeatherListener, if one is set.
 */
package com.galvovik.weather.home.module.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import ui.click.DebouncedClickListener
import com.galvovik.weather.R
import app.binding2.FortyForecastTempBinding
import app.font.AppFonts

class FortyForecastTempView : LinearLayout {
    private var listener: TempWeatherListener? = null
    val textFormat = "%s"
    val binding: FortyForecastTempBinding

    fun setOnTempWeatherListener(listener: TempWeatherListener?) {
        this.listener = listener
    }

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        // Inflated with attachToRoot false and then added by hand, so the layout root becomes the
        // only child and can also be passed to bind.
        val root = LayoutInflater.from(context).inflate(R.layout.forty_forecast_temp, this, false)
        addView(root)
        binding = FortyForecastTempBinding.bind(root)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height of the content.
        layoutParams = LayoutParams(-1, -2)
        binding.title.typeface = AppFonts.cardTitleFont
        binding.setWeatherRoot.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // With no listener set, the tap does nothing.
                listener?.onTapped()
            }
        })
    }

    interface TempWeatherListener {
        fun onTapped()
    }
}
