/*
 * Builds a ConstraintLayout ad view that inflates a fixed layout straight into itself and checks
 * six required child ids during construction. A layout that does not match therefore fails as soon
 * as the view is created, rather than later.
 */
package com.galvovik.weather.advertise.provider.bai.view

import androidx.viewbinding.ViewBindings
import android.view.View
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galvovik.weather.common.widget.RoundImageView
import kotlin.random.Random

class BaiAdBapingView @JvmOverloads constructor(
  context: Context,
  attributeSet: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

  private val random = Random(System.currentTimeMillis())

  /**
   * Yields a count from 10000 to 59999 followed by a fixed suffix. For example, nextInt(5)=2 and
   * nextInt(10000)=345 give 30345.
   */
  private fun getRandomPeopleString() =
    "${(random.nextInt(5) + 1) * 10000 + random.nextInt(10000)}人浏览"

  init {
    // The inflated children attach directly to this view, so the lookups below search this view
    // itself.
    LayoutInflater.from(context).inflate(2131427380, this)
    // Fail on the first required view the layout lacks
    val missingId = when {
      ViewBindings.findChildViewById<View>(this, 2131230811) == null -> 2131230811
      ViewBindings.findChildViewById<View>(this, 2131230812) == null -> 2131230812
      ViewBindings.findChildViewById<View>(this, 2131230813) == null -> 2131230813
      ViewBindings.findChildViewById<View>(this, 2131230814) == null -> 2131230814
      ViewBindings.findChildViewById<View>(this, 2131230815) == null -> 2131230815
      ViewBindings.findChildViewById<View>(this, 2131230816) == null -> 2131230816
      else -> null
    }
    if (missingId != null) {
      throw NullPointerException("Missing required view with ID: " + resources.getResourceName(missingId))
    }
  }
}
