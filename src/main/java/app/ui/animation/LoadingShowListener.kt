/*
 * Makes a NewsLoadingView visible as its show animation starts, so the animation is seen from the
 * first frame; other callbacks keep the base listener's behaviour.
 */
package app.ui.animation

import android.animation.Animator
import android.view.View
import com.galvovik.weather.home.news.widget.NewsLoadingView

internal class LoadingShowListener(private val view: NewsLoadingView) : NewsLoadingView.LoadingAnimatorListener() {

    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
    }
}
