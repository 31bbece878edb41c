package com.galvovik.weather.home.module.fifteen.widget

import weather.daily.DailyWeatherAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import app.binding2.AdBelowBinding
import app.widget.decor.GridDividerDecoration

class FifteenDailyDetailCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    private var adapter: DailyWeatherAdapter? = null
    /**
     * Passing this as parent attaches the inflated layout straight to this LinearLayout.
     */
    val binding: AdBelowBinding = AdBelowBinding.inflate(LayoutInflater.from(context), this)

    init {
        this.orientation = LinearLayout.VERTICAL
        this.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        adapter = DailyWeatherAdapter(context, null)
        binding.recyclerView.addItemDecoration(GridDividerDecoration(context, 1, false))
        // Lays the items out two per row, with the divider decoration drawn between grid cells.
        binding.recyclerView.setLayoutManager(GridLayoutManager(context, 2))
        binding.recyclerView.setAdapter(adapter)
    }
}
