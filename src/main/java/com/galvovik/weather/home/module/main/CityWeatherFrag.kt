package com.galvovik.weather.home.module.main

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.list.HomeCardAdapter
import app.utils.CityCache
import app.voice.VoiceBroadcastPlayer
import bus.CardManager
import com.dordenia.database.core.model.DBMenuCity
import com.galvovik.weather.advertise.AdvertiseBaseView
import com.galvovik.weather.common.app.KiiNavFragment
import com.galvovik.weather.event.EventPageChanged
import com.galvovik.weather.module.weather.CityLocation
import com.galvovik.weather.module.weather.WeatherCacheManager
import com.galvovik.weather.module.weather.WeatherLoader
import com.galvovik.weather.module.weather.objects.weather.WeatherObject
import controller.CityFragmentController
import databinding.FragmentCityWeatherBinding
import weather.host.WeatherPageHost

/**
 * One saved city's weather page in the home pager: the cached weather shown in the home cards,
 * asked again from the server when missing or expired.
 */
class CityWeatherFrag : KiiNavFragment<FragmentCityWeatherBinding>(), WeatherPageHost {

    private var city: DBMenuCity? = null
    private var position = 0
    private var fragCtrl: CityFragmentController? = null
    private var cardAdapter: HomeCardAdapter? = null
    private var weather: WeatherObject? = null

    val menuCity: DBMenuCity?
        get() = city

    override val weatherCity: DBMenuCity?
        get() = city

    override val weatherData: WeatherObject?
        get() = weather

    override val recyclerView: View?
        get() = if (mRootViewInitialized) binding.recyclerView else null

    private val loadListener = object : WeatherLoader.LoadListener {
        override fun onLoadSuccess(cityName: String?, weather: WeatherObject?, cityType: Int) {
            if (!isActive) return
            if (weather != null) {
                this@CityWeatherFrag.weather = weather
                refreshCards()
            }
            notifyRefreshState(if (weather != null) 3 else 2)
        }

        override fun onLoadFailed(cityName: String?, cityType: Int) {
            if (!isActive) return
            notifyRefreshState(2)
        }
    }

    fun setMenuCity(city: DBMenuCity?) {
        this.city = city
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun setFragCtrl(controller: CityFragmentController?) {
        fragCtrl = controller
    }

    override fun provideFragmentManager(): FragmentManager = childFragmentManager

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): FragmentCityWeatherBinding {
        return FragmentCityWeatherBinding.inflate(inflater, container, attachToRoot)
    }

    override fun onViewInitialized(view: View) {
        val recycler = binding.recyclerView
        recycler.layoutManager = LinearLayoutManager(requireContext())
        cardAdapter = HomeCardAdapter(requireContext(), this)
        recycler.adapter = cardAdapter
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The background darkens as the cards scroll up over it, fully after one page.
                val height = recyclerView.height
                if (height > 0) {
                    fragCtrl?.setBackgroundMask(minOf(1f, recyclerView.computeVerticalScrollOffset().toFloat() / height) * 0.5f)
                }
            }
        })
    }

    override fun onRegisterEvents() {
        WeatherCacheManager.addListener(city?.cityId, loadListener)
        CardManager.subscribe(this, EventPageChanged::class.java) { event ->
            handlePageChangedEvent(event)
        }
    }

    override fun onUnregisterEvents() {
        WeatherCacheManager.removeListener(loadListener)
    }

    /**
     * First resume: the cache is shown at once, and the server is asked when there is no cache
     * or it has expired.
     */
    override fun performDataRequest() {
        refreshFragmentWithCacheWhenEmpty()
        if (weather == null || WeatherCacheManager.isWeatherExpired(city?.cityId)) {
            requestWeather()
        }
    }

    override fun onVisibleToUser() {
        if (!isActive || position != CityCache.selectedIndex) return
        fragCtrl?.changeBackground(weather?.conditions?.background)
        if (weather != null && WeatherCacheManager.isWeatherExpired(city?.cityId)) {
            requestWeather()
        }
    }

    private fun requestWeather() {
        val city = city ?: return
        notifyRefreshState(1)
        WeatherCacheManager.refreshWeather(CityLocation(city))
    }

    private fun notifyRefreshState(state: Int) {
        if (position == CityCache.selectedIndex) {
            fragCtrl?.notifyRefreshState(state, 0)
        }
    }

    /**
     * Rebinds every card and runs the refresh hooks of the cards that keep their own state.
     */
    private fun refreshCards() {
        val adapter = cardAdapter ?: return
        adapter.notifyDataSetChanged()
        adapter.threeDaysCard?.refreshHourly()
        adapter.condDetailCard?.loadSunTimes()
        adapter.fifteenDayCard?.updateData()
        adapter.conditionCard?.refreshAds()
        if (position == CityCache.selectedIndex) {
            fragCtrl?.changeBackground(weather?.conditions?.background)
        }
    }

    fun refreshFragmentWithCacheWhenEmpty() {
        if (weather != null) return
        weather = WeatherCacheManager.fetchWeather(city?.cityId)
        if (weather != null) {
            refreshCards()
        }
    }

    fun doPauseActions() {
        val adapter = cardAdapter ?: return
        adapter.conditionCard?.stopAnimation()
        (adapter.below24AdCard?.binding?.container as AdvertiseBaseView?)?.pauseAdvertise()
        (adapter.aboveLiveAdCard?.binding?.container as AdvertiseBaseView?)?.pauseAdvertise()
        (adapter.bottomAdsCard?.binding?.container as AdvertiseBaseView?)?.pauseAdvertise()
    }

    fun resetRecyclerViewPosition() {
        if (mRootViewInitialized) {
            binding.recyclerView.scrollToPosition(0)
        }
    }

    fun scrollToTopPosition(smooth: Boolean) {
        if (!mRootViewInitialized) return
        if (smooth) {
            binding.recyclerView.smoothScrollToPosition(0)
        } else {
            binding.recyclerView.scrollToPosition(0)
        }
    }

    /**
     * The title bar over the background, with the visible cards drawn below the title; null
     * while the page has no weather or no size.
     */
    fun getShareBitmap(titleBitmap: Bitmap?, backgroundBitmap: Bitmap?): Bitmap? {
        if (weather == null || !mRootViewInitialized) return null
        val recycler = binding.recyclerView
        val titleHeight = titleBitmap?.height ?: 0
        val width = recycler.width
        val height = recycler.height + titleHeight
        if (width <= 0 || height <= 0) return null
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        if (backgroundBitmap != null) {
            canvas.drawBitmap(backgroundBitmap, null, Rect(0, 0, width, height), null)
        }
        if (titleBitmap != null) {
            canvas.drawBitmap(titleBitmap, 0f, 0f, null)
        }
        canvas.translate(0f, titleHeight.toFloat())
        recycler.draw(canvas)
        return bitmap
    }

    companion object {
        /**
         * Leaving a city page stops the voice broadcast of its weather.
         */
        @JvmStatic
        fun handlePageChangedEvent(event: EventPageChanged?) {
            if (VoiceBroadcastPlayer.isPlaying()) {
                VoiceBroadcastPlayer.player.stop()
            }
        }
    }
}
