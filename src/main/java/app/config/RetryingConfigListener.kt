/*
 * Retries failed config fetches until the loader's retryCount is used up, then marks the fetch
 * finished and forwards the result to the loader's listener.
 */
package app.config

import app.config.SwitchConfigLoader.ConfigLoadListener

internal class RetryingConfigListener(private val loader: SwitchConfigLoader) : ConfigLoadListener {

    override fun onComplete(success: Boolean) {
        // With retryCount 2, at most three attempts run before false is passed on.
        if (!success && loader.retryCount > 0) {
            loader.retryCount--
            loader.loadConfig()
        }
        else {
            loader.fetchFinished = true
            loader.listener?.onComplete(success)
        }
    }
}
