/*
 * Applies each animation frame to one view picked by kind. Kind 0 sets a CalendarMonthView's page
 * height, and kind 1 scales a NewsFlowToastView's width from its minHeight. Any other kind scales
 * a NewsLoadingView's height from loadingSize. Each branch calls requestLayout so the new size
 * takes effect, and the view's class must match kind or the cast throws.
 */
package app.ui

import android.animation.ValueAnimator
import android.view.View
import com.galvovik.weather.common.month.CalendarMonthView
import com.galvovik.weather.home.news.widget.NewsFlowToastView
import com.galvovik.weather.home.news.widget.NewsLoadingView

class WidgetAnimatorListener constructor(view: View, kind: Int) : ValueAnimator.AnimatorUpdateListener {

    private val target = view
    private val kind = kind

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                val view: CalendarMonthView = target as CalendarMonthView
                // Branch 0 expects Int values, such as from ofInt; the other branches expect Float
                // values and skip any other type.
                var realHeight = animation?.animatedValue as Int
                view.pageRealHeight = realHeight
                view.requestLayout()
            }
            1 -> {
                val view: NewsFlowToastView = target as NewsFlowToastView
                if (animation?.animatedValue is Float) {
                    val ratio: Float = animation.animatedValue as Float
                    // Example: a ratio of 0.5 with minHeight 40 gives a width of 20.
                    view.fixedWidth = (view.minHeight * ratio).toInt()
                    view.requestLayout()
                }
            }
            else -> {
                val view: NewsLoadingView = target as NewsLoadingView
                if (animation?.animatedValue is Float) {
                    val result = animation.animatedValue as Float
                    view.fixedHeight = (view.loadingSize * result).toInt()
                    view.requestLayout()
                }
            }
        }
    }
}
