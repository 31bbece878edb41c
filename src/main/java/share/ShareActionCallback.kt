package share

/** Result of saving the share image: the saved path (null or empty on failure), or a denied permission. */
interface ShareActionCallback {
    fun showResult(pathValue: String?)

    fun showDenied()
}
