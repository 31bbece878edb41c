/*
 * Shows a NewsFlowToastView as its show animation starts. When the animation ends, it posts a
 * DispatchRunnable with code 24 to run after the toast's displayDuration.
 */
package app.ui.animation

import android.animation.Animator
import android.view.View
import app.contract.DispatchRunnable
import com.galvovik.weather.home.news.widget.NewsFlowToastView

internal class ToastRestartListener(private val view: NewsFlowToastView) : NewsFlowToastView.EmptyAnimatorListener() {
    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        // postDelayed takes displayDuration in milliseconds and runs the runnable on the view's
        // message queue.
        view.postDelayed(DispatchRunnable(view, 24), view.displayDuration.toLong())
    }
}
