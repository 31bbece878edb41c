/*
 * Adds an Authorization header from a stored account token to Retrofit calls whose method carries
 * AccountIdKey. The account id is read from a form field or query parameter named by that
 * annotation and then looked up in AccountTokenStore. A valid access token is attached at once. If
 * only the refresh token is still valid, the token is refreshed under a shared lock, saved and
 * attached. In every other case the request proceeds without the account id query parameter and
 * without a token header.
 */
package app.account3

import app.accountid.AccountIdKey
import app.core.DataManager
import app.log.AppLog
import app.retrofit.ServiceFactory
import com.dordenia.common.http.token.objects.AccountToken
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation

class AccountTokenInterceptor : Interceptor {

    companion object {
        /**
         * Held in the companion, so every interceptor instance shares it and only one refresh runs
         * at a time across threads.
         */
        private val lock = Any()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Retrofit sets the Invocation tag on its calls; requests without it, or whose method
        // lacks the annotation, pass through unchanged.
        val tag = request.tag(Invocation::class.java)

        // 注解处理
        val accountIdKey: AccountIdKey = tag?.method()?.getAnnotation(AccountIdKey::class.java)
            ?: return chain.proceed(request)
        val accountKey = accountIdKey.accountIdKey

        // accountId 获取
        var reqAccountId: String? = null
        var body = request.body
        // Only form-encoded bodies are searched, and the first field whose name matches wins even
        // if its value is empty.
        if (body is FormBody) {
            for (i in 0 until body.size) {
                if (body.name(i) == accountKey) {
                    reqAccountId = body.value(i)
                    break
                }
            }
        }
        if (reqAccountId == null) {
            // The query is searched only when the form gave no id; an empty first value such as
            // "?uid=" leaves the id null.
            for (queryKey in request.url.queryParameterNames) {
                if (queryKey.isNullOrEmpty() || queryKey != accountKey) {
                    continue
                }
                val queryValues = request.url.queryParameterValues(queryKey)
                if (queryValues.isNotEmpty() && !queryValues.get(0).isNullOrEmpty()) {
                    reqAccountId = queryValues.get(0)
                    break
                }
            }
        }

        var accountToken = AccountTokenStore.get(reqAccountId)
        if (DataManager.isDebug) {
            AppLog.debugTag(
                "AccountTokenInterceptor",
                "accountId=" + reqAccountId + ", accountToken=" + accountToken + ", req url=" + request.url
            )
        }
        // Without an id the call still goes out, minus the account query parameter and with no
        // header added.
        reqAccountId ?: return chain.proceed(stripAccountId(request, accountKey))

        if (accountToken?.isAccessTokenValid() == true) {
            val tokenRequest = attachToken(request, accountKey, accountToken)
            if (DataManager.isDebug) {
                AppLog.debugTag(
                    "AccountTokenInterceptor",
                    "token is valid, req url=" + tokenRequest.url
                )
            }
            return chain.proceed(tokenRequest)
        }

        // A token whose refresh token has expired can't be renewed, so the call proceeds
        // unauthenticated.
        if (accountToken == null || !accountToken.isRefreshTokenValid()) {
            return chain.proceed(stripAccountId(request, accountKey))
        }

        AppLog.errorTag("AccountTokenInterceptor", "start to sync request token: " + request.url)

        // 这里同步获取到最新的 token 后重新回应 token
        var newAccountToken: AccountToken? = null
        // The store is re-read inside the lock, so a thread that waited while another refreshed
        // finds a valid access token and reuses it without a second network call.
        synchronized(lock) {
            accountToken = AccountTokenStore.get(reqAccountId)
            if (accountToken != null && !accountToken!!.isAccessTokenValid()) {
                if (accountToken!!.isRefreshTokenValid()) {
                    // This blocks on a network call while holding the lock, so other requests
                    // needing a refresh wait here.
                    accountToken = refreshToken(accountToken!!)
                    if (accountToken != null && accountToken!!.isAccessTokenValid()) {
                        // save may still reject the token if its refresh token is invalid, but the
                        // token is used for this request either way.
                        AccountTokenStore.save(reqAccountId, accountToken)
                        newAccountToken = accountToken
                    }
                }
            } else {
                // Reached when the re-read token is null or already valid; null falls through to
                // the unauthenticated path below.
                newAccountToken = accountToken
            }
        }
        if (newAccountToken == null || !newAccountToken!!.isAccessTokenValid()) {
            return chain.proceed(stripAccountId(request, accountKey))
        }
        val tokenRequest = attachToken(request, accountKey, newAccountToken!!)
        if (DataManager.isDebug) {
            AppLog.errorTag(
                "AccountTokenInterceptor",
                "refreshed token is valid, req url=" + tokenRequest.url
            )
        }
        return chain.proceed(tokenRequest)
    }

    /**
     * Drops the account id query parameter and replaces any existing Authorization header, so the
     * URL carries only the token header, not the id.
     */
    fun attachToken(
        request: Request,
        accountKey: String,
        accountToken: AccountToken
    ): Request {
        val newUrl = request.url.newBuilder().removeAllQueryParameters(accountKey).build()
        val newHeaders = request.headers.newBuilder()
            .removeAll("Authorization")
            .add("Authorization", AccountTokenStore.buildAuthorization(accountToken))
            .build()
        return request.newBuilder()
            .url(newUrl)
            .headers(newHeaders)
            .build()
    }

    /**
     * Builds RefreshApi lazily with double-checked locking on the Holder. Sends the current header
     * synchronously, and any exception, null call or empty body yields null.
     */
    fun refreshToken(accountToken: AccountToken): AccountToken? {
        return try {
            val authorization = AccountTokenStore.buildAuthorization(accountToken)
            val api = RefreshApi.Holder.instance ?: synchronized(RefreshApi.Holder) {
                RefreshApi.Holder.instance ?: ServiceFactory.create(RefreshApi::class.java).also {
                    RefreshApi.Holder.instance = it
                }
            }
            api.refreshToken(authorization)?.execute()?.body()
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Same URL rewrite as attachToken, but the headers are copied unchanged, so no Authorization
     * is added.
     */
    private fun stripAccountId(request: Request, accountKey: String): Request {
        val newUrl = request.url.newBuilder().removeAllQueryParameters(accountKey).build()
        val newHeaders = request.headers.newBuilder().build()
        return request.newBuilder()
            .url(newUrl)
            .headers(newHeaders)
            .build()
    }

}
