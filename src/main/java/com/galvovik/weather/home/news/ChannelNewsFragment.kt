package com.galvovik.weather.home.news

import com.amap.api.mapcore.util.ToastUtils
import androidx.viewbinding.ViewBindings
import ui.adapter.BaseRecyclerAdapter
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import binding.ChannelNewsBinding
import ui.click.DebouncedClickListener
import com.galvovik.weather.R
import com.galvovik.weather.home.news.objects.NewsChannel
import com.galvovik.weather.home.news.widget.NewsFlowToastView
import com.galvovik.weather.home.news.widget.NewsLoadingView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.dordenia.common.app.KiiBaseFragment
import com.yqritc.recyclerviewflexibledivider.b_2
import app.list.item.ItemListAdapter
import app.reflect.AppHelpers
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import app.network.WeatherWidgetUtils
import util.ResourceUtils

/**
 * Shows a paged news list for one channel, with pull-to-refresh, load-more, a retry button, and
 * loading, empty and content states. Tab entry, refresh, retry and refreshChannelNews go through
 * autoRequestAdvertise, which restarts at page 1. Load-more goes through moreRequestAdvertise,
 * which advances the page until a page or item limit is reached. Both paths return early while
 * mRequesting is set, and both end in startRequestAdvertise. On failure,
 * dealWithAdvertiseRequestFailed retries once when mFailedRetry is armed; otherwise it finishes
 * the refresh indicators and falls back to the empty view.
 */
class ChannelNewsFragment : KiiBaseFragment<ChannelNewsBinding>() {

    /**
     * Created in onViewInitialized; until then, null counts as an empty list.
     */
    private var mNewsAdapter: ItemListAdapter? = null
    /**
     * A 1-based page number: autoRequestAdvertise resets it to 1, and each accepted load-more adds
     * 1.
     */
    private var mCurrentPage: Int = 1
    /**
     * While true, refresh and load-more calls return at once; dealWithAdvertiseRequestFailed
     * clears it.
     */
    private var mRequesting: Boolean = false
    /**
     * A one-shot permission for an automatic retry: performDataRequest sets it, and the first
     * failure that follows uses it up.
     */
    private var mFailedRetry: Boolean = false
    var newsChannel: NewsChannel? = null

    override fun onHandleArguments(arguments: Bundle?) {

    }

    override fun onViewInitialized(contentView: View) {
        // A detached fragment has no context, so the list is not set up.
        val context = this.context ?: return

        mNewsAdapter = ItemListAdapter(context, mutableListOf())

        binding.fragmentNewsChannelRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.fragmentNewsChannelRecyclerView.addItemDecoration(generateItemDecoration(context))
        binding.fragmentNewsChannelRecyclerView.adapter = mNewsAdapter
        // The list does not pass its scroll deltas to a nested-scrolling parent.
        binding.fragmentNewsChannelRecyclerView.isNestedScrollingEnabled = false

        mNewsAdapter?.itemClickListener = NewsItemClickListener()
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                moreRequestAdvertise()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                autoRequestAdvertise()
            }
        })
        binding.retryView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                autoRequestAdvertise()
            }
        })
    }

    override fun performDataRequest() {
        // 「进入tab，自动加载数据」
        mFailedRetry = true

        autoRequestAdvertise()
    }

    private fun generateItemDecoration(context: Context): RecyclerView.ItemDecoration {
        val builder = b_2.a_2(context)
        builder.a(Color.parseColor("#EAEAEA"))
        builder.b(AppHelpers.dpToPx(0.5f).toInt())
        return b_2(builder)
    }

    fun refreshChannelNews(scrollToPosition: Boolean = true) {
        if (!isAdded) return
        try {
            // A refresh during a request shows a toast instead of being queued.
            if (mRequesting) {
                ToastUtils.show("正在加载数据，请稍候")
                return
            }

            // 滚回列表顶部
            if (scrollToPosition) {
                binding.fragmentNewsChannelRecyclerView.scrollToPosition(0)
            }

            // force makes a list that already has items show the overlay loading indicator, not
            // hide the list.
            autoRequestAdvertise(force = true)
        } catch (e: Throwable) {
        }
    }

    fun scrollToTopPosition() {
        try {
            if (isAdded) {
                binding.fragmentNewsChannelRecyclerView.scrollToPosition(0)
            }
        } catch (e: Throwable) {
        }
    }

    fun isNewsFlowTouchTop(): Boolean {
        return try {
            // canScrollVertically(-1) is false when the list cannot scroll further up, meaning it
            // sits at the top; any exception reports false.
            isAdded && !binding.fragmentNewsChannelRecyclerView.canScrollVertically(-1)
        } catch (e: Throwable) {
            false
        }
    }

    private fun increaseCurrentRequestPage() {
        mCurrentPage += 1
    }

    private fun resetCurrentRequestPage() {
        mCurrentPage = 1
    }

    private fun dealWithAdvertiseRequestFailed(toastView: Boolean) {
        mRequesting = false
        // Example: performDataRequest sets the flag, the first failure clears it and posts
        // autoRequestAdvertise 100 ms later, and a second failure falls through to the empty view
        // and toast.
        if (mFailedRetry) {
            mFailedRetry = false
            postRunnable(Runnable { autoRequestAdvertise() }, 100)
            return
        }
        mFailedRetry = false

        resetRefreshViewState()
        if (isNewsDataEmpty()) {
            showEmptyView()
        }

        if (toastView) {
            binding.toastView.showToast("暂无更新，休息一会儿再来吧")
        }
    }

    /**
     * A positive state finishes only the refresh, a negative one finishes only the load-more, and
     * 0 finishes both; for example, state 1 stops just the refresh header.
     */
    private fun resetRefreshViewState(state: Int = 0) {
        try {
            if (state >= 0) {
                binding.refreshLayout.finishRefresh()
            }
            if (state <= 0) {
                binding.refreshLayout.finishLoadMore()
            }
        } catch (e: Throwable) {
        }
    }

    private fun isNewsDataEmpty(): Boolean {
        // Elvis binds tighter than <=, so this reads (itemCount ?: 0) <= 0, and a missing adapter
        // counts as empty.
        return mNewsAdapter?.itemCount ?: 0 <= 0
    }

    private fun isAdvertiseDataTouchLimit(): Boolean {
        // The check runs before the page increment: at page 5 with 40 items a load-more still
        // requests page 6, and the next load-more is refused because 6 > 5.
        return mCurrentPage > 5 || mNewsAdapter?.itemCount ?: 0 >= 50
    }

    fun autoRequestAdvertise(force: Boolean = false) {
        // 正在请求中，不处理
        if (mRequesting) {
            return
        }

        if (!WeatherWidgetUtils.isNetworkAvailable(context)) {
            // Without a network only the refresh indicator is finished, and the list is hidden
            // even if it already has items.
            resetRefreshViewState(state = 1)
            showEmptyView()
            binding.toastView.showToast(ResourceUtils.getString(R.string.network_disconnected))
            return
        }

        // 数据为空，显示加载图标
        if (isNewsDataEmpty()) {
            // An empty list gets the full loading state; a non-empty list that is not forced shows
            // no extra indicator.
            showLoadingView()
        } else if (force) {
            showLoadingView(showTipLoading = true)
        }

        // Every refresh starts again from the first page.
        resetCurrentRequestPage()
        startRequestAdvertise(ignoreParameter = false)
    }

    private fun moreRequestAdvertise() {
        // 正在请求中，不处理
        if (mRequesting) {
            return
        }

        // 数据请求达到顶，忽略
        if (isAdvertiseDataTouchLimit()) {
            ToastUtils.show("暂无更多数据")
            // State 0 finishes the refresh and the load-more, so the footer stops spinning.
            resetRefreshViewState()
            return
        }

        // The page is advanced before the request, so it stays advanced whatever the request's
        // outcome.
        increaseCurrentRequestPage()
        startRequestAdvertise()
    }

    private fun startRequestAdvertise(ignoreParameter: Boolean = false) {
        // 暂未实现请求
    }

    private fun showLoadingView(showTipLoading: Boolean = false) {
        // The overlay form leaves the list and the empty layout as they are.
        if (showTipLoading) {
            binding.loadingView.showLoading()
            return
        }

        binding.loadingView.showLoading()
        binding.fragmentNewsChannelRecyclerView.visibility = View.GONE
        binding.emptyLayout.visibility = View.GONE
    }

    private fun showContentView() {
        binding.loadingView.hideLoading()
        binding.fragmentNewsChannelRecyclerView.visibility = View.VISIBLE
        binding.emptyLayout.visibility = View.GONE
    }

    private fun showEmptyView() {
        binding.loadingView.hideLoading()
        binding.fragmentNewsChannelRecyclerView.visibility = View.GONE
        binding.emptyLayout.visibility = View.VISIBLE
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): ChannelNewsBinding {
        // Inflated unattached and added to the container only on request, as in the other
        // bindings.
        val view = inflater.inflate(2131427460, container, false)
        if (attachToParent) {
            container?.addView(view)
        }
        // missingId follows each lookup in turn, so the exception names the first of the six
        // required views that is missing.
        var missingId = 2131231170
        val retryView = ViewBindings.findChildViewById<View>(view, 2131231170) as TextView?
        if (retryView != null) {
            missingId = 2131231327
            val emptyLayout = ViewBindings.findChildViewById<View>(view, 2131231327) as LinearLayout?
            if (emptyLayout != null) {
                missingId = 2131231328
                val loadingView = ViewBindings.findChildViewById<View>(view, 2131231328) as NewsLoadingView?
                if (loadingView != null) {
                    missingId = 2131231329
                    val recyclerView = ViewBindings.findChildViewById<View>(view, 2131231329) as RecyclerView?
                    if (recyclerView != null) {
                        missingId = 2131231331
                        val refreshLayout = ViewBindings.findChildViewById<View>(view, 2131231331) as SmartRefreshLayout?
                        if (refreshLayout != null) {
                            missingId = 2131231332
                            val toastView = ViewBindings.findChildViewById<View>(view, 2131231332) as NewsFlowToastView?
                            if (toastView != null) {
                                // The root of the layout is cast to LinearLayout.
                                return ChannelNewsBinding(
                                    view as LinearLayout, retryView, emptyLayout, loadingView,
                                    recyclerView, refreshLayout, toastView
                                )
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * A static nested class, so it holds no reference to the fragment.
     */
    class NewsItemClickListener : BaseRecyclerAdapter.OnItemClickListener {
        override fun onItemClick(itemView: View, position: Int) {
            // 列表项点击暂不处理
        }
    }

    companion object {
        @JvmStatic
        fun retryAdvertiseRequest(fragment: ChannelNewsFragment) {
            fragment.startRequestAdvertise()
        }
    }
}
