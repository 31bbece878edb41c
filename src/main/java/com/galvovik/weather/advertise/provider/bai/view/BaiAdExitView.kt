/*
 * Builds an ad view that inflates its layout as a separate root and adds that root as its only
 * child. During construction it checks seven required ids beneath that root and throws if any is
 * absent. The random people-count helper works as in the other ad views.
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
import kotlin.random.Random

class BaiAdExitView @JvmOverloads constructor(
  context: Context,
  attributeSet: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

  /**
   * Seeded from the clock, so two views created in the same millisecond produce the same sequence.
   */
  private val random = Random(System.currentTimeMillis())

  private fun getRandomPeopleString() =
    "${(random.nextInt(5) + 1) * 10000 + random.nextInt(10000)}人浏览"

  interface OnExitCloseListener

  fun setOnExitCloseListener(onExitCloseListener: OnExitCloseListener?) {
    // Intentionally ignored
  }

  init {
    // Inflating with attachToRoot false and then calling addView keeps the layout's own root as a
    // distinct child, which the lookups below search under.
    val view = LayoutInflater.from(context).inflate(2131427381, this, false)
    addView(view)
    // Fail on the first required view the layout lacks
    val missingId = when {
      ViewBindings.findChildViewById<View>(view, 2131230817) == null -> 2131230817
      ViewBindings.findChildViewById<View>(view, 2131230818) == null -> 2131230818
      ViewBindings.findChildViewById<View>(view, 2131230819) == null -> 2131230819
      ViewBindings.findChildViewById<View>(view, 2131230820) == null -> 2131230820
      ViewBindings.findChildViewById<View>(view, 2131230821) == null -> 2131230821
      ViewBindings.findChildViewById<View>(view, 2131230822) == null -> 2131230822
      ViewBindings.findChildViewById<View>(view, 2131230998) == null -> 2131230998
      else -> null
    }
    if (missingId != null) {
      // getResourceName turns the first missing id into its readable resource name for the
      // message.
      throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
    // Throws ClassCastException if the layout root is not a ConstraintLayout; the result of the
    // cast is not kept.
    view as ConstraintLayout
  }
}
