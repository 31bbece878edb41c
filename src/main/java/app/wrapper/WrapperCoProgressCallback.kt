package app.wrapper

import app.permission.PermissionCallback
import io.reactivex.functions.Consumer

/**
 * A failed permission request reports the permissions as denied.
 */
class WrapperCoProgressCallback(
    private val callback: PermissionCallback?,
    private val permissions: Array<String>,
) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        callback?.onDenied(permissions)
    }
}
