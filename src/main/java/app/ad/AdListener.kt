/*
 * Callbacks through which an ad reports a click, its closing or a failure.
 */
package app.ad

interface AdListener {
    fun onClick(ad_code: String)
    fun onClose()
    fun onError(ad_code: String, error_code: Int, msg: String?)
}
