/*
 * Plain image view used as an ad style: onAdCityLoaded loads the ad's icon URL into itself and
 * ignores the city; a null ad or URL leaves the image unchanged.
 */
package com.galvovik.weather.operator.styles

import app.weather.AdCityCallback
import android.content.Context
import android.util.AttributeSet
import com.galvovik.weather.operator.model.OperatorAdver
import com.dordenia.database.core.model.DBMenuCity
import app.core.loadImage

/**
 * @Package  com.galvovik.weather.operator.styles
 * @FileName ImageStyleView
 */
class ImageStyleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : androidx.appcompat.widget.AppCompatImageView(context, attrs, defStyleAttr), AdCityCallback {

    override fun onAdCityLoaded(adver: OperatorAdver?, cityData: DBMenuCity?) {
        val ad = adver ?: return
        ad.iconUrl?.let { this.loadImage(it) }
    }

}
