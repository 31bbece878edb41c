package com.galvovik.weather.advertise

import advertise.AdvertiseRotation
import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import app.ad.AdListener
import app.core.DataManager
import app.log.AppLog
import com.galvovik.weather.advertise.provider.AdResponseType
import prefs.AppPrefs

/**
 * An ad slot: the providers of the slot's policy (or the default strategy) are tried in turn and
 * render into this view; the slot hides when none fills it.
 */
abstract class AdvertiseBaseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), AdListener {

    /** Side padding; subclasses set it as a property, dialogs through setMarginLeftRight. */
    var marginLeftRight: Float = 0f
        @JvmName("marginLeftRightValue") get
        @JvmName("putMarginLeftRight") set(value) {
            field = value
            setPadding(value.toInt(), paddingTop, value.toInt(), paddingBottom)
        }

    fun setMarginLeftRight(value: Float) {
        marginLeftRight = value
    }

    private var autoRefresh = false
    protected var rotation: AdvertiseRotation? = null
    private var loaded = false
    private var loading = false
    private val refreshTask = Runnable { doPagingNow() }

    abstract fun getAdvertiseNameKey(): String?

    abstract fun getDefaultStrategyType(): String?

    /** With autoRefresh, a shown ad is replaced once the slot's interval has passed. */
    fun applyConfig(autoRefresh: Boolean) {
        this.autoRefresh = autoRefresh
    }

    fun requestAdvertise(): Boolean {
        val name = getAdvertiseNameKey()
        if (name.isNullOrEmpty() || loading) return false
        val policy = DataManager.instanceForAd.pickAdPolicy(name)
        rotation = rotation ?: AdvertiseRotation(if (policy != null && policy.hasAnyProvider()) policy else null, getDefaultStrategyType())
        loadCurrent(name)
        return loading || loaded
    }

    private fun loadCurrent(name: String) {
        val provider = rotation?.next()
        if (provider == null) {
            updateVisibility(GONE)
            return
        }
        loading = true
        val metrics = resources.displayMetrics
        provider.show(context, name, this, (metrics.widthPixels - 2 * marginLeftRight) / metrics.density, this)
    }

    fun resumeAdvertise() {
        val name = getAdvertiseNameKey() ?: return
        if (!loaded || DataManager.instanceForAd.isAdExpired(name)) requestAdvertise()
    }

    fun pauseAdvertise() {
        removeRefreshTask()
    }

    fun release() {
        removeRefreshTask()
        removeAllViews()
        rotation = null
        loaded = false
        loading = false
    }

    fun refresh() {
        requestAdvertise()
    }

    fun tryPreloadAd() {
        val name = getAdvertiseNameKey() ?: return
        rotation?.next()?.preload(name)
    }

    fun updateVisibility(visibility: Int) {
        this.visibility = visibility
    }

    /** Whether an ad is shown; with reload, a new one is requested when none is. */
    fun getAdState(reload: Boolean): Boolean {
        if (reload && !loaded) requestAdvertise()
        return loaded
    }

    fun scheduleRefreshTask(delayMillis: Long) {
        removeCallbacks(refreshTask)
        postDelayed(refreshTask, delayMillis)
    }

    fun removeRefreshTask() {
        removeCallbacks(refreshTask)
    }

    fun doPagingNow() {
        loading = false
        requestAdvertise()
    }

    open fun onLoadSuccess(slot: String?, type: AdResponseType) {
        loading = false
        loaded = true
        updateVisibility(VISIBLE)
        val name = getAdvertiseNameKey() ?: return
        AppPrefs.putLong("sp_ad_key_$name", System.currentTimeMillis())
        val interval = DataManager.instanceForAd.getAdInterval(name)
        if (autoRefresh && interval > 0) scheduleRefreshTask(interval.toLong())
        AppLog.infoTag("AdvertiseBaseView", "[$name] $slot loaded $type")
    }

    fun onShown(slot: String?) {
        AppLog.infoTag("AdvertiseBaseView", "[${getAdvertiseNameKey()}] $slot shown")
    }

    override fun onClick(ad_code: String) {
        AppLog.infoTag("AdvertiseBaseView", "[${getAdvertiseNameKey()}] $ad_code clicked")
    }

    override fun onClose() {
        updateVisibility(GONE)
    }

    /** Tries the next provider of the slot; the slot hides when there is none left. */
    override fun onError(ad_code: String, error_code: Int, msg: String?) {
        loading = false
        AppLog.infoTag("AdvertiseBaseView", "[${getAdvertiseNameKey()}] $ad_code error $error_code $msg")
        val rotation = rotation
        val name = getAdvertiseNameKey()
        if (rotation != null && !name.isNullOrEmpty() && rotation.index + 1 < rotation.ads.size) {
            rotation.index++
            loadCurrent(name)
        } else if (!loaded) {
            updateVisibility(GONE)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeRefreshTask()
    }
}
