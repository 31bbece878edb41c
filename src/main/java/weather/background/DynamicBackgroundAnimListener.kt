/*
 * Animation listener that overrides only the end callback; the other callbacks keep the behaviour
 * of SynopticBackground.EmptyAnimationListener, and on end the lottie animation is cancelled
 * before the background is removed.
 */
package weather.background

import android.view.animation.Animation
import com.galvovik.weather.module.synopticbg.SynopticBackground
import com.galvovik.weather.module.synopticbg.dynamic.DynamicBackground
import app.reflect.AppHelpers

internal class DynamicBackgroundAnimListener(private val background: DynamicBackground) : SynopticBackground.EmptyAnimationListener() {
    /**
     * The lottie view is optional. AppHelpers.removeFromParent runs for the background either way.
     */
    override fun onAnimationEnd(animation: Animation) {
        if (background.lottieView != null) {
            background.lottieView!!.cancelAnimation()
        }
        AppHelpers.removeFromParent(background)
    }
}
