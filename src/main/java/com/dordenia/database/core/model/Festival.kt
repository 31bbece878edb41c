/*
 * Room entity for one festival row, keyed by festivalId with the month and date columns indexed,
 * plus a check of whether the festival applies in a given year.
 */
package com.dordenia.database.core.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.dordenia.database.core.base.DBBaseModel

@Entity(tableName = "festival", primaryKeys = ["festivalId"])
data class Festival(
    @ColumnInfo(name = "festivalId") val festivalId: String,
    @ColumnInfo(name = "month", index = true) val month: Int,
    @ColumnInfo(name = "date", index = true) val date: Int,
    @ColumnInfo(name = "lunar") var lunar: Int,              //是否是农历
    @ColumnInfo(name = "name") val name: String?,
    @ColumnInfo(name = "shortName") val shortName: String?,
    @ColumnInfo(name = "startYear") var startYear: Int,
    @ColumnInfo(name = "endYear") var endYear: Int,
    @ColumnInfo(name = "priority") var priority: Int,
    @ColumnInfo(name = "fromWhere") val fromWhere: String?,
    @ColumnInfo(name = "desc") val desc: String?,
    @ColumnInfo(name = "url") val url: String?,
    @ColumnInfo(name = "type") var type: Int
) : DBBaseModel() {

    /**
     * Zero in startYear or endYear means no bound on that side; for example, startYear 10 with
     * endYear 0 accepts year 10 and later but rejects year 9.
     */
    fun isInRange(year: Int): Boolean {
        return (startYear == 0 || startYear <= year) && (endYear == 0 || endYear >= year)
    }

}
