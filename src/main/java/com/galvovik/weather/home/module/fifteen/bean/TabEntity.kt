/*
 * Serializable holder for one tab's icon resource id, title and subtitle.
 */
package com.galvovik.weather.home.module.fifteen.bean

import java.io.Serializable

//Tab实体类
class TabEntity : Serializable {
    var iconRes = 0
    var tabTitle: String? = null
    var tabSubTitle: String? = null

    /**
     * The JVM names keep these setters from clashing with the setters the var properties already
     * generate.
     */
    @JvmName("setTabTitleValue") fun setTabTitle(value: String?) { tabTitle = value }
    @JvmName("setTabSubTitleValue") fun setTabSubTitle(value: String?) { tabSubTitle = value }
}
