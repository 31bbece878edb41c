package aqi

import com.galvovik.weather.home.module.aqi.AqiRankActivity

/**
 * Posted once the rank list is laid out: keeps the list height, which centres the city's own row
 * when the ranking arrives.
 */
class NewsFlowSetupTask(private val activity: AqiRankActivity, private val host: AqiRankActivity, private val kind: Int) : Runnable {
    override fun run() {
        activity.lastScrollPosition = host.binding.listContainer.height
    }
}
