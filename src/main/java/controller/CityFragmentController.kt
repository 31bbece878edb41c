package controller

import com.galvovik.weather.module.weather.objects.weather.Background

/**
 * What a city weather page asks of the home page that hosts it.
 */
interface CityFragmentController {
    fun setBackgroundMask(mask: Float)

    fun showOrHideNewsTitle(show: Boolean)

    fun changeBackground(background: Background?)

    fun refreshAdvertise()

    fun notifyRefreshState(refreshState: Int, refreshSubView: Int)
}
