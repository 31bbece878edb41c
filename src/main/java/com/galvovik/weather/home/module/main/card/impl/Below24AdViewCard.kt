/*
 * Shows an advertising card below the 24-hour section, inflated from ad_below, with an
 * AdBelow24HoursView as its root. A preference that defaults to false decides whether the card is
 * shown or removed from layout. Only when it is shown is the ad view told to resume advertising.
 */
package com.galvovik.weather.home.module.main.card.impl

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.galvovik.weather.R
import com.galvovik.weather.home.module.main.advertise.AdBelow24HoursView
import com.galvovik.weather.home.module.main.card.BasicViewCard
import app.binding2.AdBelowBinding
import prefs.AppPrefs
import java.util.Objects

class Below24AdViewCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BasicViewCard(context, attrs, defStyleAttr) {
    val binding: AdBelowBinding

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.ad_below, this, false)
        addView(view)
        Objects.requireNonNull(view, "rootView")
        val adView = view as AdBelow24HoursView
        binding = AdBelowBinding(adView, adView, 5)
        setBackgroundColor(DEFAULT_VALUE)
        // The check is posted rather than run inline, so it happens after init completes.
        post { updateAdVisibility() }
    }

    override fun getViewCardType(): Int = 4

    fun updateAdVisibility() {
        // When the daily flag is absent or false, the card is GONE and takes no space. Calling
        // this again re-reads the flag each time.
        if (AppPrefs.getBoolean("enable_advertise_daily_key", false)) {
            visibility = View.VISIBLE
            (binding.container as AdBelow24HoursView).resumeAdvertise()
        } else {
            visibility = View.GONE
        }
    }

    companion object {
        const val DEFAULT_VALUE = Color.TRANSPARENT
    }
}
