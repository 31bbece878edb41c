package app.account

import android.os.Bundle
import com.dordenia.common.http.token.objects.AccountToken
import com.dordenia.common.profile.objects.AccountProfile

/**
 * Held in AccountSessionManager.listeners. onLogin runs after profile and token are
 * stored, and onLogout after they are removed.
 */
interface SessionListener {

    fun onLogin(profile: AccountProfile?, token: AccountToken?, bundle: Bundle?)

    fun onSessionExpired()

    fun onLogout()
}
