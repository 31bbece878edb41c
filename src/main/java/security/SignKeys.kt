package security

/**
 * Signing keys by request host, filled from the application's common params.
 */
object SignKeys {
    @JvmField
    val signKeys: MutableMap<String, String> = HashMap()
}
