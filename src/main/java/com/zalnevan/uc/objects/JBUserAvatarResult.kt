package com.zalnevan.uc.objects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class JBUserAvatarResult : Serializable {

    @SerializedName("avatar")
    var avatar: String? = null
}
