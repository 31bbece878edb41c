/*
 * Image ad view with a separate close control, inflated from its binding into this
 * ConstraintLayout. onAdCityLoaded ignores the city and loads only the icon, and
 * setAdCloseListener lets OperatorAdView attach the listener that hides the ad.
 */
package com.galvovik.weather.operator.styles

import app.weather.AdCityCallback
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.galvovik.weather.databinding.WidgetOperatorCloseStyleBinding
import com.galvovik.weather.operator.model.OperatorAdver
import com.dordenia.database.core.model.DBMenuCity
import app.core.loadImage

/**
 * @Package  com.galvovik.weather.operator.styles
 * @FileName ImageStyleCloseView
 */
class ImageStyleCloseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr), AdCityCallback {

    private val binding: WidgetOperatorCloseStyleBinding
    init {
        binding = WidgetOperatorCloseStyleBinding.inflate(LayoutInflater.from(context), this)
    }

    override fun onAdCityLoaded(adver: OperatorAdver?, cityData: DBMenuCity?) {
        // A null ad or null icon URL leaves whatever image was loaded before.
        val ad = adver ?: return
        ad.iconUrl?.let { binding.operatorImageStyleImageView.loadImage(it) }
    }

    fun setAdCloseListener(listener: View.OnClickListener?) {
        binding.operatorImageStyleCloseView.setOnClickListener(listener)
    }

}
