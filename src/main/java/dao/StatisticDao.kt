package dao

import com.zalnevan.statistic.event.JBStatisticEvent

interface StatisticDao {
    fun queryEvents(start: Long, end: Long): List<JBStatisticEvent>

    fun insertEvent(event: JBStatisticEvent)

    fun findEvent(id: String): JBStatisticEvent?

    fun deleteEvent(event: JBStatisticEvent)

    fun deleteBefore(time: Long)
}
