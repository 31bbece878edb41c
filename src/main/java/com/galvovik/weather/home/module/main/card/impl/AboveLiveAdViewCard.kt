/*
 * Shows an advertising card above the live section, inflated from ad_home and wrapped in an
 * AdHomeBinding. Whether it appears depends only on a stored preference that defaults to false, so
 * the card stays hidden until that flag is set. When shown, the ad view is asked to resume its
 * advertising.
 */
package com.galvovik.weather.home.module.main.card.impl

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.galvovik.weather.R
import com.galvovik.weather.home.module.main.advertise.AdHomeAboveLiveView
import com.galvovik.weather.home.module.main.card.BasicViewCard
import app.binding2.AdHomeBinding
import prefs.AppPrefs
import java.util.Objects

class AboveLiveAdViewCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BasicViewCard(context, attrs, defStyleAttr) {
    val binding: AdHomeBinding
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.ad_home, this, false)
        addView(view)
        Objects.requireNonNull(view, "rootView")
        val adView = view as AdHomeAboveLiveView
        binding = AdHomeBinding(adView, adView, 1)
        setBackgroundColor(DEFAULT_VALUE)
        // Posting defers the first visibility check until construction has finished and the
        // message queue runs it.
        post { updateAdVisibility() }
    }

    override fun getViewCardType(): Int = 11

    fun updateAdVisibility() {
        // The check can be called again later to re-read the flag. A missing key hides the card,
        // and resumeAdvertise is called only on the visible path.
        if (AppPrefs.getBoolean("enable_advertise_above_live_index_key", false)) {
            visibility = View.VISIBLE
            (binding.container as AdHomeAboveLiveView).resumeAdvertise()
        } else {
            visibility = View.GONE
        }
    }

    companion object {
        const val DEFAULT_VALUE = Color.TRANSPARENT
    }
}
