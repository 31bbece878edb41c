/*
 * Lets a caller ask whether a download is disposed and cancel it.
 */
package app.retrofit

interface DownloadHandle {
    fun isDisposed(): Boolean
    fun cancel()
}
