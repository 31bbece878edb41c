/*
 * Shows the public feedback screen: a list of feedback entries, fetched page by page from the
 * feedback service, with an editor view at the top and a load-more footer at the bottom.
 * onPageShown resets to the first page and loads it silently, while onLoadMore and onRefresh load
 * the next page or reload. Every load goes through loadFeedback, whose observer passes the
 * response to handleResult on the main scheduler. The loading flag and the page counter are shared
 * by all these paths. Pictures picked for the editor come back through onActivityResult and are
 * then compressed and uploaded in the background.
 */
package com.zalnevan.feedback.activity

import adapters.FeedbackAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feedback2.FeedbackApi
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import app.feedback.internal.ImageCompressTask
import app.feedback.internal.ImageUploadOrPermissionCallback
import bindings.FeedbackMainBinding
import com.amap.api.mapcore.util.ToastUtils
import com.zalnevan.feedback.R
import com.zalnevan.feedback.objects.FeedbackContentEntity
import com.zalnevan.feedback.objects.FeedbackContentResult
import com.zalnevan.feedback.objects.FeedbackSelectedImage
import com.zalnevan.feedback.widget.FeedbackEditView
import com.zalnevan.feedback.widget.FeedbackLoadView
import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import app.core.dpToPx
import feedback.FeedbackPermissionListener
import app.scheduler.AndroidSchedulers
import app.retrofit.HttpObserver
import app.permission.PermissionRequester
import app.feedback.FeedbackConfig
import support.LoadMoreAction
import app.spacing.ScrollListener
import app.spacing.SpacingItemDecoration
import numbers.NumberParser

class FeedbackMainActivity : KiiBaseActivity<FeedbackMainBinding>(), LoadMoreAction, ScrollListener {

    companion object {
        const val NONE = 0
    }

    private var loadView: FeedbackLoadView? = null
    private var editView: FeedbackEditView? = null
    /**
     * Holds the entries of every page loaded so far; the adapter is given this same list as its
     * items.
     */
    private val feedbackList: MutableList<FeedbackContentEntity> = mutableListOf()
    private var adapter: FeedbackAdapter? = null
    /**
     * Set while a list request is in flight; loadFeedback returns early while it is true, so
     * overlapping loads are dropped rather than queued.
     */
    private var loading = false
    /**
     * The next page to request, starting at 1. handleResult advances it only after a non-empty
     * page arrives, and onPageShown and onRefresh reset it to 1.
     */
    private var page = 1

    override fun getStatusBarTargetView(): View? {
        return binding.statusHolder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(FeedbackConfig.feedbackTheme)
        super.onCreate(savedInstanceState)
    }

    override fun createBinding(inflater: LayoutInflater): FeedbackMainBinding {
        val view = inflater.inflate(R.layout.feedback_main_activity, null, false)
        // Binds the layout's views, failing on the first one that is missing
        var id = R.id.feedback_main_mine_view
        val mineView = view.findViewById<TextView>(id)
        if (mineView != null) {
            id = R.id.feedback_main_recycler_view
            val recyclerView = view.findViewById<RecyclerView>(id)
            if (recyclerView != null) {
                id = R.id.feedback_main_status_holder
                val statusHolder = view.findViewById<View>(id)
                if (statusHolder != null) {
                    id = R.id.feedback_main_title_back
                    val titleBack = view.findViewById<ImageView>(id)
                    if (titleBack != null) {
                        id = R.id.feedback_main_title_view
                        val titleView = view.findViewById<TextView>(id)
                        if (titleView != null) {
                            return FeedbackMainBinding(view as LinearLayout, mineView, recyclerView, statusHolder,
                                    titleBack, titleView)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initViews() {

        binding.titleBack.setOnClickListener {
            onBackPressed()
        }

        binding.mineView.setOnClickListener {
            val intent = Intent(this, FeedbackMineActivity::class.java)
            startActivity(intent)
        }

        adapter = FeedbackAdapter(this)
        // 添加头部的问题反馈视图
        editView = FeedbackEditView(this).apply {
            // The activity is set as the editor's picture-selection action; onDetach below opens
            // the image picker.
            selectPictureAction = this@FeedbackMainActivity
        }
        loadView = FeedbackLoadView(this).apply {
            loadMoreAction = this@FeedbackMainActivity
        }
        // The editor is announced as inserted at position 0, and the footer at the adapter's last
        // position once it is set.
        adapter?.let { _adapter ->
            _adapter.editView = editView
            _adapter.notifyItemInserted(0)
            _adapter.loadView = loadView
            _adapter.notifyItemInserted(_adapter.itemCount - 1)
        }

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@FeedbackMainActivity, RecyclerView.VERTICAL, false)
            itemAnimator = DefaultItemAnimator()
            addItemDecoration(SpacingItemDecoration(dpToPx(8f).toInt(), dpToPx(8f).toInt()))
            adapter = this@FeedbackMainActivity.adapter
        }

        val config = FeedbackConfig
    }

    /**
     * Each showing restarts from page 1 with a silent load, so an empty first page shows the end
     * text without a toast. Storage permissions are requested only when the check reports that
     * they are not all granted.
     */
    override fun onPageShown() {
        page = 1
        loadFeedback(true)
        if (!NumberParser.hasPermissions(this, PermissionRequester.storagePermissions)){
            PermissionRequester.requestPermissions(this, PermissionRequester.storagePermissions,FeedbackPermissionListener(this))
        }
    }

    private fun loadFeedback(silent: Boolean) {
        if (loading) {
            return
        }
        // The page is captured when the request starts so the callbacks can detect a reset that
        // happened during the request. Example: page is 3 and a request for page 3 is running when
        // onRefresh sets page to 1. The refresh's own loadFeedback call returns early because
        // loading is true. When the page-3 result arrives, requestPage 3 differs from page 1, so
        // the result is dropped and page 1 is requested with the original silent flag.
        val requestPage = page
        val observer = object : HttpObserver<FeedbackContentResult>() {
            override fun onSuccess(t: FeedbackContentResult) {
                loading = false
                if (requestPage != page) {
                    // page was reset while this request ran, so the current page is loaded instead.
                    loadFeedback(silent)
                    return
                }
                handleResult(t, silent)
            }

            // Errors get the same reset check; otherwise a null result tells handleResult to
            // report the failure.
            override fun showError(e: BaseHttpException, type: HttpExceptionType) {
                loading = false
                if (requestPage != page) {
                    loadFeedback(silent)
                    return
                }
                handleResult(null, silent)
            }
        }
        // The flag is set before subscribing and cleared first in both callbacks, so a reload
        // started from a callback is not blocked by it.
        loading = true
        loadView?.let {
            (it.binding.childView as TextView).text = "正在加载..."
        }
        val params = LinkedHashMap<String, String>()
        params["page"] = page.toString()
        // The request runs on the IO scheduler and the observer is called on the main scheduler,
        // where the list and the views are updated.
        FeedbackApi.Holder.service.listComments(params)
                .observeOn(AndroidSchedulers.getMainScheduler())
                .subscribeOn(Schedulers.io())
                .subscribe(observer)
    }

    /**
     * This load is not silent, so an empty page shows a toast as well as the end text.
     */
    override fun onLoadMore() {
        loadFeedback(false)
    }

    /**
     * Opens the system picker for any image type; the result comes back to onActivityResult under
     * request code 12009.
     */
    override fun onDetach() {
        val pickIntent = Intent(Intent.ACTION_PICK)
        pickIntent.type = "image/*"
        startActivityForResult(pickIntent, 12009)
    }

    /**
     * On failure the footer goes back to its load-more text and page is unchanged, so the next
     * load retries the same page. A non-empty page replaces the list when page is 1 and appends
     * otherwise, then advances page. For example, page 1 with 10 entries leaves 10 entries and
     * page 2; a later page 2 with 5 entries leaves 15 and page 3. An empty page leaves page
     * unchanged and switches the footer to the end text, with a toast only for non-silent loads.
     */
    private fun handleResult(result: FeedbackContentResult?, silent: Boolean) {
        if (result == null) {
            ToastUtils.show("网络请求失败，请重试")
            loadView?.showLoadMoreText()
        } else {
            if (!result.list.isNullOrEmpty()) {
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
                if (!silent) {
                    ToastUtils.show("暂无更多数据")
                }
                loadView?.let {
                    (it.binding.childView as TextView).text = "已经到底啦"
                }
            }
        }
    }

    /**
     * Only a false argument changes anything: it hides the editor's image area and its title.
     * Passing true leaves their visibility as it is.
     */
    fun hideEditor(show: Boolean) {
        if (!show) {
            editView?.binding?.imagesContainer?.visibility = View.GONE
            editView?.binding?.imagesTitle?.visibility = View.GONE
        }
    }

    /**
     * Works like onPageShown, but the load is not silent and there is no permission check. A
     * refresh during a running load is caught by the reset check in loadFeedback.
     */
    override fun onRefresh() {
        page = 1
        loadFeedback(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful pick from onDetach's request is handled; a cancelled pick or any other
        // request code is ignored.
        if (requestCode == 12009 && resultCode == Activity.RESULT_OK) {
            data?.let { intent ->
                editView?.run {
                    val uri = intent.data
                    // The picked URI is added to the editor's selected images with status 1, and
                    // the pictures are redrawn before compression starts.
                    val item = FeedbackSelectedImage().apply {
                        this.uri = uri
                        status = 1
                    }
                    selectedImages.add(item)
                    refreshPictures()
                    // Compressed on the IO scheduler, then uploaded; a failed compress marks the
                    // picture as failed.
                    Observable.create(ImageCompressTask(item, this))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.getMainScheduler())
                        .subscribe(ImageUploadOrPermissionCallback(item, this, 0), ImageCompressTask(this, item))
                }
            }
        }
    }
}
