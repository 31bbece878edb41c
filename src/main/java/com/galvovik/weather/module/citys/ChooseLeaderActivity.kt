/*
 * Shows the leaders of one province, read from the launch intent, as a three-column grid and opens
 * ChooseCityActivity for the tapped leader. The intent keys are literal strings that match the
 * ones ChooseCityActivity.start writes. onPageShown queries the leaders by province each time the
 * page is shown and swaps them into the adapter.
 */
package com.galvovik.weather.module.citys

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import weather.city.ui.StringListAdapter
import ui.click.DebouncedClickListener
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.database.core.room.AppDatabase
import app.binding2.ChooseLeaderBinding
import app.log.AppLog
import navigation.ActivityNavigator
import ui.adapter.BaseRecyclerAdapter
import app.network.WeatherWidgetUtils

class ChooseLeaderActivity : KiiBaseActivity<ChooseLeaderBinding>() {

    /**
     * Read from the intent and handed on unchanged to ChooseCityActivity.
     */
    var startOrigin: String? = null
    var province: String? = null
    var leaderAdapter: StringListAdapter? = null

    override fun createBinding(inflater: LayoutInflater): ChooseLeaderBinding {
        return ChooseLeaderBinding.inflate(inflater, null, false);
    }

    override fun getStatusBarTargetView(): View {
        return (binding as ChooseLeaderBinding).statusView;
    }

    override fun initViews() {
        // 接收参数
        val bundle = this.intent
        if (bundle != null) {
            province = bundle.getStringExtra("PROVINCE")
            startOrigin = bundle.getStringExtra("start_origin_key")
        }
        (binding as ChooseLeaderBinding).titleText.setText(province)
        leaderAdapter = StringListAdapter(this, ArrayList<String>())
        (binding as ChooseLeaderBinding).listView.layoutManager = GridLayoutManager(this, 3)
        (binding as ChooseLeaderBinding).listView.adapter = leaderAdapter

        leaderAdapter?.itemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
          override fun onItemClick(v: View, position: Int) {
            if (!WeatherWidgetUtils.isFastClick()) {
                // A null leader is passed on as is; ChooseCityActivity then skips its database
                // query and shows null items.
                val leader = leaderAdapter?.getItem(position) as String?
                ChooseCityActivity.start(this@ChooseLeaderActivity, province, leader, startOrigin)
            }
          }
        }

        (binding as ChooseLeaderBinding).backLayout.setOnClickListener(object :
            DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // Passes this instance rather than a class, unlike the close listener in
                // ChooseCityActivity.
                ActivityNavigator.finishActivity(this@ChooseLeaderActivity)
            }
        })
    }

    public override fun onPageShown() {

        var result: List<String>? = null
        if (province != null) {
            try {
                // Errors are logged and leave result null, which the check below treats like an
                // empty list.
                result = AppDatabase.instance.getWeatherDao().findLeadersByProvince(province!!)
            } catch (throwable: Throwable) {
                AppLog.errorThrowable("Utils.runSafety", throwable)
            }
        }

        // 没有查到数据时保留当前列表
        if (!result.isNullOrEmpty()) {
            // toMutableList copies the query result, so the adapter gets its own list.
            leaderAdapter?.items = result.toMutableList()
            leaderAdapter?.notifyDataSetChanged()
        }
    }
}
