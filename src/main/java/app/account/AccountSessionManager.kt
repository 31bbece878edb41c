/*
 * Keeps the current account's profile and token in their stores and tells registered listeners
 * about login, logout and profile changes. onLogin saves both under the profile id and records
 * that id in AppPrefs as the current account. logout reads that id back to remove both entries and
 * then clears it, so it only finds what the latest onLogin recorded. handleAuthError turns a
 * standard-type HTTP 401 into a logout, and for sub-code 10009 also runs
 * ActionHandler.OFFLINE_HANDLER on the main thread one second later.
 */
package app.account

import android.os.Bundle
import app.account3.AccountTokenStore
import app.account4.AccountProfileCache
import app.contract.ActionHandler
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import com.dordenia.common.http.token.objects.AccountToken
import com.dordenia.common.profile.objects.AccountProfile
import io.reactivex.Observable
import app.scheduler.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import prefs.AppPrefs

object AccountSessionManager {

    val instance: AccountSessionManager? = null

    /**
     * Both lists are iterated directly while notifying, so adding or removing a listener from
     * inside a callback throws ConcurrentModificationException.
     */
    val listeners = ArrayList<SessionListener>()
    val profileListeners = ArrayList<ProfileListener>()

    fun handleAuthError(ex: BaseHttpException, type: HttpExceptionType) {
        if (type == HttpExceptionType.EX_STD_HTTP_TYPE && ex.code == 401) {
            logout()
            // logout has already run and notified listeners before this delayed handler is
            // scheduled; the emitted TRUE only serves as the trigger value.
            if (ex.subCode == 10009) {
                Observable.just(java.lang.Boolean.TRUE)
                    .delay(1L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ActionHandler.OFFLINE_HANDLER)
            }

        }
    }

    fun notifyProfileChanged(accountProfile: AccountProfile?) {
        // The cache is written even for a null profile, in which case the key passed is null as
        // well.
        AccountProfileCache.saveProfile(accountProfile?.getId(), accountProfile)
        if (profileListeners.isEmpty()) return
        for (profileListener in profileListeners) {
            profileListener.onProfileChanged(accountProfile)
        }
    }


    fun onLogin(profile: AccountProfile, token: AccountToken, args: Bundle?) {
        AccountProfileCache.saveProfile(profile.getId(), profile)
        AccountTokenStore.save(profile.getId(), token)
        // A null or empty id clears the current-account key instead of storing it, so a later
        // logout reads null and passes null to both removals.
        if (profile.getId().isNullOrEmpty()) {
            AppPrefs.default.prefs.putValue("jb_user_center_current_account_id", null)
        } else {
            AppPrefs.putString("jb_user_center_current_account_id", profile.getId())
        }

        if (listeners.isEmpty()) return
        for (sessionListener in listeners) {
            sessionListener.onLogin(profile, token, args)
        }
    }


    fun logout() {
        // The id comes from the pref written by onLogin; with no login recorded, null is passed to
        // the token and profile removals.
        val iD = AppPrefs.getString("jb_user_center_current_account_id", null)
        AccountTokenStore.remove(iD)
        AccountProfileCache.removeProfile(iD)

        AppPrefs.default.prefs.putValue("jb_user_center_current_account_id", null)

        if (listeners.isEmpty()) return
        for (sessionListener in listeners) {
            sessionListener.onLogout()
        }
    }
}
