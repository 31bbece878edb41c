/*
 * Collects up to three ad providers from a policy's primary, secondary and tertiary entries, in
 * that order, skipping any that come back null, and keeps a fallback provider built from a
 * separate name for use when the list is empty.
 */
package advertise

import app.ad.AdProvider
import app.network.WeatherWidgetUtils
import com.galvovik.weather.advertise.config.objects.AdvertisePolicy

class AdvertiseRotation(policy: AdvertisePolicy?, providerName: String?) {
    val ads = mutableListOf<AdProvider>()
    val fallback = WeatherWidgetUtils.createAdProvider(providerName)
    var index = 0

    init {
        val primary = WeatherWidgetUtils.createAdProvider(policy?.primary)
        if (primary != null) {
            ads.add(primary)
        }
        val secondary = WeatherWidgetUtils.createAdProvider(policy?.secondary)
        if (secondary != null) {
            ads.add(secondary)
        }
        val tertiary = WeatherWidgetUtils.createAdProvider(policy?.tertiary)
        if (tertiary != null) {
            ads.add(tertiary)
        }
        index = 0
    }

    fun next(): AdProvider? {
        if (ads.isEmpty()) return fallback
        // The modulo keeps the index inside the list; with two providers and an index of 3 it
        // picks position 1.
        return ads.getOrNull(index % ads.size)
    }

    fun hasAds(): Boolean {
        return ads.isNotEmpty() || fallback != null
    }
}
