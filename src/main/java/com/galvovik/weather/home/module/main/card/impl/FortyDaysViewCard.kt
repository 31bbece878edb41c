/*
 * Hosts the forty-day curve card: init inflates and binds the layout, paints a fixed light grey
 * background and applies the card title font. Tapping "more" posts an EventJumpToPage carrying the
 * tab key and the curve's currently selected time through CardManager. Data reaches the curve only
 * through the private setFortyWeatherData forwarder.
 */
package com.galvovik.weather.home.module.main.card.impl

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import databinding.FortyDaysBinding
import bus.CardManager
import app.font.AppFonts
import com.galvovik.weather.R
import com.galvovik.weather.event.EventJumpToPage
import com.galvovik.weather.home.module.main.card.BasicViewCard
import com.galvovik.weather.module.weather.objects.weather.DailyWeather
import ui.click.DebouncedClickListener

class FortyDaysViewCard @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BasicViewCard(context, attrs, defStyleAttr) {

    private val binding: FortyDaysBinding

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_forty_day_card, this, false)

        addView(view)

        binding = FortyDaysBinding.bind(view)

        setBackgroundColor(Color.parseColor("#F5F5F5"))

        AppFonts.cardTitleFont.apply { binding.txtTitle.typeface = this }

        binding.txtMore.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // The curve's current selection is read at click time, so the jump carries
                // whichever day is selected when "more" is tapped.
                CardManager.post(EventJumpToPage("tab_forty", binding.curveForty.currentSelectTime))
            }
        })
    }

    override fun getViewCardType(): Int {
        return 8
    }

    private fun setFortyWeatherData(list: List<DailyWeather>) {
        binding.curveForty.setFortyWeatherData(list)
    }

    override fun onCardShown() {
        // Showing the card hides it, so it stays out of the layout whenever it is shown.
        visibility = View.GONE
    }
}
