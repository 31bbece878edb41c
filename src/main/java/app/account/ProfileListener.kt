/*
 * Profile callbacks; in AccountSessionManager, notifyProfileChanged calls only onProfileChanged.
 */
package app.account

import com.dordenia.common.profile.objects.AccountProfile

interface ProfileListener {

    fun onProfileChanged(profile: AccountProfile?)

    fun onProfileSaved(profile: AccountProfile?)
}
