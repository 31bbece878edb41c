package background

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieListener

/** Puts a loaded composition into the view; a null composition (failed or no URL) takes the fallback. */
class LottieLoader(
    private val callback: BackgroundLoadCallback,
    private val lottieView: LottieAnimationView?
) : LottieListener<LottieComposition?> {

    override fun onResult(result: LottieComposition?) = load(result)

    fun load(composition: LottieComposition?) {
        val view = lottieView
        if (composition == null || view == null) {
            callback.onLoadFailed()
            return
        }
        view.setComposition(composition)
        callback.onLottieLoaded()
        callback.onImageLoaded()
    }
}
