/*
 * Holds one menu city row with its location, flags and sort order. The nullable attention,
 * reminder and isLocate flags are read through helpers that treat null the same as false.
 */
package com.dordenia.database.core.model

import com.dordenia.database.core.base.DBBaseModel

////////////////////////////////////////////////////////////////////////////////
/// 菜单城市表
data class DBMenuCity(
    val cityId: String, // 菜单城市id
    val cityName: String?, // 菜单城市名称
    val shortName: String?, // 菜单城市短名称
    val leader: String?, // 上级
    val province: String?, // 直辖市，省份
    val lon: String?, // 城市经度
    val lat: String?, // 城市纬度
    var attention: Boolean? = false, // 是否关注菜单城市
    var reminder: Boolean? = false, // 是否启用了提醒
    val cityType: Int = 0, // 城市类型
    var isLocate: Boolean? = false, //是否为定位城市
    var roadInfo: String? = null,
    var sort: Int = 0 // 排序
) : DBBaseModel() {

    /**
     * This returns true only when isLocate is exactly true; null and false both give false.
     */
    fun isLocated(): Boolean  {
        return true == isLocate
    }

    val isLocated: Boolean
        @JvmName("isLocatedValue") get() = isLocated()

    /**
     * Like isLocated, this treats a null reminder as disabled.
     */
    fun isReminderEnabled(): Boolean {
        return true == reminder
    }
}
