package kotlinx.coroutines.channels

/** Whether the HeyTap OpenID SDK was initialised. */
object OpenIdState {
    @JvmField
    var initialized = false
}
