/*
 * Mutable holder for a login listener and an extras bundle, both null until set.
 */
package user.login

import android.os.Bundle

class LoginConfig {

    var listener: LoginListener? = null
    var extras: Bundle? = null
}
