package com.dordenia.database.core.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.dordenia.database.core.base.DBBaseModel

/**
 * Keyed by fortune alone, so a table holds at most one row per jx value, whatever gz is.
 */
@Entity(primaryKeys = ["fortune"])
data class HourYiJi(
    /**
     * 吉凶
     */
    @ColumnInfo(name = "fortune") val jx: Int,
    /**
     * 干支
     */
    @ColumnInfo(name = "ganzhi") val gz: Int,
    /**
     * 宜
     */
    @ColumnInfo(name = "suitable") val yi: String?,
    /**
     * 忌
     */
    @ColumnInfo(name = "avoid") val ji: String?
) : DBBaseModel() {

    val avoidText: String
        get() {
            // Null or empty gives "无"; otherwise dots become spaces, e.g. "a.b" shows as "a b".
            return if (ji.isNullOrEmpty()) "无" else ji.replace(".", " ")
        }

    val suitableText: String
        get() {
            return if (yi.isNullOrEmpty()) "无" else yi.replace(".", " ")
        }

}
