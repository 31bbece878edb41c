/*
 * Holds a token response parsed from JSON keys such as access_token and expires_in, and tells
 * whether it is still usable. Lifetimes are seconds counted from effectiveTime, with a ten-second
 * margin, and both checks require a non-empty access token.
 */
package com.dordenia.common.http.token.objects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AccountToken : Serializable {

    @SerializedName("access_token")
    private var accessToken: String? = null

    @SerializedName("expires_in")
    private var expiresIn: Int = 0

    @SerializedName("refresh_expires_in")
    private var refreshExpiresIn: Int = 0

    @SerializedName("token_type")
    private var tokenType: String? = null


    /**
     * Not read from JSON; it is the clock time at construction and anchors both expiry checks.
     */
    private var effectiveTime: Long = System.currentTimeMillis()

    fun getAccessToken(): String? {
        return accessToken
    }

    fun getTokenType(): String? {
        return tokenType
    }

    fun isAccessTokenValid(): Boolean {
        if (accessToken.isNullOrEmpty()) {
            return false
        }
        val curTime = System.currentTimeMillis()
        // With expiresIn 3600 the token counts as valid until effectiveTime plus 3,590,000 ms; an
        // expiresIn of 10 or less makes it invalid almost at once.
        return curTime <= effectiveTime + (expiresIn - 10) * 1000L
    }

    fun isRefreshTokenValid(): Boolean {
        if (accessToken.isNullOrEmpty()) {
            return false
        }
        val curTime = System.currentTimeMillis()
        return curTime <= effectiveTime + (refreshExpiresIn - 10) * 1000L
    }

    override fun toString(): String {
        return StringBuffer().apply {
            append("UserToken:[").append("\n")
            // only the last 20 characters of the token are shown
            val accessToken = accessToken?.let {
                // An empty token prints as null, like a missing one.
                if (it.isEmpty()) {
                    null
                } else if (20 <= it.length) {
                    it.substring(it.length - 20)
                } else {
                    it
                }
            }
            append("     accessToken: $accessToken").append("\n")
            append("       tokenType: $tokenType").append("\n")
            append("       expiresIn: $expiresIn seconds").append("\n")
            append("refreshExpiresIn: $refreshExpiresIn seconds").append("\n")
            append("   effectiveTime: $effectiveTime millis").append("\n")
            append("]")
        }.toString()
    }

}
