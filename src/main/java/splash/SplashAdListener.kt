/*
 * When the first splash chain ends, starts the second placement, and reports onFinish only if that
 * one does not start.
 */
package splash

// From class: splash.SplashAdListener
class SplashAdListener(private val owner: SplashAdController) : AdChainNode.Callback {
    override fun onComplete() {
        if (!owner.showSecondSplash()) {
            val callback = owner.callback
            if (callback != null) {
                callback.onFinish()
            }
        }
    }
}
