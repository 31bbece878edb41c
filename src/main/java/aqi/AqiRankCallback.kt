/*
 * Fills the AQI city ranking screen of the given activity when a rank load succeeds or fails. On
 * success it reveals the content views and stores the city list and rank on the activity. It then
 * paints the colour, name and level label of the first and last cities, hands the list to the
 * activity's adapter and scrolls to the stored rank. On failure it hides the loading and content
 * views and shows a toast. rankItems and pageIndex are written before the summary and scroll steps
 * read them, so that order must stay.
 */
package aqi

import com.amap.api.mapcore.util.ToastUtils
import android.view.View
import com.galvovik.weather.home.module.aqi.AqiRankActivity
import com.galvovik.weather.home.module.aqi.objects.AqiRankData
import com.dordenia.database.core.room.AppDatabase
import app.log.AppLog
import app.aqi.AqiRankCallback as AqiRankListener
import util.ResourceUtils

class AqiRankCallback(val activity: AqiRankActivity) : AqiRankListener {

    override fun onAqiRankLoaded(data: AqiRankData) {
        with(activity.binding) {
            loadingView.visibility = View.GONE
            contentView.visibility = View.VISIBLE
            rankHeaderView.visibility = View.VISIBLE
            firstItemView.visibility = View.VISIBLE
            lastItemView.visibility = View.VISIBLE
            rankTitleView.visibility = View.VISIBLE
        }

        activity.rankItems = data.aqiCityList
        // A missing rankInfo or cityRank gives 0, which scrolls a non-empty list to its top.
        activity.pageIndex = data.rankInfo?.cityRank ?: 0

        try {
            val list = activity.rankItems
            if (!list.isNullOrEmpty()) {
                val primeItem = if (list.size == 1) {
                    list[0]
                } else {
                    list[0]
                }
                // With only one city, the first and last rows show the same entry.
                val lastItem = if (list.size == 1) {
                    primeItem
                } else {
                    list[list.size - 1]
                }

                with(activity.binding) {
                    // A null aqiValue counts as 0 for the colour, the level text and the shown
                    // number.
                    firstColorView.setColorFilter(ResourceUtils.getAqiColor(primeItem.aqiValue ?: 0))
                    lastColorView.setColorFilter(ResourceUtils.getAqiColor(lastItem.aqiValue ?: 0))
                    firstNameView.text = primeItem.cityName ?: ""
                    lastNameView.text = lastItem.cityName ?: ""

                    val v1 = ResourceUtils.getAqiText(primeItem.aqiValue ?: 0, true)
                    firstLevelView.text = "$v1 ${primeItem.aqiValue ?: 0}"
                    val v2 = ResourceUtils.getAqiText(lastItem.aqiValue ?: 0, true)
                    lastLevelView.text = "$v2 ${lastItem.aqiValue ?: 0}"
                }
            }
        } catch (e: Throwable) {
            AppLog.error("Utils.runSafety", e)
        }

        val aqiCityList = data.aqiCityList
        if (aqiCityList != null && aqiCityList.isNotEmpty()) {
            activity.adapter?.let {
                it.keyword = activity.leaderName ?: ""
                it.items = aqiCityList
                it.notifyDataSetChanged()
                // A database failure is logged and sets the selection to null instead of aborting
                // the update.
                it.selectedCity = try {
                    AppDatabase.instance.getCityDao().getAttentionCity()
                } catch (e: Throwable) {
                    AppLog.error("Utils.runSafety", e)
                    null
                }
                // A rank equal to itemCount is one past the last position, so the last row is
                // used: 20 cities with rank 20 scroll to position 19. A rank above itemCount does
                // not scroll.
                if (activity.pageIndex == it.itemCount) {
                    activity.layoutManager?.scrollToPositionWithOffset(
                        activity.pageIndex - 1,
                        activity.lastScrollPosition / 2
                    )
                } else if (activity.pageIndex < it.itemCount) {
                    activity.layoutManager?.scrollToPositionWithOffset(
                        activity.pageIndex,
                        activity.lastScrollPosition / 2
                    )
                }
            }
        }
    }

    override fun onAqiRankFailed(errorCode: Int, error: String) {
        with(activity.binding) {
            loadingView.visibility = View.GONE
            contentView.visibility = View.GONE
        }

        ToastUtils.show("榜单加载超时，请稍后再试...")
    }
}
