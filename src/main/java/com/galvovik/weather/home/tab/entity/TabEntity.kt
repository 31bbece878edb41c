/*
 * Holds one tab's type, display name and the normal and selected icon resources that
 * CommonTabLayout uses; Gson maps the JSON keys type and name.
 */
package com.galvovik.weather.home.tab.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TabEntity : Serializable {
    @SerializedName("type")
    private val tabType: String?

    @SerializedName("name")
    var tabName: String? = null

    private var normalImageUrl: String? = null

    private var selectImageUrl: String? = null

    var normalIcon = 0

    var selectIcon = 0

    constructor(tabType: String?, tabName: String?, normalIcon: Int, selectIcon: Int) {
        this.tabType = tabType
        this.tabName = tabName
        this.normalIcon = normalIcon
        this.selectIcon = selectIcon
    }

    /**
     * Leaves the type null and both icons at 0.
     */
    constructor() {
        tabType = null
    }

    fun getTabType(): String? {
        return tabType
    }
}
