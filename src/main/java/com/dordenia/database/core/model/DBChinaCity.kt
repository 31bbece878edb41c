package com.dordenia.database.core.model

import com.dordenia.database.core.base.DBBaseModel

////////////////////////////////////////////////////////////////////////////////
/// 省市区信息表
data class DBChinaCity(
    // 唯一标识
    val cityId: String, // 城市编码

    // 地名
    val cityName: String?, // 城市中文名称
    val shortName: String?, // 城市短名称
    val lon: String?, // 城市经度
    val lat: String?, // 城市纬度

    val cityPyq: String?, // 城市拼音
    val cityPyj: String?, // 城市拼音简写
    val province: String?, // 省份中文名称
    val proPyq: String?, // 省份拼音
    val proPyj: String?, // 省份拼音简写
    val leader: String?, // 上级城市中文名称
    val leaPyq: String?, // 上级城市拼音
    val leaPyj: String? // 上级城市拼音简写
) : DBBaseModel()
