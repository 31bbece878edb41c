/*
 * Lets the user pick a city within the province and leader passed in the launch intent, then
 * records the pick and returns to or opens the home page. initViews reads the extras and builds a
 * three-column grid with an empty adapter; onPageShown then fills it from the database by leader.
 * A tap adds the city through DataManager, then either pops back to a running HomePageActivity or
 * starts it and finishes all three chooser screens.
 */
package com.galvovik.weather.module.citys

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import weather.city.ui.CityListAdapter
import ui.click.DebouncedClickListener
import com.galvovik.weather.home.HomePageActivity
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.utils.Utils
import com.dordenia.database.core.model.DBChinaCity
import com.dordenia.database.core.room.AppDatabase
import app.core.DataManager
import app.binding2.RecyclerListBinding
import app.log.AppLog
import navigation.ActivityNavigator
import ui.adapter.BaseRecyclerAdapter
import app.network.WeatherWidgetUtils

/**
 * 描述：选择城市<br></br>
 */
class ChooseCityActivity : KiiBaseActivity<RecyclerListBinding>() {

    /**
     * Origin value from the intent, passed on to HomePageActivity.start only when the home page is
     * not already running.
     */
    var startOrigin: String? = null
    var province: String? = null
    var leader: String? = null
    var cityAdapter: CityListAdapter? = null

    override fun createBinding(inflater: LayoutInflater): RecyclerListBinding {
        return RecyclerListBinding.inflate(inflater, null, false);
    }

    override fun getStatusBarTargetView(): View {
        return (binding as RecyclerListBinding).dividerView;
    }

    override fun initViews() {
        // 接收参数
        val bundle = this.intent
        if (bundle != null) {
            province = bundle.getStringExtra(PROVINCE)
            leader = bundle.getStringExtra(LEADER)
            startOrigin = bundle.getStringExtra("start_origin_key")
        }
        (binding as RecyclerListBinding).subtitleText.setText(province)
        (binding as RecyclerListBinding).titleText.setText(leader)
        // Starts empty; rows appear only after onPageShown replaces the items.
        cityAdapter = CityListAdapter(this, ArrayList<DBChinaCity>())
        (binding as RecyclerListBinding).listView.layoutManager = GridLayoutManager(this, 3)
        (binding as RecyclerListBinding).listView.adapter = cityAdapter
        cityAdapter?.itemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
          override fun onItemClick(v: View, position: Int) {

            // Taps for which isFastClick returns true are ignored entirely.
            if (!WeatherWidgetUtils.isFastClick()) {
                val city = cityAdapter?.getItem(position) as DBChinaCity?
                if (city != null) {
                    DataManager.instanceForCity.addChinaCity(city)
                    // When HomePageActivity is already running, the flow pops back to it;
                    // otherwise it is started anew and the three chooser screens are finished by
                    // class.
                    if (Utils.isActivityRunning(this@ChooseCityActivity, HomePageActivity::class.java)) {
                        ActivityNavigator.popTo(HomePageActivity::class.java)
                    } else {
                        HomePageActivity.start(this@ChooseCityActivity, startOrigin)
                        ActivityNavigator.finishActivity(ChooseCityActivity::class.java)
                        ActivityNavigator.finishActivity(ChooseLeaderActivity::class.java)
                        ActivityNavigator.finishActivity(ChooseProvinceActivity::class.java)
                    }
                }
            }
          }
        }
        val emptyLayout = (binding as RecyclerListBinding).emptyLayout
        emptyLayout?.setOnClickListener(CloseClickListener())
    }

    public override fun onPageShown() {
        var result: ArrayList<DBChinaCity>? = null

        if (leader != null) {
            try {
                // A thrown error is logged and leaves result null, so the adapter later receives
                // null items.
                result = ArrayList(AppDatabase.instance.getWeatherDao().findByLeader(leader!!))
            } catch (throwable: Throwable) {
                AppLog.errorThrowable("Utils.runSafety", throwable)
            }

        }

        var items: MutableList<DBChinaCity>? = null
        // Reorder trace: with leader X and rows whose leader fields are Y, X, X, position becomes
        // 1 and the list becomes X, Y, X; if index 0 already matches, nothing moves.
        if (result != null && result.size > 0) {
            // 将当前城市提前
            var position = -1
            for (index in result.indices) {
                if (leader == result[index].leader) {
                    position = index
                    break
                }
            }
            if (position > -1) {
                val city = result.removeAt(position)
                result.add(0, city)
            }
            items = result
        }

        // items is null for an empty or failed query, unlike ChooseLeaderActivity, which keeps its
        // old list in that case.
        cityAdapter?.items = items
        cityAdapter?.notifyDataSetChanged()
    }

    class CloseClickListener : DebouncedClickListener() {
        override fun onDebouncedClick(v: View?) {
            ActivityNavigator.finishActivity(ChooseCityActivity::class.java)
        }
    }

    companion object {

        private val PROVINCE = "PROVINCE"
        private val LEADER = "LEADER"

        @JvmStatic
        fun start(
            context: Context?, province: String?, leader: String?, startOrigin: String?
        ) {
            // A null context starts nothing and throws nothing.
            if (context == null) {
                return
            }
            val intent = Intent(context, ChooseCityActivity::class.java)
            intent.putExtra(PROVINCE, province)
            intent.putExtra(LEADER, leader)
            // Key strings must match those read in initViews; ChooseLeaderActivity reads the same
            // literal values for province and start origin.
            intent.putExtra("start_origin_key", startOrigin)
            context.startActivity(intent)
        }
    }
}
