/*
 * Handles the hot-city grid of the province chooser and also serves as a LocationCallback.
 * Position 0 starts a location check. Any other position looks the city up by id in the Room
 * database, records it and returns to the home page. Location results delivered to onSuccess or
 * onFailed first dismiss and clear the chooser's location dialog. Success then saves the located
 * city and goes home, and failure shows a toast chosen by network state.
 */
package citychoose

import com.amap.api.mapcore.util.ToastUtils
import android.view.View
import app.core.DataManager
import app.location.LocationCallback
import app.log.AppLog
import navigation.ActivityNavigator
import app.network.WeatherWidgetUtils
import com.galvovik.weather.home.HomePageActivity
import com.galvovik.weather.module.citys.ChooseProvinceActivity
import com.galvovik.weather.module.citys.objects.HotCityBean
import com.dordenia.common.utils.Utils
import com.dordenia.database.core.model.DBChinaCity
import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase
import ui.adapter.BaseRecyclerAdapter

class HotCityClickListener(val activity: ChooseProvinceActivity) :
    BaseRecyclerAdapter.OnItemClickListener, LocationCallback {
    override fun onItemClick(view: View, position: Int) {
        val now = System.currentTimeMillis()
        // This is the same 500 ms debounce as the other city lists, kept in
        // WeatherWidgetUtils.lastRefreshTime.
        val look = Math.abs(now - WeatherWidgetUtils.lastRefreshTime) <= 500
        WeatherWidgetUtils.lastRefreshTime = now
        if (look) return
        val item = activity.hotCityAdapter?.getItem(position) as HotCityBean?
        if (item == null) return
        // Position 0 is treated as the locate-me entry, so no city is recorded and no navigation
        // happens here.
        if (position == 0) {
            activity.locationHelper.checkLocation(false)
        } else {
            val stats = DataManager.instanceForStats
            val cityId = item.getCityId()
            var menuCity: DBChinaCity? = null
            // A null or empty id skips both the lookup and the recording but still navigates home.
            // A lookup that throws is logged and recorded as null.
            if (!cityId.isNullOrEmpty()) {
                try {
                    menuCity = AppDatabase.instance.getWeatherDao().findById(cityId)
                } catch (e: Throwable) {
                    AppLog.d("Utils.runSafety", e)
                    menuCity = null
                }
                stats.addChinaCity(menuCity)
            }
            if (Utils.isActivityRunning(activity, HomePageActivity::class.java)) {
                ActivityNavigator.popTo(HomePageActivity::class.java)
            } else {
                HomePageActivity.start(activity, activity.startOrigin, null)
                ActivityNavigator.finishActivity(activity)
            }
        }
    }

    override fun onFailed() {
        if (activity.locationDialog != null) {
            activity.locationDialog!!.dismissAllowingStateLoss()
        }
        // The field is nulled after dismissal, so it never keeps a dialog that has already been
        // closed.
        activity.locationDialog = null
        // With no network the message points at the connection. Otherwise it suggests choosing a
        // city by hand.
        if (!WeatherWidgetUtils.isNetworkAvailable(activity)) {
            ToastUtils.show("城市定位失败，请检查您的网络")
        } else {
            ToastUtils.show("城市定位失败，建议手动选择城市")
        }
    }

    override fun onSuccess(locationCity: DBMenuCity) {
        if (activity.locationDialog != null) {
            activity.locationDialog!!.dismissAllowingStateLoss()
        }
        activity.locationDialog = null
        // The located city is saved before navigating home, and both navigation branches match the
        // tap path.
        DataManager.instanceForStats.saveMenuCity(locationCity, true)
        if (Utils.isActivityRunning(activity, HomePageActivity::class.java)) {
            ActivityNavigator.popTo(HomePageActivity::class.java)
        } else {
            HomePageActivity.start(activity, activity.startOrigin, null)
            ActivityNavigator.finishActivity(activity)
        }
    }
}
