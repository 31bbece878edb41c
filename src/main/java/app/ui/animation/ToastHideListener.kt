/*
 * When a NewsFlowToastView's hide animation ends, sets it to GONE and resets dismissed to false,
 * after the animation rather than when it starts.
 */
package app.ui.animation

import android.animation.Animator
import android.view.View
import com.galvovik.weather.home.news.widget.NewsFlowToastView

internal class ToastHideListener(private val view: NewsFlowToastView) : NewsFlowToastView.EmptyAnimatorListener() {

    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
        view.dismissed = false
    }
}
