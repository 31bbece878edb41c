package com.galvovik.weather.module.citys.bean

import com.dordenia.database.core.model.DBChinaCity

import java.io.Serializable

/**
 * 国内城市及其颜色信息
 */
class ChinaColorCity : Serializable {

    /**
     * 数据库查询的数据
     */
    var dbChinaCity: DBChinaCity? = null

    /**
     * 颜色信息
     */
    var colorMsg: String? = null

}
