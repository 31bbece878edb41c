/*
 * When a NewsLoadingView's hide animation ends, hides it with GONE and clears its loading flag, so
 * both change only after the animation has fully run.
 */
package app.ui.animation

import android.animation.Animator
import android.view.View
import com.galvovik.weather.home.news.widget.NewsLoadingView

internal class LoadingHideListener(private val view: NewsLoadingView) : NewsLoadingView.LoadingAnimatorListener() {

    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
        view.loading = false
    }
}
