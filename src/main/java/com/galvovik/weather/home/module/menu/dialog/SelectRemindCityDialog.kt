/*
 * Dialog listing cached cities in a two-column grid for choosing the reminder city.
 * onInitializeView loads the current reminder city from the database as the initial selection,
 * fills DefaultCityAdapter from CityCache, and records each tap as the adapter's selectedCity.
 * Confirm passes that possibly-null city to the CitySelectListener and dismisses; cancel only
 * dismisses. The listener must be set via setSelectListener before confirm for the result to be
 * delivered.
 */
package com.galvovik.weather.home.module.menu.dialog

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.utils.CityCache
import app.citylist.DefaultCityAdapter
import ui.click.DebouncedClickListener
import com.dordenia.common.app.KiiBaseDialog
import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase
import app.binding2.SelectRemindCityBinding
import app.log.AppLog
import ui.adapter.BaseRecyclerAdapter

class SelectRemindCityDialog : KiiBaseDialog<SelectRemindCityBinding>()  {

    private var mRecyclerView: RecyclerView? = null
    private var mRecyclerAdapter: DefaultCityAdapter? = null
    /**
     * Null means confirm just dismisses without reporting a city.
     */
    private var mSelectListener: CitySelectListener? = null

    fun setSelectListener(listener: CitySelectListener?) {
        this.mSelectListener = listener
    }

    override fun onInitializeView(savedInstanceState: Bundle?) {
        // Without an attached context nothing is wired, so the list stays empty and the buttons do
        // nothing.
        if (context == null) {
            return
        }
        this.mRecyclerView = binding.selectCityRecycler
        val context = requireContext()
        // A database failure is logged and treated as no current selection, so the dialog still
        // opens.
        val selectedCity = try {
            AppDatabase.instance.getCityDao().getReminderCity()
        } catch (e: Throwable) {
            AppLog.error("Utils.runSafety", e)
            null
        }
        this.mRecyclerAdapter = DefaultCityAdapter(context, selectedCity)
        this.mRecyclerView?.adapter = mRecyclerAdapter
        this.mRecyclerView?.layoutManager = GridLayoutManager(requireContext(), 2)
        this.mRecyclerAdapter?.run {
            // Items are replaced wholesale and the whole list is refreshed, with no per-item diff.
            this.items = CityCache.getCities()
            notifyDataSetChanged()
        }
        this.mRecyclerAdapter?.itemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                this@SelectRemindCityDialog.mRecyclerAdapter?.run {
                    // The selection becomes the item at the tapped position; a full refresh lets
                    // every row that depends on selectedCity redraw, including the previously
                    // selected one.
                    this.selectedCity = this@SelectRemindCityDialog.mRecyclerAdapter?.getItem(position)
                    notifyDataSetChanged()
                }
            }
        }

        // 取消
        binding.selectCityCancel.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                dismissAllowingStateLoss()
            }
        })
        // 选择
        binding.selectCityConfirm.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // selectedCity can be null if no reminder city was stored and nothing was tapped.
                // dismissAllowingStateLoss avoids the exception that a plain dismiss throws once
                // the host's state has been saved.
                this@SelectRemindCityDialog.mSelectListener?.onCitySelected(this@SelectRemindCityDialog.mRecyclerAdapter?.selectedCity)
                dismissAllowingStateLoss()
            }
        })
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): SelectRemindCityBinding {
        // The container is passed only for layout parameters and the view is not attached here;
        // with attachToRoot true, container must be non-null or the !! below throws.
        val view = inflater.inflate(2131427568, container, false)
        if (attachToRoot) {
            container!!.addView(view)
        }
        // 逐个查找子视图，缺少任一视图即抛出异常
        var id = 2131231895
        val cancelView: TextView? = ViewBindings.findChildViewById(view, 2131231895)
        if (cancelView != null) {
            id = 2131231896
            val confirmView: TextView? = ViewBindings.findChildViewById(view, 2131231896)
            if (confirmView != null) {
                id = 2131231897
                val recyclerView: RecyclerView? = ViewBindings.findChildViewById(view, 2131231897)
                if (recyclerView != null) {
                    id = 2131231898
                    val titleView: TextView? = ViewBindings.findChildViewById(view, 2131231898)
                    if (titleView != null) {
                        return SelectRemindCityBinding(view as LinearLayout, cancelView, confirmView, recyclerView, titleView)
                    }
                }
            }
        }
        // id holds the id of the lookup that returned null, so the message names the missing view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    /**
     * Callback for the confirm button; receives the chosen city or null.
     */
    interface CitySelectListener {
        fun onCitySelected(city: DBMenuCity?)
    }

}
