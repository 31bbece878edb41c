/*
 * Holds update info that Gson reads from JSON; any key missing from the JSON leaves the 0 or null
 * default.
 */
package com.galvovik.weather.module.update

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AppUpdateResponse: Serializable {

    @SerializedName("force_update")
    private val strategy: Int = 0

    @SerializedName("update_flag")
    private val updateFlag: Int = 0

    @SerializedName("open")
    private val enableState: Int = 0

    @SerializedName("version_code")
    val versionCode: String? = null

    @SerializedName("version_name")
    val versionName: String? = null

    @SerializedName("content")
    val updateDesc: String? = null

    @SerializedName("url")
    val fileUrl: String? = null

    @SerializedName("size")
    val fileSize: Int = 0

    @SerializedName("md5")
    val fileMd5: String? = null


    /**
     * Integer codes become flags: open 1 enables the update, force_update 2 forces it, and
     * update_flag 1 sets isUpdateFlag. hasFileUrl is false for a null or empty url.
     */
    val isEnabled: Boolean
        get() = enableState == 1

    val isForceUpdate: Boolean
        get() = strategy == 2

    val isUpdateFlag: Boolean
        get() = updateFlag == 1

    val hasFileUrl: Boolean
        get() = !fileUrl.isNullOrEmpty()

}
