/*
 * Makes the quiescent background's image view visible when its animation starts, and does nothing
 * if that view is null.
 */
package renbezo

import android.view.View
import android.view.animation.Animation
import com.galvovik.weather.module.synopticbg.SynopticBackground
import com.galvovik.weather.module.synopticbg.quiescent.QuiescentBackground

class QuiescentAnimationStartListener(val background: QuiescentBackground) :
    SynopticBackground.EmptyAnimationListener() {

    override fun onAnimationStart(animation: Animation) {
        background.imageView?.visibility = View.VISIBLE
    }
}
