/*
 * Shows a ranking of cities by air quality, which the user can flip between best-first and
 * worst-first. The bundle extras give the city id, which scopes the request. initViews builds the
 * list with a divider, wires the close button and the sort toggle, and stamps the current time.
 * onPageShown shows the loading view and requests the ranking off the main thread; the result
 * reaches AqiRankCallback on the main thread. bestFirst is shared state: the toggle flips it, and
 * the next request turns it into order_type.
 */
package com.galvovik.weather.home.module.aqi

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import app.aqi.AqiRankApi
import app.aqi.AqiRankRequestCallback
import aqi.AqiRankCallback
import aqi.NewsFlowSetupTask
import ui.click.DebouncedClickListener
import com.galvovik.weather.R
import com.galvovik.weather.home.module.aqi.objects.AqiRankData
import com.dordenia.common.app.KiiBaseActivity
import com.yqritc.recyclerviewflexibledivider.b_2
import app.binding2.AqiRankBinding
import date.DateUtils
import app.reflect.AppHelpers
import app.log.AppLog
import app.scheduler.AndroidSchedulers
import navigation.ActivityNavigator
import ui.aqi.AqiRankAdapter
import app.retrofit.ServiceFactory
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap

class AqiRankActivity : KiiBaseActivity<AqiRankBinding>() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    var leaderName: String? = null
    /**
     * The sort toggle reverses this list in place. While it is null, a toggle only changes the
     * label, the icon and the scroll position.
     */
    var rankItems: List<AqiRankData.AqiRankItem>? = null
    var cityId: String? = null
    var adapter: AqiRankAdapter? = null
    var layoutManager: LinearLayoutManager? = null
    var lastScrollPosition: Int = 0
    var pageIndex = DEFAULT_INDEX
    /**
     * Maps to order_type in onPageShown: true sends "1" and false sends "2".
     */
    var bestFirst = true

    override fun createBinding(inflater: LayoutInflater): AqiRankBinding {
        return AqiRankBinding.inflate(inflater)
    }

    /**
     * A null bundle leaves both fields null. A null cityId makes the request omit city_id.
     */
    override fun onExtrasParsed(bundle: Bundle?) {
        leaderName = bundle?.getString("AQI_LEADER_NAME")
        cityId = bundle?.getString("AQI_CITY_ID")
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        adapter = AqiRankAdapter(this, ArrayList<Any?>())
        layoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager
        val recyclerView = binding.recyclerView
        val dividerBuilder = b_2.a_2(this)
        dividerBuilder.a(Color.parseColor("#1affffff"))
        // toInt drops any fraction of the pixel value after the 0.5dp conversion.
        dividerBuilder.b(AppHelpers.dpToPx(0.5f).toInt())
        recyclerView.addItemDecoration(b_2(dividerBuilder))
        binding.recyclerView.adapter = adapter
        binding.headerButton.setOnClickListener(RankClickListener())
        // The time shown is when the views were built, formatted as yyyy-MM-dd HH:mm with the
        // update suffix, not when the data arrived.
        binding.updateTimeView.text = "${DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm")}更新"
        // 500 is passed to the debouncer, so rapid taps do not flip the order several times.
        binding.sortLayout.setOnClickListener(object : DebouncedClickListener(500) {
            override fun onDebouncedClick(view: View?) {
                try {
                    bestFirst = !bestFirst
                    if(bestFirst) {
                        binding.sortLabel.text = "空气最优"
                        binding.sortIcon.setImageResource(R.mipmap.aqi_rank_sort_best)
                    } else {
                        binding.sortLabel.text = "空气最差"
                        binding.sortIcon.setImageResource(R.mipmap.aqi_rank_sort_worst)
                    }
                    // The list is reversed locally instead of fetched again. Two toggles restore
                    // the original order.
                    rankItems?.let { Collections.reverse(it) }
                    adapter?.notifyDataSetChanged()
                    // Jumps to the top so the new first entry is visible after the reversal.
                    binding.recyclerView.scrollToPosition(0)
                } catch (e: Throwable) {
                    AppLog.d("Utils.runSafety", e)
                }
            }
        })
        // Posting queues the task to run on the UI thread after work already queued for
        // listContainer.
        binding.listContainer.post(NewsFlowSetupTask(this, this, DEFAULT_INDEX))
    }

    /**
     * Each call starts a new request and hides the content until the callback runs.
     */
    override fun onPageShown() {
        // request data and refresh ui
        binding.loadingView.visibility = View.VISIBLE
        binding.contentView.visibility = View.GONE
        val orderType = if(bestFirst) "1" else "2"
        // A local copy of the mutable property lets the null check smart-cast it for the map
        // insert.
        val cityId = cityId
        val callback = AqiRankCallback(this)
        val requestCallback = AqiRankRequestCallback(callback)
        val api = ServiceFactory.create(AqiRankApi::class.java)
        val params = LinkedHashMap<String, String>()
        params["order_type"] = orderType
        if (cityId != null) {
            params["city_id"] = cityId
        }
        // The request runs on the io scheduler and results are delivered on the main thread, so
        // the callback can update views.
        api.requestAqiRank(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(requestCallback)
    }

    override fun getStatusBarTargetView(): View {
        return binding.aqiRankStatusView
    }

    /**
     * Closes this activity by class when the header button is tapped. Any Throwable is logged, not
     * rethrown.
     */
    class RankClickListener : DebouncedClickListener() {
        override fun onDebouncedClick(view: View?) {
            try {
                ActivityNavigator.finishActivity(AqiRankActivity::class.java)
            } catch (e: Throwable) {
                AppLog.d("Utils.runSafety", e)
            }
        }
    }

}
