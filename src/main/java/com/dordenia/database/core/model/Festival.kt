package com.dordenia.database.core.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.dordenia.database.core.base.DBBaseModel

@Entity(primaryKeys = ["cfid"])
data class Festival(
    @ColumnInfo(name = "cfid") val festivalId: String,
    @ColumnInfo(name = "nMonth", index = true) val month: Int,
    @ColumnInfo(name = "nDay", index = true) val date: Int,
    @ColumnInfo(name = "nLuner") var lunar: Int,              //是否是农历
    @ColumnInfo(name = "name") val name: String?,
    @ColumnInfo(name = "shortName") val shortName: String?,
    @ColumnInfo(name = "nStart") var startYear: Int,
    @ColumnInfo(name = "nEnd") var endYear: Int,
    @ColumnInfo(name = "nPriority") var priority: Int,
    @ColumnInfo(name = "fromWhere") val fromWhere: String?,
    @ColumnInfo(name = "description") val desc: String?,
    @ColumnInfo(name = "cfurl") val url: String?,
    @ColumnInfo(name = "nFestival") var type: Int
) : DBBaseModel() {

    /**
     * Zero in startYear or endYear means that side is unbounded; set bounds are inclusive.
     * Example: startYear 5, endYear 0 matches year 5 and every later year.
     */
    fun isInRange(year: Int): Boolean {
        return (startYear == 0 || startYear <= year) && (endYear == 0 || endYear >= year)
    }

}
