package weather.background

import android.view.animation.Animation
import com.galvovik.weather.module.synopticbg.SynopticBackground
import com.galvovik.weather.module.synopticbg.dynamic.DynamicBackground
import app.reflect.n_2

internal class DynamicBackgroundAnimListener(private val background: DynamicBackground) : SynopticBackground.EmptyAnimationListener() {
    /**
     * The lottie view is optional. n_2.Z0 runs for the background either way.
     */
    override fun onAnimationEnd(animation: Animation) {
        if (background.lottieView != null) {
            background.lottieView!!.cancelAnimation()
        }
        n_2.Z0(background)
    }
}
