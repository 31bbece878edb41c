/*
 * Caches an AccountToken per account id in an in-memory map in front of DataManager's persistent
 * cache, both under the same key. get checks memory first, then disk, and copies a disk hit into
 * memory. save writes to both layers and remove clears both. Null or empty ids are ignored
 * throughout.
 */
package app.account3

import app.core.DataManager
import com.dordenia.common.http.token.objects.AccountToken
import java.util.HashMap

object AccountTokenStore {

    private val tokenCache = HashMap<String, AccountToken>()

    /**
     * For example, "42" becomes "common_access_token_42".
     */
    fun cacheKey(accountId: String): String {
        return "common_access_token_${accountId}"
    }

    fun remove(accountId: String?) {
        if (accountId.isNullOrEmpty()) {
            return
        }
        val cacheKey = cacheKey(accountId)
        tokenCache.remove(cacheKey)
        // Writing null is how the persisted entry is cleared.
        DataManager.writeCache(cacheKey, null)
    }

    fun get(accountId: String?): AccountToken? {
        if (accountId.isNullOrEmpty()) {
            return null
        }
        val cacheKey = cacheKey(accountId)
        val cachedAccountToken = tokenCache[cacheKey]
        if (cachedAccountToken != null) {
            return cachedAccountToken
        }

        val diskAccountToken = DataManager.getCache(cacheKey) as AccountToken?
        if (diskAccountToken != null) {
            synchronized(AccountTokenStore) {
                tokenCache[cacheKey] = diskAccountToken
            }
        }
        return diskAccountToken
    }

    fun save(accountId: String?, accountToken: AccountToken?): Boolean {
        // save never stores a token whose refresh token is invalid; it returns false instead.
        if (accountId.isNullOrEmpty() || accountToken == null || !accountToken.isRefreshTokenValid()) {
            return false
        }
        val cacheKey = cacheKey(accountId)
        synchronized(AccountTokenStore) {
            tokenCache[cacheKey] = accountToken
        }
        // 持久化
        DataManager.writeCache(cacheKey, accountToken)
        return true
    }

    /**
     * With token type null and access token "abc", this gives "Bearer abc".
     */
    fun buildAuthorization(accountToken: AccountToken): String {
        return StringBuilder()
            .append(accountToken.getTokenType() ?: "Bearer")
            .append(" ")
            .append(accountToken.getAccessToken())
            .toString()
    }
}
