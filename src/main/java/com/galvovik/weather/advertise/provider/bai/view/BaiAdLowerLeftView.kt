/*
 * Builds an ad view that adds its inflated layout as a child and checks six required ids inside
 * it. It then wires the dislike button to a DislikeClickListener built with this view and viewType
 * 0. Construction throws if any required id is missing or if the root is not a ConstraintLayout.
 */
package com.galvovik.weather.advertise.provider.bai.view

import androidx.viewbinding.ViewBindings
import android.view.View
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ad.AdListener
import com.galvovik.weather.common.widget.RoundImageView
import listener.DislikeClickListener

class BaiAdLowerLeftView @JvmOverloads constructor(
  context: Context,
  attributeSet: AttributeSet? = null,
  defStyle: Int = 0,
) : FrameLayout(context, attributeSet, defStyle) {
  companion object {
    /**
     * Passed to DislikeClickListener as its type argument.
     */
    const val viewType = 0
  }

  var advertiseNameKey: String? = null
  var advertiseListener: AdListener? = null

  init {
    val view = LayoutInflater.from(context).inflate(2131427382, this, false)
    addView(view)
    // Looked up once and reused both for the missing-id check and for the click wiring below.
    val dislikeButton = ViewBindings.findChildViewById<View>(view, 2131230831) as ImageView?
    // Fail on the first required view the layout lacks
    val missingId = when {
      ViewBindings.findChildViewById<View>(view, 2131230830) == null -> 2131230830
      dislikeButton == null -> 2131230831
      ViewBindings.findChildViewById<View>(view, 2131230833) == null -> 2131230833
      ViewBindings.findChildViewById<View>(view, 2131230834) == null -> 2131230834
      ViewBindings.findChildViewById<View>(view, 2131230835) == null -> 2131230835
      ViewBindings.findChildViewById<View>(view, 2131230836) == null -> 2131230836
      else -> null
    }
    if (missingId != null) {
      throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
    view as ConstraintLayout
    // The !! cannot fail here, because a null button already made the missing-id check throw.
    dislikeButton!!.setOnClickListener(DislikeClickListener(this, viewType))
  }
}
