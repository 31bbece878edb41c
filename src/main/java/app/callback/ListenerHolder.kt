/*
 * Holds one optional, mutable listener that offers primary and secondary click callbacks.
 */
package app.callback

class ListenerHolder {
    var listener: Listener? = null

    interface Listener {
        fun onPrimaryClick()

        fun onSecondaryClick()
    }
}
