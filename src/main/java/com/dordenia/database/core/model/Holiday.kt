/*
 * Room entity for one day in the holiday table; the year, month and date key allows one status per
 * day, and the fromWhere column defaults to unknown when an insert leaves it out.
 */
package com.dordenia.database.core.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.dordenia.database.core.base.DBBaseModel

@Entity(tableName = "holiday", primaryKeys = ["year", "month", "date"])
data class Holiday(
    private val _id: Int,
    @ColumnInfo(name = "year") val year: Int, ///年
    @ColumnInfo(name = "month") val month: Int, ///月
    @ColumnInfo(name = "date") val date: Int, ///日
    @ColumnInfo(name = "status") val status: Int,   ///状态
    @ColumnInfo(name = "fromWhere", defaultValue = "unknown") var fromWhere: String?         ///来源标识
) : DBBaseModel()
