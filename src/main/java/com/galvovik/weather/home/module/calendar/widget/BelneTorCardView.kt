/*
 * A vertical card view that inflates its binding into itself, applies the date typeface, makes
 * followBy invisible and opens a web page for a festival when the festival area is tapped. The
 * festivals list is set from outside and is read only at tap time.
 */
package com.galvovik.weather.home.module.calendar.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import ui.click.DebouncedClickListener
import com.galvovik.weather.module.web.WebViewActivity
import com.dordenia.database.core.model.Festival
import databinding.HuangLiCardViewBinding
import app.font.AppFonts

class BelneTorCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val binding: HuangLiCardViewBinding = HuangLiCardViewBinding.inflate(LayoutInflater.from(context), this)
    var festivals: List<Festival>? = null

    fun hide() {
        binding.icon.visibility = View.GONE
    }

    init {
        orientation = VERTICAL
        binding.apply {
            tvDate.typeface = AppFonts.huangDateFont
            followBy.visibility = View.INVISIBLE
            festivalLayout.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    // Only the first festival is used. A null or empty list gives null, and the
                    // tap then does nothing.
                    val targetFestival = if (festivals?.isEmpty() == false) festivals?.firstOrNull() else null
                    if (targetFestival != null) {
                        WebViewActivity.start(context, targetFestival.url, targetFestival.name)
                    }
                }
            })
        }
    }
}
