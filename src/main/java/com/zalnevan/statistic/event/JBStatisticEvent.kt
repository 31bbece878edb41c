/*
 * Defines a serializable statistics event record, along with its integer type codes and the table
 * and column names used to store it; JBStatisticInit records its resume events with the active
 * type, 0.
 */
package com.zalnevan.statistic.event

import java.io.Serializable

data class JBStatisticEvent(
    val _id: String,
    var type:Int = 0,
    var time: Long = 0,
    var name:String? = null,
    var params:String? = null,
) : Serializable {


    companion object {
        // 事件类型
        const val EVENT_TYPE_SHUTDOWN =  -1    // 关机事件
        const val EVENT_TYPE_ACTIVE   =  0     // 激活事件
        const val EVENT_TYPE_NORMAL   =  1     // 普通事件
        const val EVENT_TYPE_RETENTION =  2     // 留存事件


        // 数据库字段
        const val TABLE_NAME = "events"
        /**
         * Each column name matches the constructor property of the same name.
         */
        const val COLUMN_NAME_ID = "_id"
        const val COLUMN_NAME_TYPE = "type"
        const val COLUMN_NAME_TIME = "time"
        const val COLUMN_NAME_NAME = "name"
        const val COLUMN_NAME_PARAMS = "params"
    }
}
