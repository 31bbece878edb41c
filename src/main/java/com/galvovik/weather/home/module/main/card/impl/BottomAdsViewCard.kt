/*
 * Shows an advertising block at the bottom of the home screen, inflated from ad_home_bottom, with
 * an AdHomeBottomView as its root. A stored flag that defaults to false decides whether the card
 * is shown. The ad view resumes advertising only when the card is made visible.
 */
package com.galvovik.weather.home.module.main.card.impl

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.galvovik.weather.R
import com.galvovik.weather.home.module.main.advertise.AdHomeBottomView
import com.galvovik.weather.home.module.main.card.BasicViewCard
import app.binding2.AdHomeBinding
import prefs.AppPrefs
import java.util.Objects

class BottomAdsViewCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BasicViewCard(context, attrs, defStyleAttr) {
    val binding: AdHomeBinding

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.ad_home_bottom, this, false)
        addView(view)
        Objects.requireNonNull(view, "rootView")
        val adView = view as AdHomeBottomView
        binding = AdHomeBinding(adView, adView, 2)
        setBackgroundColor(DEFAULT_VALUE)
        // The first visibility check is posted so it runs once the constructor has returned.
        post { updateAdVisibility() }
    }

    override fun getViewCardType(): Int = 9

    fun updateAdVisibility() {
        // An unset flag hides the block with GONE, so it takes no layout space. Calling this again
        // re-reads the current value.
        if (AppPrefs.getBoolean("enable_advertise_block_key", false)) {
            visibility = View.VISIBLE
            (binding.container as AdHomeBottomView).resumeAdvertise()
        } else {
            visibility = View.GONE
        }
    }

    companion object {
        const val DEFAULT_VALUE = Color.TRANSPARENT
    }
}
