/*
 * Shows an animated satellite cloud map with minute-level rainfall for a chosen point on an AMap
 * view. The city saved in CityCache, or the last stored device location, fixes the starting
 * camera, the marker and the title. loadSatelliteImages fetches the frame list, preloads every
 * URL, places one ground overlay over the frames' bounds and starts playback two seconds later.
 * startAnimation and showNextFrame then swap that overlay's bitmap on posted timers, while paused,
 * imageIndex and frameDelay are shared with the control bar callbacks. Map taps and located
 * positions go through queryAddress, which reverse-geocodes into the title, refetches rainfall and
 * moves the marker.
 */
package com.galvovik.weather.module.cloud

import com.amap.api.mapcore.util.ToastUtils
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import api.RainfallCallback
import api.RainfallRequest
import api.SatelliteCallback
import api.SatelliteRequest
import api.WeatherApi
import app.utils.CityCache
import ui.click.DebouncedClickListener
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapOptions
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.GroundOverlay
import com.amap.api.maps.model.GroundOverlayOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.galvovik.weather.R
import com.galvovik.weather.module.cloud.objects.MinutelyRainfallResult
import com.galvovik.weather.module.cloud.objects.SatelliteCloudImage
import com.galvovik.weather.module.cloud.objects.SatelliteCloudResult
import com.galvovik.weather.module.cloud.widget.SatelliteCloudControlView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.dordenia.common.app.KiiBaseActivity
import app.binding2.CloudPageBinding as ActivityCloudBinding
import app.scheduler.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.reflect.AppHelpers
import app.location2.LocationHelper
import app.log.AppLog
import navigation.ActivityNavigator
import numbers.NumberParser
import prefs.AppPrefs
import app.retrofit.DownloadHandle

class SatelliteCloudActivity : KiiBaseActivity<ActivityCloudBinding>(), SatelliteCloudControlView.ControlListener {
    /**
     * Frames in playback order; imageIndex is the next frame to show and may equal the list size,
     * which means past the end.
     */
    private var images: List<SatelliteCloudImage>? = null
    private var imageIndex = 0
    /**
     * When true, showNextFrame schedules no further frame and the restart loop in the end-of-list
     * branch stops.
     */
    private var paused = false
    private var groundOverlay: GroundOverlay? = null

    private var cityName: String? = null
    private var location: LatLng? = null

    private var mapView: MapView? = null
    private var aMap: AMap? = null
    private var marker: Marker? = null
    private var maxZoom: Float = 19F
    private var minZoom:Float = 2F
    /**
     * Current camera zoom, kept in sync by the camera listener and the zoom buttons so the buttons
     * step from the real level.
     */
    private var zoom : Float = 6F

    /**
     * Milliseconds one full pass should take; startAnimation divides it by the frame count to get
     * frameDelay.
     */
    private val intervalTotal = 6000L
    private var frameDelay = 100L

    private var geocodeSearch: GeocodeSearch? = null
    private var locationHelper: LocationHelper? = null

    /**
     * Handles of the in-flight requests, kept so a new rainfall query can cancel the old one and
     * so the refresh button can tell whether satellite loading is already running.
     */
    private var rainfallRequest: DownloadHandle? = null
    private var satelliteRequest: DownloadHandle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mapView is only assigned in initViews, so this call has an effect only if that has
        // already run.
        mapView?.onCreate(savedInstanceState)

        // 地图中心点放在顶部栏与底部面板之间
        val statusBarHeight = AppHelpers.getStatusBarHeight()
        val topBarHeight = AppHelpers.dpToPx(48F)
        val panelHeight = AppHelpers.dpToPx(235F)
        val centerOffset = AppHelpers.dpToPx(36F)
        val centerX = AppHelpers.getScreenWidth() / 2F
        // Centers the map in the band between the top bar and the bottom panel, shifted down by
        // 36dp. With a 2000px screen, a 60px status bar and density 3 (144, 705 and 108px), y =
        // (2000 - 60 - 144 - 705) / 2 + 108 = 653.5, truncated to 653.
        val centerY = (AppHelpers.getScreenHeight() - statusBarHeight - topBarHeight - panelHeight) / 2F + centerOffset
        val (pointX, pointY) = Pair(centerX.toInt(), centerY.toInt())
        aMap?.setPointToCenter(pointX, pointY)
    }

    override fun onPause() {
        super.onPause()

        pauseAnimation()
        mapView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    override fun onReleaseResources() {
        mapView?.onDestroy()

        // Tears down the map first, then the location client; failures in the client teardown are
        // logged rather than thrown.
        val helper = locationHelper ?: return
        try {
            helper.client?.onDestroy()
            helper.client = null
            helper.running = false
        } catch (e: Throwable) {
            AppLog.e("Utils.runSafety", e)
        }
    }

    override fun createBinding(inflater: LayoutInflater): ActivityCloudBinding {
        return ActivityCloudBinding.inflate(inflater)
    }

    private val viewBinding get() = binding

    override fun onExtrasParsed(extras: Bundle?) {
        // With no selected city, location and cityName stay null, so the map opens with its
        // default camera and the title falls back to the default text.
        val dbMenuCity = CityCache.getSelectedCity() ?: return

        this.location = if (dbMenuCity.isLocated()) {
            this.cityName = dbMenuCity.cityName
            // The stored text is "lon,lat", for example "116.40,39.90", which becomes
            // LatLng(39.90, 116.40). Anything without exactly two parts, or with a part that fails
            // to parse, leaves lonLat null and the city's own coordinates are used.
            val lonLatText = AppPrefs.getString("last_location_lon_lat_key", null)
            var lonLat: Pair<Double, Double>? = null
            if (!lonLatText.isNullOrEmpty() && lonLatText.contains(",")) {
                try {
                    val parts = lonLatText.split(",")
                    if (parts.size == 2) {
                        lonLat = Pair(parts[0].toDouble(), parts[1].toDouble())
                    }
                } catch (e: Throwable) {
                    // 解析失败时使用城市坐标
                }
            }
            if (lonLat != null) {
                LatLng(lonLat.second, lonLat.first)
            } else {
                LatLng(
                    NumberParser.parseDouble(dbMenuCity.lat),
                    NumberParser.parseDouble(dbMenuCity.lon)
                )
            }
        } else {
            this.cityName = dbMenuCity.cityName
            LatLng(
                NumberParser.parseDouble(dbMenuCity.lat),
                NumberParser.parseDouble(dbMenuCity.lon)
            )
        }
    }

    override fun initViews() {
        viewBinding.iconImage.setOnClickListener(BackClickListener())
        viewBinding.satelliteControl.controlListener = this@SatelliteCloudActivity
        viewBinding.infoLayout.isClickable = true
        viewBinding.satelliteControl.isClickable = true
        viewBinding.rainfallDetail.isClickable = true

        locationHelper = LocationHelper(this)
        // The two views swap between a progress state while locating and an idle state. A fix
        // animates the camera, moves the marker and runs the same address and rainfall query as a
        // map tap.
        locationHelper?.callback = object : LocationHelper.LocationCallback {
            override fun onRequest() {
                viewBinding.iconB.visibility = View.GONE
                viewBinding.imageA.visibility = View.VISIBLE
            }

            override fun onError(errorCode: Int) {
                viewBinding.iconB.visibility = View.VISIBLE
                viewBinding.imageA.visibility = View.GONE
                ToastUtils.show("定位失败")
            }

            override fun onLocation(location: AMapLocation) {
                viewBinding.iconB.visibility = View.VISIBLE
                viewBinding.imageA.visibility = View.GONE

                val target = LatLng(location.latitude, location.longitude)
                aMap?.animateCamera(CameraUpdateFactory.newLatLng(target))
                this@SatelliteCloudActivity.marker?.position = target
                this@SatelliteCloudActivity.queryAddress(target)
            }
        }

        geocodeSearch = GeocodeSearch(this)
        geocodeSearch?.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onGeocodeSearched(result: GeocodeResult?, resultCode: Int) {

            }

            // Uses the district as the title when present; otherwise it formats the queried point
            // as longitude and latitude to two decimals, with 0 standing in for a missing point.
            override fun onRegeocodeSearched(result: RegeocodeResult?, securityCode: Int) {
                val point = result?.regeocodeQuery?.point
                result?.regeocodeAddress?.let {
                    val district = it.district
                    val title = if (district.isNullOrEmpty()) {
                        "经度%.2f°，纬度%.2f°".format(point?.longitude ?: 0F, point?.latitude ?: 0F)
                    } else {
                        district
                    }
                    val addressName = it.formatAddress
                    updateTitle(title, addressName)
                }
            }
        })

        // Only a known location gets a camera preset at the current zoom with rotate, tilt and
        // zoom controls disabled; otherwise the map uses its defaults.
        val mapView = if (location != null) {
            val position = CameraPosition.Builder().target(location).zoom(zoom).build()
            val aMapOptions = AMapOptions()
            aMapOptions.rotateGesturesEnabled(false)
            aMapOptions.tiltGesturesEnabled(false)
            aMapOptions.zoomControlsEnabled(false)
            aMapOptions.camera(position)
            MapView(this, aMapOptions)
        } else {
            MapView(this)
        }
        this.mapView = mapView

        val aMap = mapView.map
        this.aMap = aMap
        // Replaces the default 19 and 2 limits with the map's own limits when the map is
        // available; the zoom buttons clamp to these.
        this.maxZoom = aMap?.maxZoomLevel ?: this.maxZoom
        this.minZoom = aMap?.minZoomLevel ?: this.minZoom

        marker = aMap?.addMarker(
            MarkerOptions().anchor(0.5F, 0.8F)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location_marker))
        )

        // 监听拖动
        aMap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            // Both callbacks only record the zoom, so a pinch is picked up by the next button
            // press.
            override fun onCameraChange(position: CameraPosition?) {
                if (null == position || null == position.target) {
                    return
                }
                this@SatelliteCloudActivity.zoom = position.zoom
            }

            override fun onCameraChangeFinish(position: CameraPosition?) {
                if (null == position || null == position.target) {
                    return
                }
                this@SatelliteCloudActivity.zoom = position.zoom
            }
        })

        // 监听地图点击
        aMap?.setOnMapClickListener { queryAddress(it) }


        viewBinding.frameB.addView(mapView, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))

        viewBinding.iconD.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                val to = 1F
                // Steps one level and clamps. From 18.5 with a maximum of 19, the target is 19,
                // not 19.5. The stored zoom is updated at once instead of waiting for the camera
                // callback.
                val targetZoom = (this@SatelliteCloudActivity.zoom + to).coerceAtMost(this@SatelliteCloudActivity.maxZoom)
                this@SatelliteCloudActivity.aMap?.animateCamera(CameraUpdateFactory.zoomTo(targetZoom))
                this@SatelliteCloudActivity.zoom = targetZoom
            }
        })
        viewBinding.iconE.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                val to = 1F
                val targetZoom = (this@SatelliteCloudActivity.zoom - to).coerceAtLeast(this@SatelliteCloudActivity.minZoom)
                this@SatelliteCloudActivity.aMap?.animateCamera(CameraUpdateFactory.zoomTo(targetZoom))
                this@SatelliteCloudActivity.zoom = targetZoom
            }
        })

        // Locate button. The running flag blocks a second request while one is active. A missing
        // client reports error 1 through the same callback, and a thrown start resets the flag and
        // reports the same error.
        viewBinding.frameA.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                val helper = locationHelper ?: return
                if (helper.running) {
                    ToastUtils.show("定位中，请稍后...")
                    return
                }
                if (helper.client == null) {
                    helper.callback?.onError(1)
                    return
                }

                runCatching {
                    helper.running = true
                    helper.callback?.onRequest()
                    helper.client?.startLocation()
                }.onFailure {
                    helper.running = false
                    helper.callback?.onError(1)
                }
            }
        })

        viewBinding.frameC.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // Images are reloaded only while satelliteRequest is null. Rainfall is refetched
                // for the current marker position either way.
                if (satelliteRequest == null) {
                    pauseAnimation()
                    loadSatelliteImages()
                }
                marker?.position?.let { fetchRainfall(it) }
            }
        })

        updateTitle(cityName, null)
    }

    /**
     * Starts image loading and, when a start location exists, the address and rainfall lookup for
     * it.
     */
    override fun onPageShown() {
        loadSatelliteImages()
        location?.let { queryAddress(it) }
    }

    override fun getStatusBarTargetView(): View? {
        return viewBinding.satelliteCloudStatusViewHolder
    }

    private fun startAnimation() {
        if (isDestroyed || isFinishing) return
        viewBinding.satelliteControl.updatePlayButton(true)
        imageIndex = 0
        // Spreads the 6000 ms pass over the frames: 24 frames give 250 ms each. 200 frames would
        // give 30 ms, which is raised to the 50 ms floor. An empty list counts as one frame.
        frameDelay = intervalTotal / if (images.isNullOrEmpty()) 1 else images!!.size
        if (frameDelay < 50L) frameDelay = 50L
        paused = false
        showNextFrame()
    }

    private fun queryAddress(lng: LatLng) {
        val latLonPoint = LatLonPoint(lng.latitude, lng.longitude)
        // Reverse-geocodes within 50 meters of the point; the result arrives in
        // onRegeocodeSearched. Rainfall and the marker are updated at once, without waiting for
        // it.
        val query = RegeocodeQuery(latLonPoint, 50F, GeocodeSearch.AMAP)
        geocodeSearch?.getFromLocationAsyn(query)
        fetchRainfall(lng)
        marker?.position = lng
    }

    /**
     * Only sets the flag and the button. A frame already posted still runs once, then schedules
     * nothing more.
     */
    private fun pauseAnimation() {
        paused = true
        viewBinding.satelliteControl.updatePlayButton(false)
    }

    private fun showNextFrame() {
        if (isDestroyed || isFinishing) return

        val image = images?.getOrNull(imageIndex)
        // Past the last frame, or with no frames at all, the bar is shown full and playback
        // restarts from frame 0 after 2 seconds unless paused in the meantime. This loops for as
        // long as the page is alive and not paused.
        if (image == null) {
            viewBinding.satelliteControl.updatePlayButton(false)
            viewBinding.satelliteControl.updateProgress(100)
            postRunnable(Runnable {
                if (!paused) startAnimation()
            }, 2000L)
            return
        }

        // The bitmap loads asynchronously and replaces the overlay image when ready. Nothing
        // happens if there is no overlay or the page is closing, and progress and index advance
        // without waiting for it.
        Glide.with(this)
            .asBitmap()
            .load(image.url)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    if (isDestroyed || isFinishing) return
                    if (image == null || resource.isRecycled) return
                    groundOverlay?.setImage(BitmapDescriptorFactory.fromBitmap(resource))
                }
            })

        val size = if (images.isNullOrEmpty()) 1 else images!!.size
        // Progress is the share of frames before this one: index 3 of 12 gives 25, and the last
        // frame of 12 gives 91. Only the end-of-list branch shows 100.
        val progress = (imageIndex * 100F / size).toInt()
        viewBinding.satelliteControl.updateProgress(progress)


        imageIndex++

        if (!paused) {
            postRunnable(Runnable {
                showNextFrame()
            }, frameDelay)
        }
    }

    /**
     * A null title shows the default text, and an empty subtitle hides the second line.
     */
    private fun updateTitle(title: String?, titleSub: String?) {
        viewBinding.descText.text = title ?: "卫星云图"
        if (titleSub.isNullOrEmpty()) {
            viewBinding.titleText.visibility = View.GONE
        } else {
            viewBinding.titleText.visibility = View.VISIBLE
            viewBinding.titleText.text = titleSub
        }
    }

    private fun fetchRainfall(location: LatLng?) {
        location ?: return
        // Cancels any earlier query so a slower earlier response cannot overwrite the panel for a
        // newer point.
        rainfallRequest?.cancel()
        rainfallRequest = null

        val request = RainfallRequest(object : RainfallCallback {
            override fun onError(errCode: Int, errMsg: String?) {
                rainfallRequest = null
                // On failure the rainfall panel is bound to null.
                viewBinding.rainfallDetail.bindMinutely(null)
            }

            override fun onSuccess(result: MinutelyRainfallResult?) {
                rainfallRequest = null
                viewBinding.rainfallDetail.bindMinutely(result?.minutely)
            }
        })

        val params = LinkedHashMap<String, String>()
        // The API takes "longitude,latitude", the reverse of LatLng's order.
        params["location"] = "${location.longitude},${location.latitude}"
        WeatherApi.instance
            .getMinutelyRainfall(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(request)
        rainfallRequest = request
    }

    private fun loadSatelliteImages() {
        // Swaps the refresh icon for the loading view; onError swaps them back.
        viewBinding.iconC.visibility = View.GONE
        viewBinding.imageC.visibility = View.VISIBLE

        val request = SatelliteRequest(object : SatelliteCallback {
            override fun onError(errCode: Int, errMsg: String?) {
                satelliteRequest = null
                viewBinding.iconC.visibility = View.VISIBLE
                viewBinding.imageC.visibility = View.GONE
                ToastUtils.show("卫星云图获取失败，请刷新重试")
            }

            override fun onSuccess(result: SatelliteCloudResult?) {
                // Images are replaced even when the result is null or empty; in that case the
                // overlay is kept and the animation loops on the end-of-list branch.
                images = result?.images
                val imageList = images
                if (!imageList.isNullOrEmpty()) {
                    // 顶部更新时间
                    viewBinding.satelliteControl.updateTimeLabels(System.currentTimeMillis())

                    // Warms Glide's disk cache for every frame so playback swaps are quick. Null
                    // entries and empty URLs are skipped, and preload errors are swallowed.
                    imageList.forEach { item ->
                        item ?: return@forEach
                        if (item.url.isNullOrEmpty()) return@forEach

                        runCatching {
                            Glide.with(this@SatelliteCloudActivity)
                                .load(item.url)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .preload()
                        }
                    }

                    groundOverlay?.let {
                        it.remove() // 执行remove操作后，请置空，防止对象内存泄露
                        groundOverlay = null
                    }
                    imageList.firstOrNull()?.let {
                        // The first frame's coordinate list is read as south-west latitude and
                        // longitude, then north-east latitude and longitude. Any list not of
                        // exactly four values falls back to fixed bounds.
                        val coordinate = if (!it.coordinate.isNullOrEmpty() && it.coordinate!!.size == 4) {
                            it.coordinate!!
                        } else {
                            listOf(3.9079, 71.9282, 57.9079, 150.6026)
                        }

                        // 位置转换
                        val bounds = LatLngBounds.Builder()
                            .include(LatLng(coordinate[0], coordinate[1]))// 西南
                            .include(LatLng(coordinate[2], coordinate[3]))// 东北
                            .build()

                        // A single overlay at 10% transparency spans the bounds for every frame;
                        // showNextFrame only changes its image.
                        groundOverlay = aMap?.addGroundOverlay(
                            GroundOverlayOptions().anchor(0.5F, 0.5F).transparency(0.1F).positionFromBounds(bounds)
                        )
                    }
                }

                // 2秒后开始播放
                postRunnable(Runnable {
                    startAnimation()
                }, 2000L)
            }

        })
        WeatherApi.instance
            .getSatelliteCloud(LinkedHashMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(request)
        // Stored after subscribing; the callbacks clear the field when they run.
        satelliteRequest = request
    }

    /**
     * Resuming continues from the current imageIndex instead of restarting, and it resets neither
     * frameDelay nor the index.
     */
    override fun onPlayClick() {
        if (!paused) {
            pauseAnimation()
        } else {
            paused = false
            viewBinding.satelliteControl.updatePlayButton(true)
            showNextFrame()
        }
    }

    override fun onProgressSelected(progress: Int) {
        // Without frames, the selection is ignored and playback keeps its state.
        val size = images?.size ?: return
        if (size <= 0) return

        pauseAnimation()

        // Maps the bar position to a frame. 50% of 12 frames gives index 6. At 100% the index
        // equals the size, so showNextFrame takes the end-of-list branch and shows the bar full
        // while staying paused.
        val index = (progress * size / 100F).toInt()
        imageIndex = index
        // Shows the chosen frame once. Because paused is now true, no further frame is scheduled
        // until play is pressed.
        showNextFrame()
    }

    /**
     * Back button; it leaves through the navigator's home route instead of a plain finish.
     */
    class BackClickListener : DebouncedClickListener() {
        override fun onDebouncedClick(view: View?) {
            ActivityNavigator.backToHome(SatelliteCloudActivity::class.java)
        }
    }
}
