/*
 * Keeps a CircleBallAnimView's animation looping and flips its direction flag on each start and
 * repeat. Cancelling sets running to true, which the end handler reads as the signal not to
 * restart.
 */
package app.ui.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.galvovik.weather.home.news.widget.CircleBallAnimView

internal class CircleBallAnimatorListener(private val view: CircleBallAnimView) : AnimatorListenerAdapter() {

    override fun onAnimationCancel(animation: Animator) {
        view.running = true
    }

    override fun onAnimationEnd(animation: Animator) {
        // Android calls onAnimationEnd after a cancel, so checking running here is what stops the
        // loop.
        if (!view.running) {
            view.animator.start()
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
        view.forward = !view.forward
    }

    override fun onAnimationStart(animation: Animator) {
        view.forward = !view.forward
    }
}
