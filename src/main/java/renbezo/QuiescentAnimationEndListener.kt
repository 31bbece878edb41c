/*
 * Removes the given quiescent background from its parent view once the animation it listens to
 * ends.
 */
package renbezo

import android.view.animation.Animation
import com.galvovik.weather.module.synopticbg.SynopticBackground
import com.galvovik.weather.module.synopticbg.quiescent.QuiescentBackground
import app.reflect.AppHelpers

class QuiescentAnimationEndListener(val background: QuiescentBackground) :
    SynopticBackground.EmptyAnimationListener() {

    override fun onAnimationEnd(animation: Animation) {
        AppHelpers.removeFromParent(background)
    }
}
