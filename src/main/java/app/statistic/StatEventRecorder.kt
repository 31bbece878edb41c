/*
 * Records statistic events into a Room database and queues them for upload. recordEvent first
 * throttles type 0 events with a daily counter and last-record time in AppPrefs. It then inserts
 * the event and, once a device id exists, hands it to the single shared uploader and starts its
 * worker. StatisticDatabase creates the database lazily, and both the recorder and the uploader
 * reach the DAO through it.
 */
package app.statistic

import androidx.room.Room
import app.core.DataManager
import date.DateUtils
import com.zalnevan.statistic.data.JBStatisticDatabase
import com.zalnevan.statistic.event.JBStatisticEvent
import prefs.AppPrefs
import migration.StatisticMigration
import stat.device.DeviceIdentity
import stat.device.ReportCallback
import kotlin.math.abs

object StatEventRecorder {

    /**
     * This is the one uploader shared with NetworkReadyListener. That listener locks this instance
     * while filling its queue, the same lock that enqueue holds.
     */
    val uploader = StatEventUploader()

    /**
     * Type 0 events are throttled: at most 50 counted while DateUtils.isSameDay holds for the stored record
     * time, and more than 10000 ms apart. Other types are never throttled.
     */
    fun recordEvent(event: JBStatisticEvent) {
        if (event.type == 0) {
            val prefs = AppPrefs

            // A new day resets the counter and record time and lets the event go on to the gap
            // check. On the same day, a stored count of 50 or more blocks it. Example: a stored
            // count of 49 passes here and, if the gap check passes, is saved as 50, so the next
            // event is blocked.
            val (expired, count) = run {
                val lastTime = prefs.getLong("sp_active_record_time_key", 0L)
                if (!DateUtils.isSameDay(lastTime, System.currentTimeMillis())) {
                    prefs.putInt("sp_active_event_count_key", 0)
                    prefs.putLong("sp_active_record_time_key", System.currentTimeMillis())
                    false to 0
                } else {
                    val count = prefs.getInt("sp_active_event_count_key", 0)
                    (count >= 50) to count
                }
            }

            val shouldRecord = if (expired) {
                false
            } else {
                val currentTime = System.currentTimeMillis()
                val last = DataManager.lastUpdateTime
                // The gap is in milliseconds and is compared with 10000. If the last update was
                // 8000 ms ago, the event is dropped and neither the counter nor the record time
                // changes. abs also lets a last time in the future pass once it is far enough
                // away.
                val differenceInMinutes = abs(currentTime - last)
                val five = 10000
                if (differenceInMinutes > five) {
                    DataManager.lastUpdateTime = currentTime
                    prefs.putInt("sp_active_event_count_key", count + 1)
                    prefs.putLong("sp_active_record_time_key", System.currentTimeMillis())
                    true

                } else {
                    false
                }
            }

            if (!shouldRecord) return
        }

        // Insert failures are swallowed, so the event is still queued. QueuedEvent.upload only
        // sends events it finds in the database, so an event whose insert failed is never sent.
        runCatching {
            StatisticDatabase.statisticDao.insertEvent(event)
        }

        val deviceId = DeviceIdentity.deviceId
        // Without a device id, queuing waits for DeviceIdentity. If it reports not ready, the
        // event stays only in the database until a later refill.
        if (deviceId.isNullOrEmpty()) {
            DeviceIdentity.requestDeviceId(object : ReportCallback {
                override fun onDeviceIdReady(ready: Boolean) {
                    if (ready) {
                        uploader.enqueue(event)
                        uploader.startWorker()
                    }
                }
            })
        } else {
            uploader.enqueue(event)
            uploader.startWorker()
        }
    }

}

// Builds the shared statistic database on first use, guarded by double-checked locking.
internal object StatisticDatabase {
    val statisticDao
        get() = obtainDatabase().statisticDao()

    private fun obtainDatabase(): JBStatisticDatabase {
        JBStatisticDatabase.instance?.let { return it }
        synchronized(JBStatisticDatabase) {
            JBStatisticDatabase.instance?.let { return it }
            val context = DataManager.application.applicationContext
            // Main-thread queries are allowed, so the DAO can be called from any caller's thread.
            // With fallbackToDestructiveMigration, a version change that no migration covers
            // recreates the database, and stored unsent events are lost.
            val builder = Room.databaseBuilder(context, JBStatisticDatabase::class.java, "jb_statistic.db")
            builder.addCallback(JBStatisticDatabase.callback)
            builder.allowMainThreadQueries()
            builder.addMigrations(StatisticMigration)
            builder.fallbackToDestructiveMigration()
            val database = builder.build()
            JBStatisticDatabase.instance = database
            return database
        }
    }
}
