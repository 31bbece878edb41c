/*
 * Handles taps on the China colour-city list of the province chooser. It ignores taps that come
 * within 500 ms of the last one and records the tapped item's city through DataManager. It then
 * returns to the home page, either by popping back to a running one or by starting it and closing
 * the chooser.
 */
package citychoose

import android.view.View
import app.core.DataManager
import navigation.ActivityNavigator
import app.network.WeatherWidgetUtils
import com.galvovik.weather.home.HomePageActivity
import com.galvovik.weather.module.citys.ChooseProvinceActivity
import com.galvovik.weather.module.citys.bean.ChinaColorCity
import com.dordenia.common.utils.Utils
import ui.adapter.BaseRecyclerAdapter

class ChinaColorClickListener(val activity: ChooseProvinceActivity) :
    BaseRecyclerAdapter.OnItemClickListener {
    override fun onItemClick(v: View, position: Int) {
        val now = System.currentTimeMillis()
        // The time is stored even when the tap is ignored, and it is shared with the other list
        // listeners. With taps at 0, 400 and 800 ms, the second and third are both dropped,
        // because each gap is 400 ms.
        val look = Math.abs(now - WeatherWidgetUtils.lastRefreshTime) <= 500
        WeatherWidgetUtils.lastRefreshTime = now
        if (look) return
        if (activity.chinaColorAdapter == null) return
        if (position < 0 || position >= activity.chinaColorAdapter!!.getItemCount()) return
        DataManager.instanceForStats
            .addChinaCity((activity.chinaColorAdapter!!.getItem(position) as ChinaColorCity?)?.dbChinaCity)
        if (Utils.isActivityRunning(activity, HomePageActivity::class.java)) {
            ActivityNavigator.popTo(HomePageActivity::class.java)
        } else {
            HomePageActivity.start(activity, activity.startOrigin)
            ActivityNavigator.finishActivity(activity)
        }
    }
}
