/*
 * Loads interstitial ads for one placement, one load at a time. requestAdvertise runs only when
 * the network is up, placement is non-empty, the timestamp stored for this placement is not today
 * and nothing is loading. It then drops the old ad, builds the rotation once and loads the next
 * provider with this object as listener, and those listener callbacks clear the loading flag.
 */
package advertise.insert

import android.app.Activity
import advertise.AdvertiseRotation
import androidx.activity.PrefKeys
import app.ad.AdListener
import app.ad.AdProvider
import app.core.DataManager
import date.DateUtils
import app.log.AppLog
import app.network.WeatherWidgetUtils
import prefs.AppPrefs

/**
 * 插屏广告逻辑
 */
class AdvertiseInsertProc(val activity: Activity) : AdListener {
    @JvmField
    var placement: String? = "interaction"

    /**
     * Builds the rotation only while provider is null, so a later change to placement keeps the
     * first rotation; without a policy that has a provider it falls back to a rotation with a null
     * policy.
     */
    @Synchronized
    fun initInsertProvider() {
        if(provider == null) {
            val placement = placement
            provider = if(!placement.isNullOrEmpty()) {
                val policy = DataManager.instanceForAd.pickAdPolicy(placement)
                if(policy != null && policy.hasAnyProvider()) {
                    AdvertiseRotation(policy, "csj")
                } else if("csj".isEmpty()) null else AdvertiseRotation(null, "csj")
            } else null
        }
    }

    var provider: AdvertiseRotation? = null

    var insertAd: AdProvider? = null

    var loading = false

    fun requestAdvertise() : Boolean {
        if(WeatherWidgetUtils.isNetworkAvailable(activity) &&
            !placement.isNullOrEmpty() &&
            !DateUtils.isSameDay(PrefKeys.getLong("sp_advertise_click_dislike_", placement, AppPrefs.instance, 0L), System.currentTimeMillis()) &&
            !loading)
        {
            releaseAd()
            initInsertProvider()
            val provider = this.provider?.next()
            if(provider != null) {
                // Blocks further requests until onError, onClose or onClick clears it.
                loading = true
                insertAd = provider
                AppLog.error("AdvertiseInsertProc", "requestAdvertise [$placement] provider=${provider.getSlotId()}")
                DataManager.reportEventQq("bp", provider.getSlotId())
                // placement was checked non-empty in the gate above.
                provider.load(activity, placement!!, this)
                return true
            }

        }
        // Returns false when any gate fails or the rotation yields no provider, and loading keeps
        // its previous value.
        return false
    }

    fun releaseAd() {
        insertAd?.run {
            // Requires placement to be non-null whenever an ad is held.
            preload(placement!!)
            insertAd = null
        }
    }

    override fun onClose() {
        loading = false
    }

    override fun onClick(slotId: String) {
        loading = false
    }

    override fun onError(slotId: String, code: Int, msg: String?) {
        AppLog.error("AdvertiseInsertProc", "loadAdvertiseFailed [$placement] code=$code, msg=$msg")
        DataManager.reportEventQqsb("bp", slotId)
        loading = false
    }
}
