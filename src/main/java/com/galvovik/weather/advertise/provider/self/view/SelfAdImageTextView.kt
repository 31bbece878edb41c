/*
 * Wraps its own layout in a FrameLayout and binds it with SelfAdImageBinding, the same binding
 * class that SelfAdBigImageView uses. The unlike button gets a ViewClickListener with this view
 * and the literal type 1.
 */
package com.galvovik.weather.advertise.provider.self.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.binding2.SelfAdImageBinding
import advertise.callback.DislikeListener
import advertise.callback.ViewClickListener

class SelfAdImageTextView @JvmOverloads constructor(
  context: Context,
  attributeSet: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : FrameLayout(context, attributeSet, defStyleAttr) {

  companion object {
    const val viewType = 0
  }
  @JvmField
  var advertiseNameKey: String? = null
  @JvmField
  var dislikeListener: DislikeListener? = null

  /**
   * Internal, so other code in the module can reach the bound child views.
   */
  internal val binding: SelfAdImageBinding

  init {
    val view = LayoutInflater.from(context).inflate(2131427388, this, false)
    addView(view)
    // 绑定布局
    binding = SelfAdImageBinding.bind(view)
    binding.unlikeButton.setOnClickListener(ViewClickListener(this, 1))

  }
}
