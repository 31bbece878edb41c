package listener

/**
 * What a dialog hosting an ad view learns of its ad.
 */
interface AdvertiseListener {
    fun onShow()
    fun onError()
    fun onClose()
    fun onClick()
    fun onRelease()
}
