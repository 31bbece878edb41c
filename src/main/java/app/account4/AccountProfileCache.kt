/*
 * Caches account profiles per user id in a process-wide map that is backed by DataManager's
 * persistent cache, and both stores use the same prefixed key. A read fills the map from
 * DataManager when the map has no entry. A save writes to both stores, and removal drops the map
 * entry and writes null to DataManager. Every method turns away a null or empty id.
 */
package app.account4

import app.core.DataManager
import com.dordenia.common.profile.objects.AccountProfile

object AccountProfileCache {

    private val profiles = HashMap<String, AccountProfile>()

    fun getProfile(userId: String?): AccountProfile? {
        if (userId == null || userId.isEmpty()) {
            return null
        }

        val key = buildKey(userId)
        var profile = profiles[key]
        if (null == profile) {
            profile = DataManager.getCache(key) as AccountProfile?
            if (null != profile) {
                synchronized(this) {
                    profiles[key] = profile
                }
            }
        }

        return profile
    }

    fun saveProfile(userId: String?, profile: AccountProfile?): Boolean {
        if (userId == null || userId.isEmpty()) {
            return false
        }

        // A profile that fails isUserIdValid reaches neither store, and the call returns false.
        if (profile == null || !profile.isUserIdValid()) {
            return false
        }

        val key = buildKey(userId)
        synchronized(this) {
            profiles[key] = profile
        }
        DataManager.writeCache(key, profile)

        return true
    }

    fun removeProfile(userId: String?) {
        if (userId == null || userId.isEmpty()) {
            return
        }

        val key = buildKey(userId)
        profiles.remove(key)
        DataManager.writeCache(key, null)
    }

    private fun buildKey(userId: String): String {
        return "common_account_profile_" + userId
    }
}
