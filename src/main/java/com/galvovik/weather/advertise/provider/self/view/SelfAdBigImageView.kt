/*
 * Wraps its own layout in a FrameLayout and exposes the binding within the module. It wires the
 * unlike button to a ViewClickListener carrying this view and viewType 0.
 */
package com.galvovik.weather.advertise.provider.self.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.binding2.SelfAdImageBinding
import advertise.callback.DislikeListener
import advertise.callback.ViewClickListener

class SelfAdBigImageView @JvmOverloads constructor(
  context: Context,
  attributeSet: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : FrameLayout(context, attributeSet, defStyleAttr) {

  companion object {
    const val viewType = 0
  }

  internal val binding: SelfAdImageBinding

  @JvmField
  var advertiseNameKey: String? = null
  @JvmField
  var dislikeListener: DislikeListener? = null

  init {
    val view = LayoutInflater.from(context).inflate(2131427386, this, false)
    addView(view)
    // 绑定布局
    binding = SelfAdImageBinding.bind(view)
    binding.unlikeButton.setOnClickListener(ViewClickListener(this, viewType))

  }
}
