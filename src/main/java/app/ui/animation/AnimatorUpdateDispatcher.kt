/*
 * Routes a ValueAnimator's frames to one of four custom views, chosen by the kind code given at
 * construction. The target must be the view type its kind expects, or the cast fails on the first
 * frame. Kind 0 is CircleBallAnimView, 1 is NewsFlowToastView, 2 is NewsLoadingView, and any other
 * value is JBUIProgressView. Kinds 0 and above 2 redraw with invalidate, while 1 and 2 change a
 * size and request a new layout.
 */
package app.ui.animation

import android.animation.ValueAnimator
import android.view.View
import com.galvovik.weather.home.news.widget.CircleBallAnimView
import com.galvovik.weather.home.news.widget.NewsFlowToastView
import com.galvovik.weather.home.news.widget.NewsLoadingView
import com.zalnevan.jbui.widget.JBUIProgressView

internal class AnimatorUpdateDispatcher(private val target: View, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when(kind) {
            0 -> {
                val view = target as CircleBallAnimView
                // Uses the fraction rather than the animated value, so the animator's value range
                // does not matter in this branch.
                view.progress = animation!!.animatedFraction
                view.invalidate()
            }

            1 -> {
                val view = target as NewsFlowToastView
                // Frames whose value is not a Float are skipped, which includes animators built
                // with integer values.
                if (animation != null && animation.animatedValue is Float) {
                    val value = animation.animatedValue as Float
                    // Scales the full height, e.g. toastHeight 200 at value 0.25 gives 50.
                    view.fixedWidth = (view.toastHeight * value).toInt()
                    view.requestLayout()
                }
            }

            2 -> {
                val view = target as NewsLoadingView
                if (animation != null && animation.animatedValue is Float) {
                    val value = animation.animatedValue as Float
                    // For example, loadingSize 120 at value 0.5 gives a height of 60.
                    view.fixedHeight = (view.loadingSize * value).toInt()
                    view.requestLayout()
                }
            }

            else -> {
                val view = target as JBUIProgressView
                val value = animation!!.animatedValue
                // Only Int values are applied, so this branch expects an integer animator.
                if (value is Int) {
                    view.progress = value
                    view.invalidate()
                }
            }
        }
    }
}
