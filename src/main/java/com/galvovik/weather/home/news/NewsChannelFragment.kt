/*
 * Shows one news channel's items in a RecyclerView inside a pull-to-refresh layout, with an empty
 * view and a retry view as fallbacks. The channel id and page label come from the arguments that
 * createChannel builds. A refresh resets mCurrentPage to 1 and a load-more advances it, and both
 * then call startRequestAdvertise. mRequesting makes new requests return early while it is set,
 * and mFailedRetry lets a failure that follows performDataRequest retry once after 100 ms. The
 * parent pager calls refreshChannelNews to jump to the top and start a pull-to-refresh.
 */
package com.galvovik.weather.home.news

import com.amap.api.mapcore.util.ToastUtils
import app.list.item.ItemListAdapter
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import ui.click.DebouncedClickListener
import com.galvovik.weather.R
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.dordenia.common.app.KiiBaseFragment
import app.binding2.FragmentNewsChannelBinding
import app.reflect.AppHelpers
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import app.network.WeatherWidgetUtils
import ui.adapter.BaseRecyclerAdapter
import util.ResourceUtils

class NewsChannelFragment : KiiBaseFragment<FragmentNewsChannelBinding>() {

    /**
     * Setting mFailedRetry first means the next failure schedules one automatic retry instead of
     * showing the empty state.
     */
    override fun performDataRequest() {
        mFailedRetry = true
        autoPullToRefresh()
    }

    private var mChannelId: Int = -20201218
    /**
     * The page number starts at 1, is reset to 1 on refresh and goes up by one on each load-more.
     */
    private var mCurrentPage: Int = 1
    private var mNewsAdapter: ItemListAdapter? = null
    private var mNewsPageLabel: String? = null

    /**
     * While this is true, autoRequestAdvertise, moreRequestAdvertise and refreshChannelNews return
     * early; dealWithAdvertiseRequestFailed clears it.
     */
    private var mRequesting: Boolean = false
    private var mFailedRetry: Boolean = false

    override fun onHandleArguments(bundle: Bundle?) {
        // With no arguments at all the id is -1; a Bundle without the key gives 0 from getInt.
        mChannelId = arguments?.getInt(CHANNEL_CODE_KEY) ?: -1
        mNewsPageLabel = arguments?.getString(LABEL_NEWS_KEY)
    }

    override fun onViewInitialized(view: View) {
        // Without a host context the list, listeners and first request are all skipped.
        val hostContext = context ?: return

        mNewsAdapter = ItemListAdapter(hostContext, arrayListOf())

        // RecyclerView
        binding.recyclerView.layoutManager = LinearLayoutManager(hostContext)
        binding.recyclerView.addItemDecoration(generateItemDecoration(hostContext))
        binding.recyclerView.adapter = mNewsAdapter
        binding.recyclerView.isNestedScrollingEnabled = false
        mNewsAdapter?.itemClickListener = NewsItemClickListener()

        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                autoRequestAdvertise()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                moreRequestAdvertise()
            }
        })

        // 重试
        binding.retryView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                autoRequestAdvertise()
            }
        })

        // 首次进入自动请求
        autoRequestAdvertise()
    }

    /**
     * With no network it passes 1 so only the refresh animation is closed, then shows the empty
     * view and a toast. Otherwise it restarts from page 1.
     */
    fun autoRequestAdvertise(immediateFinish: Boolean = false) {
        if (mRequesting) {
            return
        }

        if (!WeatherWidgetUtils.isNetworkAvailable(context)) {
            resetRefreshViewState(1/*pullToRefresh*/)
            showEmptyView()
            binding.toastView.showToast(ResourceUtils.getString(R.string.network_connect_failed))
            return
        }

        resetCurrentRequestPage()
        startRequestAdvertise()
    }

    /**
     * Moves to the next page, e.g. 1 to 2, before requesting. Unlike refresh, it does not check
     * the network.
     */
    private fun moreRequestAdvertise() {
        if (mRequesting) {
            return
        }

        increaseCurrentRequestPage()
        startRequestAdvertise()
    }

    private fun startRequestAdvertise(immediateFinish: Boolean = false) {
    }

    /**
     * 下拉刷新
     */
    private fun autoPullToRefresh() {
        // Any refresh already running is closed first. With no network it goes straight to
        // autoRequestAdvertise, so the offline empty view and toast appear without a refresh
        // animation.
        finishPullToRefresh()
        if (!WeatherWidgetUtils.isNetworkAvailable(context)) {
            autoRequestAdvertise()
            return
        }

        // Starts only from an idle layout, so a second refresh never stacks on an active one.
        binding.refreshLayout.autoRefresh(0, 250, 1.0f, false)
    }

    private fun finishPullToRefresh() {
        // Only a layout in the Refreshing state is finished; other states are left unchanged.
        if (RefreshState.Refreshing == binding.refreshLayout.getState()) {
            binding.refreshLayout.finishRefresh()
        }
    }

    /**
     * Clears mRequesting first. A pending mFailedRetry is used up by posting one retry after 100
     * ms. Otherwise both animations are closed, the empty view appears only when there are no
     * items, and the toast appears only when immediateFinish is true.
     */
    private fun dealWithAdvertiseRequestFailed(immediateFinish: Boolean) {
        mRequesting = false
        if (mFailedRetry) {
            mFailedRetry = false
            this@NewsChannelFragment.postRunnable(Runnable { autoRequestAdvertise() }, 100)
        } else {
            mFailedRetry = false
            resetRefreshViewState()
            if (isNewsDataEmpty()) {
                showEmptyView()
            }
            if (immediateFinish) {
                binding.toastView.showToast("暂无更新，休息一会儿再来吧")
            }
        }
    }

    private fun isNewsDataEmpty(): Boolean {
        // A missing adapter and an adapter with zero items both count as empty.
        if (mNewsAdapter == null || mNewsAdapter?.itemCount ?: 0 <= 0) {
            return true
        }
        return false
    }

    private fun resetCurrentRequestPage() {
        mCurrentPage = 1
    }

    private fun increaseCurrentRequestPage() {
        mCurrentPage++
    }

    private fun showContentView() {
        binding.recyclerView.visibility = View.VISIBLE
        binding.emptyView.visibility = View.GONE
    }

    private fun showEmptyView() {
        binding.recyclerView.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
    }

    /**
     * A positive value finishes only the refresh and a negative one only the load-more. The
     * default 0 finishes both. Exceptions are swallowed.
     */
    private fun resetRefreshViewState(pullToRefresh: Int = 0) {
        try {
            // finishRefresh
            if (pullToRefresh >= 0) {
                binding.refreshLayout.finishRefresh()
            }
            // finishLoadMore
            if (pullToRefresh <= 0) {
                binding.refreshLayout.finishLoadMore()
            }
        } catch (t: Throwable) {
        }
    }

    private fun generateItemDecoration(context: Context): RecyclerView.ItemDecoration {
        val builder = com.yqritc.recyclerviewflexibledivider.b_2.a_2(context)
        // Uses colour #EAEAEA and 0.5 dp from dpToPx, truncated to a whole pixel count.
        builder.a(Color.parseColor("#EAEAEA"))
        builder.b(AppHelpers.dpToPx(0.5f).toInt())
        return com.yqritc.recyclerviewflexibledivider.b_2(builder)
    }

    class NewsItemClickListener : BaseRecyclerAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
        }
    }

    /**
     * Returns when the fragment is not added, and shows a toast while a request is running. A true
     * smoothScroll jumps straight to position 0 without animating. Any exception is swallowed.
     */
    fun refreshChannelNews(smoothScroll: Boolean = true) {
        try {
            if (!isAdded) return

            if (mRequesting) {
                ToastUtils.show("正在加载数据，请稍候")
                return
            }
            if (smoothScroll) {
                binding.recyclerView.scrollToPosition(0)
            }

            autoPullToRefresh()
        } catch (t: Throwable) {
        }
    }

    companion object {
        private const val CHANNEL_CODE_KEY = "CHANNEL_CODE"
        private const val LABEL_NEWS_KEY = "label_news_key"

        /**
         * Requests the current page as it stands, without resetting it or checking the network.
         */
        @JvmStatic
        fun dispatchRetryAdvertise(fragment: NewsChannelFragment) {
            fragment.startRequestAdvertise()
        }

        @JvmStatic
        fun newInstance(channelId: Int, newsPageLabel: String?): NewsChannelFragment {
            return createChannel(channelId, newsPageLabel)
        }

        fun createChannel(channelId: Int, newsPageLabel: String?): NewsChannelFragment {
            val args = Bundle()
            args.putInt(CHANNEL_CODE_KEY, channelId)
            // A null label is not stored, so onHandleArguments reads it back as null.
            if (newsPageLabel != null)
                args.putString(LABEL_NEWS_KEY, newsPageLabel)
            val advertiseFragment = NewsChannelFragment()
            advertiseFragment.arguments = args
            return advertiseFragment
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentNewsChannelBinding {
        return FragmentNewsChannelBinding.inflate(inflater, container, attachToRoot)
    }
}
