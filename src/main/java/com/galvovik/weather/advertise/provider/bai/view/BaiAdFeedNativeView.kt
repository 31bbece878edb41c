/*
 * Builds a FrameLayout ad container that adds its inflated layout as a child and requires one id
 * within it. Construction throws if that id is absent. The listener property is the only state the
 * class holds.
 */
package com.galvovik.weather.advertise.provider.bai.view

import androidx.viewbinding.ViewBindings
import android.view.View
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import app.ad.AdListener

class BaiAdFeedNativeView @JvmOverloads constructor(
  context: Context,
  attributeSet: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : FrameLayout(context, attributeSet, defStyleAttr) {

  interface OnFeedCloseListener

  /**
   * Public and nullable, and it starts as null.
   */
  var advertiseListener: AdListener? = null

  fun setAdProvider(provider: String?) {
    // Intentionally ignored
  }

  fun setAdvertiseNameKey(key: String?) {
    // Intentionally ignored
  }

  fun setOnFeedCloseListener(onFeedCloseListener: OnFeedCloseListener?) {
    // Intentionally ignored
  }

  init {
    val view = LayoutInflater.from(context).inflate(2131427379, this, false)
    addView(view)
    // Only this one id is required; the layout's other children are not checked.
    if (ViewBindings.findChildViewById<View>(view, 2131230999) == null) {
      throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131230999))
    }
    // Throws ClassCastException when the inflated root is not a RelativeLayout.
    view as RelativeLayout
  }
}
