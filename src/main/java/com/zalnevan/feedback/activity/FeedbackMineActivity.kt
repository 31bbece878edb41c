/*
 * Shows the user's own feedback entries, fetched page by page from the feedback service, with a
 * load-more footer under the list. The screen switches among four views: a loading view, the list,
 * an empty-data view and a no-network view with a retry button. onPageShown starts with only the
 * loading view showing, and handleResult picks one of the others after each response. onLoadMore,
 * the retry button and onPageShown all go through loadFeedback, which shares the loading flag and
 * the page counter with handleResult.
 */
package com.zalnevan.feedback.activity

import adapters.FeedbackAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feedback2.FeedbackApi
import io.reactivex.schedulers.Schedulers
import bindings.FeedbackMineBinding
import com.amap.api.mapcore.util.ToastUtils
import com.zalnevan.feedback.R
import com.zalnevan.feedback.objects.FeedbackContentEntity
import com.zalnevan.feedback.objects.FeedbackContentResult
import com.zalnevan.feedback.widget.FeedbackLoadView
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import app.core.DataManager
import app.binding2.LayoutItemBinding
import app.binding2.ListItemBinding
import app.binding2.ThreeTextItemBinding
import app.core.dpToPx
import app.scheduler.AndroidSchedulers
import app.network.WeatherWidgetUtils
import app.retrofit.HttpObserver
import app.feedback.FeedbackConfig
import support.LoadMoreAction
import app.spacing.SpacingItemDecoration

class FeedbackMineActivity : KiiBaseActivity<FeedbackMineBinding>(), LoadMoreAction {

    companion object{
        const val NONE = 0
    }
    /**
     * Holds the entries of every page loaded so far; after each response, whether it is empty
     * decides between the list and the empty-data or no-network view.
     */
    private val feedbackList: MutableList<FeedbackContentEntity> = mutableListOf()
    private var adapter: FeedbackAdapter? = null
    private var loadView : FeedbackLoadView? = null
    /**
     * True while a request is in flight; loadFeedback returns early while it is set, so a retry
     * tap or a load-more during a request is ignored.
     */
    private var loading = false
    /**
     * The next page to request. It is advanced only after a non-empty page arrives and is never
     * reset in this class.
     */
    private var page = 1

    override fun getStatusBarTargetView(): View? {
        return binding.statusHolder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(FeedbackConfig.feedbackTheme)
        super.onCreate(savedInstanceState)
    }

    override fun createBinding(inflater: LayoutInflater): FeedbackMineBinding {
        val view = inflater.inflate(R.layout.feedback_mine_activity, null, false)
        // Binds the layout's views and nested layouts, failing on the first one that is missing
        var id = R.id.feedback_mine_data_empty
        val emptyDataView = view.findViewById<View>(id)
        if (emptyDataView != null) {
            var childId = R.id.feedback_empty_data_image_view
            val emptyImage = emptyDataView.findViewById<ImageView>(childId)
            if (emptyImage != null) {
                childId = R.id.feedback_empty_data_text_view
                val emptyText = emptyDataView.findViewById<TextView>(childId)
                if (emptyText != null) {
                    // The empty-data layout's children are looked up inside emptyDataView, so
                    // their IDs resolve only within that layout.
                    val emptyData = ListItemBinding(emptyDataView as RelativeLayout, emptyImage, emptyText, 2)
                    id = R.id.feedback_mine_no_network
                    val noNetworkView = view.findViewById<View>(id)
                    if (noNetworkView != null) {
                        // The same child IDs as in the empty-data layout are looked up again, but
                        // inside noNetworkView, so they resolve to this layout's own copies.
                        childId = R.id.feedback_empty_data_image_view
                        val noNetworkImage = noNetworkView.findViewById<ImageView>(childId)
                        if (noNetworkImage != null) {
                            childId = R.id.feedback_empty_data_retry_button
                            val retryButton = noNetworkView.findViewById<TextView>(childId)
                            if (retryButton != null) {
                                childId = R.id.feedback_empty_data_text_view
                                val noNetworkText = noNetworkView.findViewById<TextView>(childId)
                                if (noNetworkText != null) {
                                    val noNetwork = ThreeTextItemBinding(noNetworkView as RelativeLayout,
                                            noNetworkImage, retryButton, noNetworkText, 1)
                                    id = R.id.feedback_mine_recycler_view
                                    val recyclerView = view.findViewById<RecyclerView>(id)
                                    if (recyclerView != null) {
                                        id = R.id.feedback_mine_status_holder
                                        val statusHolder = view.findViewById<View>(id)
                                        if (statusHolder != null) {
                                            id = R.id.feedback_mine_title_back
                                            val titleBack = view.findViewById<ImageView>(id)
                                            if (titleBack != null) {
                                                id = R.id.feedback_mine_title_view
                                                val titleView = view.findViewById<TextView>(id)
                                                if (titleView != null) {
                                                    id = R.id.feedback_mine_view_loading
                                                    val loadingView = view.findViewById<View>(id)
                                                    if (loadingView != null) {
                                                        val loadingBinding = LayoutItemBinding(loadingView as RelativeLayout, 1)
                                                        return FeedbackMineBinding(view as LinearLayout, emptyData,
                                                                noNetwork, recyclerView, statusHolder, titleBack,
                                                                titleView, loadingBinding)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Reached when the recycler, status holder, back button, title
                                    // or loading view is missing; id holds the one that failed.
                                    val resourceName = view.resources.getResourceName(id)
                                    throw NullPointerException("Missing required view with ID: $resourceName")
                                }
                            }
                        }
                        // Reached when a child of the no-network layout is missing.
                        val resourceName = noNetworkView.resources.getResourceName(childId)
                        throw NullPointerException("Missing required view with ID: $resourceName")
                    }
                    // Reached when the no-network layout itself is missing.
                    val resourceName = view.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
            }
            // Reached when a child of the empty-data layout is missing.
            val resourceName = emptyDataView.resources.getResourceName(childId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        // Reached when the empty-data layout itself is missing.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Every showing starts with only the loading view visible until handleResult decides what to
     * show. page is not reset, so a repeat showing requests the page after the last one loaded.
     */
    override fun onPageShown() {
        binding.loading.layout.visibility =View.VISIBLE
        binding.recyclerView.visibility =View.GONE
        (binding.emptyData.group as RelativeLayout).visibility =View.GONE
        binding.noNetwork.layout.visibility =View.GONE
        loadFeedback()
    }

    override fun initViews() {

        binding.titleBack.setOnClickListener {
            onBackPressed()
        }

        adapter = FeedbackAdapter(this)
        loadView = FeedbackLoadView(this).apply {
            loadMoreAction = this@FeedbackMineActivity
        }

        // The footer is set on the adapter and announced at its last position; this screen has no
        // editor header.
        adapter?.let{
            it.loadView = loadView
            it.notifyItemInserted(it.itemCount - 1)
        }

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@FeedbackMineActivity, RecyclerView.VERTICAL, false)
            itemAnimator = DefaultItemAnimator()
            addItemDecoration(SpacingItemDecoration(dpToPx(8f).toInt(), dpToPx(8f).toInt()))
            adapter = this@FeedbackMineActivity.adapter
        }
        // The no-network view's retry button reloads the current page, which is still 1 if no page
        // has loaded yet.
        binding.noNetwork.text1.setOnClickListener {
            loadFeedback()
        }
        try {
            val config = FeedbackConfig
        } catch (e:Throwable){
            if (DataManager.isDebug) e.printStackTrace()
        }
    }

    /**
     * Unlike the main screen, there is no captured page or reset check, and page is never reset in
     * this class. Each response is handled against the page that is current when it arrives.
     */
    private fun loadFeedback() {
        if (loading) {
            return
        }
        val observer = object : HttpObserver<FeedbackContentResult>() {
            override fun onSuccess(t: FeedbackContentResult) {
                loading = false
                handleResult(t)
            }

            override fun showError(e: BaseHttpException, type: HttpExceptionType) {
                loading = false
                handleResult(null)
            }
        }
        // The flag is set before subscribing and cleared first in both callbacks.
        loading = true
        loadView?.let {
            (it.binding.childView as TextView).text = "正在加载..."
        }
        val params = LinkedHashMap<String, String>()
        params["page"] = page.toString()
        // The request runs on the IO scheduler and the observer is called on the main scheduler,
        // where the views are changed.
        FeedbackApi.Holder.service.listMyComments(params)
                .observeOn(AndroidSchedulers.getMainScheduler())
                .subscribeOn(Schedulers.io())
                .subscribe(observer)
    }

    override fun onLoadMore() {
        loadFeedback()
    }

    /**
     * A null result shows a failure toast and restores the footer's load-more text, leaving page
     * unchanged so it can be retried. A non-empty page shows the list, replaces the entries when
     * page is 1 and appends otherwise, then advances page; for example, a first response of 10
     * entries leaves 10 entries and page 2. An empty page always shows a toast and the end text,
     * since there is no silent mode here.
     */
    private fun handleResult(result: FeedbackContentResult?) {
        if (result == null) {
            ToastUtils.show("网络请求失败，请重试")
            loadView?.showLoadMoreText()
        } else {
            if (!result.list.isNullOrEmpty()) {
                showList()
                if (page == 1) {
                    feedbackList.clear()
                }
                feedbackList.addAll(result.list!!)
                adapter?.let {
                    it.items = feedbackList
                    it.notifyDataSetChanged()
                }
                page += 1
                loadView?.showLoadMoreText()
            } else {
                ToastUtils.show("暂无更多数据")
                loadView?.let {
                    (it.binding.childView as TextView).text = "已经到底啦"
                }
            }
        }

        // Runs after every response, whether it failed or not. With no entries yet, the empty-data
        // view is shown when the network is available and the no-network view otherwise. For
        // example, a first load that fails while offline leaves the list empty and shows the
        // no-network view with its retry button.
        if (feedbackList.isNotEmpty()){
            showList()
        }else{
            binding.loading.layout.visibility =View.GONE
            binding.recyclerView.visibility =View.GONE
            if (WeatherWidgetUtils.isNetworkAvailable(this@FeedbackMineActivity)){
                (binding.emptyData.group as RelativeLayout).visibility =View.VISIBLE
                binding.noNetwork.layout.visibility =View.GONE
            }else{
                (binding.emptyData.group as RelativeLayout).visibility =View.GONE
                binding.noNetwork.layout.visibility =View.VISIBLE
            }
        }
    }

    /**
     * Shows only the list and hides the loading, empty-data and no-network views. It is called
     * from handleResult on a non-empty page and again whenever entries exist.
     */
    private fun showList() {
        binding.loading.layout.visibility =View.GONE
        binding.recyclerView.visibility =View.VISIBLE
        (binding.emptyData.group as RelativeLayout).visibility =View.GONE
        binding.noNetwork.layout.visibility =View.GONE
    }
}
