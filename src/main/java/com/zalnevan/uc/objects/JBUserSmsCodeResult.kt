package com.zalnevan.uc.objects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class JBUserSmsCodeResult : Serializable {

    @SerializedName("sms_code_id")
    var smsCodeId: String? = null

    @SerializedName("expires_in")
    var expiresIn: Long = 0
}
