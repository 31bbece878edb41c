/*
 * Frame layout that inflates a header binding as its own content and sends clicks on the binding's
 * dislike icon to a DislikeClickListener built from this view and the value 1. The dislike
 * listener and the advertise name key are plain JVM fields that other code fills in.
 */
package com.galvovik.weather.advertise.provider.self.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import listener.DislikeClickListener
import app.binding2.WeatherHeaderBinding
import advertise.callback.DislikeListener

class SelfAdLowerLeftView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = DEFAULT_VALUE) : FrameLayout(context, attrs, defStyleAttr) {
    internal val binding = WeatherHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    @JvmField
    var dislikeListener: DislikeListener? = null
    @JvmField
    var advertiseNameKey: String? = null

    init {
        binding.mmbDislikeIcon.setOnClickListener(DislikeClickListener(this, 1))
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
