/*
 * A vertical grid of "tools_cesuan" adverts, inflated from a layout that must contain
 * operatorGrid. bindTools filters its input and shows or hides the whole view.
 */
package com.galvovik.weather.home.module.calendar.widget

import galbezo.OperatorAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.galvovik.weather.R
import com.galvovik.weather.common.widget.MeasuredGridView
import com.galvovik.weather.operator.model.OperatorAdver
import listener.ReckonItemClickListener
import prefs.AppPrefs

class OperatorReckonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    lateinit var mToolsAdapter: OperatorAdapter

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.operator_reckon_view, this)
        // The constructor fails with the resource name if the inflated layout has no operatorGrid
        // view.
        val gridView = findViewById<MeasuredGridView>(R.id.operatorGrid)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.operatorGrid))
        orientation = VERTICAL
        mToolsAdapter = OperatorAdapter(context)
        gridView.adapter = mToolsAdapter
        gridView.onItemClickListener = ReckonItemClickListener(this, context)
    }

    fun bindTools(toolsList: List<OperatorAdver>?) {
        // The preference defaults to false, so the view stays hidden unless it is switched on.
        if (!AppPrefs.getBoolean("enable_operation_calculate_key", false)) {
            visibility = View.GONE
            return
        }

        // A null input gives null here and an input with no matching category gives an empty list.
        // Both cases hide the view.
        val filterList = toolsList?.filter { it.category == "tools_cesuan" }?.toMutableList()
        if (filterList.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            mToolsAdapter.adverts = filterList
            mToolsAdapter.notifyDataSetChanged()
        }
    }
}
