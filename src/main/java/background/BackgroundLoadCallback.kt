package background

/** Weather background load: the Lottie composition is set, the Lottie image is shown, or the static fallback is used. */
interface BackgroundLoadCallback {
    fun onLottieLoaded()

    fun onImageLoaded()

    fun onLoadFailed()
}
