package kotlinx.coroutines.channels

/** Whether the HeyTap OpenID SDK was initialised. */
object f_2 {
    @JvmField
    var a = false
}
