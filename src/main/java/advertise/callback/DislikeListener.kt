package advertise.callback

/** Told when the user closes an ad with its dislike button. */
interface DislikeListener {
    fun onDislike()
}
