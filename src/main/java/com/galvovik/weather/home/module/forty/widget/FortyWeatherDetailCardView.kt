/*
 * Provides a vertical, full-width card holding a three-column grid of week overview entries. The
 * constructor inflates the layout, binds it, and attaches a WeekOverviewAdapter created with null
 * data plus a three-column divider. Both binding and adapter are public, so callers supply the
 * grid's content through them.
 */
package com.galvovik.weather.home.module.forty.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import bindings.WeatherDetailBinding
import com.galvovik.weather.R
import app.decoration.DividerItemDecoration
import app.forty.WeekOverviewAdapter

class FortyWeatherDetailCardView : LinearLayout {

    val binding: WeatherDetailBinding
    var adapter: WeekOverviewAdapter

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val rootView = LayoutInflater.from(context)
                .inflate(R.layout.forty_weather_detail, this)

        binding = WeatherDetailBinding.bind(rootView)
        orientation = LinearLayout.VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        // Created with null data; callers reach it through the public adapter property to supply
        // content.
        adapter = WeekOverviewAdapter(context, null)

        binding.content.addItemDecoration(DividerItemDecoration(3))
        binding.content.layoutManager = GridLayoutManager(context, 3)

        binding.content.adapter = adapter
    }
}
