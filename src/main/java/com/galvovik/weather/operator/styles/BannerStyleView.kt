/*
 * Banner layout for an operator ad: it inflates its binding into itself with a banner background,
 * then on onAdCityLoaded loads the ad icon and sets the title from the ad name with city
 * placeholders filled. OperatorAdView wires its close listener through setAdCloseListener.
 */
package com.galvovik.weather.operator.styles

import app.weather.AdCityCallback
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.galvovik.weather.R
import com.galvovik.weather.databinding.WidgetOperatorBannerStyleBinding
import com.galvovik.weather.operator.model.OperatorAdver
import com.dordenia.database.core.model.DBMenuCity
import app.core.loadImage

/**
 * @Package  com.galvovik.weather.operator.styles
 * @FileName BannerStyleView
 */
class BannerStyleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr), AdCityCallback {

    private val binding: WidgetOperatorBannerStyleBinding
    init {
        binding = WidgetOperatorBannerStyleBinding.inflate(LayoutInflater.from(context), this)
        this.setBackgroundResource(R.drawable.operator_banner_background)
    }

    override fun onAdCityLoaded(adver: OperatorAdver?, cityData: DBMenuCity?) {
        // A null ad leaves the previous image and title in place.
        val ad = adver ?: return

        binding.operatorBannerImageView.loadImage(ad.iconUrl)

        // Same substitution as OperatorAdView, e.g. "{{province}} {{district}}" with province
        // "Shaanxi" and cityName "Yanta" shows "Shaanxi Yanta"; a null city leaves placeholders
        // visible, and a null name shows an empty title.
        var adText: String = ad.name ?: ""
        if (adText.isNotEmpty()) {
            if (null != cityData) {
                cityData.province?.let { adText = adText.replace("{{province}}", it) }
                cityData.leader?.let { adText = adText.replace("{{city}}", it) }
                cityData.cityName?.let { adText = adText.replace("{{district}}", it) }
            }
        }

        binding.operatorBannerTitleView.text = adText
    }

    fun setAdCloseListener(listener: View.OnClickListener?) {
        binding.operatorBannerCloseView.setOnClickListener(listener)
    }

}
