/*
 * Room entity for one row of the hour_suit_avoid table, keyed by the jx and gz pair, with getters
 * that turn its dot-separated text into display text.
 */
package com.dordenia.database.core.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.dordenia.database.core.base.DBBaseModel

@Entity(tableName = "hour_suit_avoid", primaryKeys = ["jx", "gz"])
data class HourYiJi(
    /**
     * 吉凶
     */
    @ColumnInfo(name = "jx") val fortune: Int,
    /**
     * 干支
     */
    @ColumnInfo(name = "gz") val ganZhi: Int,
    /**
     * 宜
     */
    @ColumnInfo(name = "yi") val suitable: String?,
    /**
     * 忌
     */
    @ColumnInfo(name = "ji") val avoid: String?
) : DBBaseModel() {

    val avoidText: String
        get() {
            // Null or empty gives 无; otherwise every dot becomes a space, so "a.b" reads "a b".
            return if (avoid.isNullOrEmpty()) "无" else avoid.replace(".", " ")
        }

    val suitableText: String
        get() {
            return if (suitable.isNullOrEmpty()) "无" else suitable.replace(".", " ")
        }

}
