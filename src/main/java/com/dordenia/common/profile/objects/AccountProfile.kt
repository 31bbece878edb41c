/*
 * Holds a user's profile as parsed from JSON keys such as id, nickname, phone and avatar. Only id,
 * alias, nickname, phone and avatar have getters, and only nickname, phone and avatar can be
 * changed afterwards through setters. The remaining fields, such as gender, the WeChat values, the
 * fallback values, password_set and login_type, are read only by toString.
 */
package com.dordenia.common.profile.objects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AccountProfile : Serializable {

    @SerializedName("id")
    private var userId: String? = null

    @SerializedName("alias")
    private var userAlias: String? = null

    @SerializedName("fallback_avatar")
    private var userFallbackAvatar: String? = null

    @SerializedName("fallback_nickname")
    private var userFallbackNick: String? = null


    @SerializedName("nickname")
    private var userNick: String? = null

    @SerializedName("phone")
    private var userPhone: String? = null


    @SerializedName("avatar")
    private var userAvatar: String? = null

    /**
     * gender, password_set and wechat_bound arrive as integers and stay 0 when the JSON omits
     * them.
     */
    @SerializedName("gender")
    private var userGender: Int = 0

    @SerializedName("wechat_nickname")
    private var userWeChatNick: String? = null

    @SerializedName("password_set")
    private var passwordSetStatus: Int = 0

    @SerializedName("wechat_bound")
    private var userWeChatBound: Int = 0


    @SerializedName("login_type")
    private var loginType: String? = null

    fun getAlias(): String? {
        return userAlias
    }

    fun getAvatar(): String? {
        return userAvatar
    }

    fun getId(): String? {
        return userId
    }

    fun getNickname(): String? {
        return userNick
    }

    fun getPhone(): String? {
        return userPhone
    }

    /**
     * Null and an empty string both count as no id.
     */
    fun isUserIdValid(): Boolean {
        return !userId.isNullOrEmpty()
    }

    /**
     * These setters overwrite the parsed values in place and accept null.
     */
    fun setAvatar(avatar: String?) {
        userAvatar = avatar;
    }

    fun setNickname(nickName: String?) {
        userNick = nickName;
    }

    fun setPhone(phone: String?) {
        userPhone = phone;
    }


    /**
     * Nothing is appended between the segments, so the whole profile comes out as one line that
     * starts and ends with the user id.
     */
    override fun toString(): String {
        return StringBuffer().apply {
            append("----------${userId}-------------------->")
            append("-- nickName          =${userNick}")
            append("-- alias             =${userAlias}")
            append("-- phone             =${userPhone}")
            append("-- gender            =${userGender}")
            append("-- wechat_bound      =${userWeChatBound}")
            append("-- wechat_nickname   =${userWeChatNick}")
            append("-- avatar            =${userAvatar}")
            append("-- fallback_avatar   =${userFallbackAvatar}")
            append("-- fallback_nickname =${userFallbackNick}")
            append("-- password_set      =${passwordSetStatus}")
            append("-- login_type        =${loginType}")
            append("<---------${userId}---------------------")
        }.toString()
    }

}
