/*
 * Reports a pass or fail outcome with an optional message to one callback.
 */
package app.account

interface AuthResultListener {
    fun onResult(isSuccess: Boolean, message: String?)
}
