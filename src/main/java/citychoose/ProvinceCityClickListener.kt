/*
 * Handles taps on the province list. After the shared 500 ms debounce, it checks the tapped name
 * against NumberParser.DIRECT_CITY_NAMES. A match opens ChooseCityActivity directly. Any other
 * name opens ChooseLeaderActivity, with the province and the chooser's start origin as extras.
 */
package citychoose

import android.content.Intent
import android.view.View
import app.network.WeatherWidgetUtils
import numbers.NumberParser
import com.galvovik.weather.module.citys.ChooseCityActivity
import com.galvovik.weather.module.citys.ChooseLeaderActivity
import com.galvovik.weather.module.citys.ChooseProvinceActivity
import ui.adapter.BaseRecyclerAdapter

class ProvinceCityClickListener(val activity: ChooseProvinceActivity) :
    BaseRecyclerAdapter.OnItemClickListener {
    override fun onItemClick(v: View, position: Int) {
        //两次点击间隔过短则忽略
        val now = System.currentTimeMillis()
        val look = Math.abs(now - WeatherWidgetUtils.lastRefreshTime) <= 500
        WeatherWidgetUtils.lastRefreshTime = now
        if (look) return
        val text = activity.provinceAdapter?.getItem(position) as String?
        if (!text.isNullOrEmpty()) {
            var isDirect = false
            // This is an exact string comparison. A matching name is passed twice to
            // ChooseCityActivity.start, once in each of its first two text arguments.
            for (name in NumberParser.DIRECT_CITY_NAMES) {
                if (name == text) {
                    isDirect = true
                    break
                }
            }
            val startOrigin = activity.startOrigin
            if (isDirect) {
                ChooseCityActivity.start(activity, text, text, startOrigin)
            } else {
                val intent = Intent(activity, ChooseLeaderActivity::class.java)
                intent.putExtra("PROVINCE", text)
                intent.putExtra("start_origin_key", startOrigin)
                activity.startActivity(intent)
            }
        }
    }
}
