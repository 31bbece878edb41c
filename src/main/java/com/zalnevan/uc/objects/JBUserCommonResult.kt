/*
 * Gson-mapped result holding a numeric status, which callers read either raw or as a success flag.
 */
package com.zalnevan.uc.objects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class JBUserCommonResult : Serializable {

    @SerializedName("status")
    private var resultStatus: Int = 0

    @SerializedName("wechat_nickname")
    private var wechatNickName: String? = null

    fun getResultStatus(): Int {
        return resultStatus
    }

    fun isSuccess(): Boolean {
        // Only 1 counts as success, so a missing status stays 0 and fails.
        return resultStatus == 1
    }

}
