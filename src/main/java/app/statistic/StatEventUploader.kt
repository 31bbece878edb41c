/*
 * Uploads stored statistic events through one background thread. enqueue and NetworkReadyListener
 * fill a blocking queue, either with a single event or by reloading the last seven days from the
 * database when the queue is empty. startWorker keeps one live UploadWorker, which takes each
 * QueuedEvent and calls upload. upload sends an event only if it is still stored and deletes it
 * after a successful response. The database therefore holds the events still unsent, and the queue
 * is rebuilt from it.
 */
package app.statistic

import android.os.Process
import app.core.DataManager
import app.log.AppLog
import app.network.WeatherWidgetUtils
import date.DateUtils
import com.zalnevan.statistic.event.JBStatisticEvent
import com.dordenia.common.utils.Utils
import stat.api.StatApi.StatApiFactory
import stat.device.DeviceIdentity
import java.util.Calendar
import java.util.concurrent.LinkedBlockingQueue

class StatEventUploader {

    /**
     * Shared with NetworkReadyListener, which puts events into it directly while holding this
     * instance's lock.
     */
    val queue = LinkedBlockingQueue<QueuedEvent>()
    private var worker: UploadWorker? = null

    @Synchronized
    fun enqueue(event: JBStatisticEvent?) {
        // When the queue is empty, the passed event is not added directly. Instead, every stored
        // event from six days before today's start up to tomorrow's start is loaded, which
        // includes this event if its insert succeeded. Example: dayStart gives today 00:00, plus
        // one day gives end, minus seven days gives start.
        if (queue.isEmpty()) {
            val now = Calendar.getInstance()
            val next = DateUtils.dayStart(now.timeInMillis)
            next.add(Calendar.DAY_OF_MONTH, 1)
            val end = next.timeInMillis
            next.add(Calendar.DAY_OF_MONTH, -7)
            val start = next.timeInMillis
            runCatching {
                WeatherWidgetUtils.getStatisticDatabase().queryEvents(start, end)
            }.map { sts ->
                if (!sts.isNullOrEmpty()) {
                    for (s in sts) {
                        queue.put(QueuedEvent(s))
                    }
                }
            }

        } else {
            if (event != null) {
                queue.put(QueuedEvent(event))
            }
        }
    }

    @Synchronized
    fun startWorker() {
        // A worker ends only after taking a type -1 event, so a later call here starts a new one.
        // @Synchronized stops two threads from creating two workers at once.
        if (worker == null || !worker!!.isAlive) {
            worker = UploadWorker(queue)
            worker!!.start()

        }
    }

    class QueuedEvent(val event: JBStatisticEvent) {

        fun upload() {
            // Without a network, the event leaves the queue unsent but stays in the database for a
            // later refill.
            if (!WeatherWidgetUtils.isNetworkAvailable(DataManager.application.applicationContext)) return

            // Only events with a non-empty id that are still stored are sent, so a duplicate queue
            // entry for an event already sent and deleted is skipped. A failed lookup counts as
            // absent.
            runCatching {
                val id = event._id
                !id.isNullOrEmpty() && StatisticDatabase.statisticDao.findEvent(id) != null
            }.getOrDefault(false).takeIf {
                it
            }?.let {
                val result = run result@ {
                    // An event without a name gives false and stays stored.
                    event.name?.let {
                        // event_time is sent in whole seconds; for example, 12345 ms becomes 12.
                        val timeSec = event.time / 1000
                        val api = StatApiFactory.getService()
                        val params = event.params
                        val ctx = DataManager.application.applicationContext
                        val paramMap = HashMap<String, String>().apply {
                            put("imei", Utils.getImei(ctx) ?: "")
                            put("oaid", DeviceIdentity.oaid ?: "")
                            put("cid", Utils.getAid(ctx) ?: "")
                            put("device_id", DeviceIdentity.deviceId ?: "")
                            put("event", it)
                            put("event_time", timeSec.toString())
                            if (!params.isNullOrEmpty()) {
                                put("params", params)
                            }
                        }
                        val call = api.reportEvent(paramMap)
                        // execute blocks the worker thread. A thrown network error escapes upload
                        // to the worker's catch, and the event stays stored.
                        val res = call.execute()
                        // Counts as sent only when the call succeeded with a body.
                        val ok = res.isSuccessful && res.body() != null
                        AppLog.errorTag(
                            "JBStatHttpManager",
                            "reportStatEvent complete: result=${res.isSuccessful} ${event.name}"
                        )
                        ok
                    } ?: false
                }
                // A delete failure is swallowed, so that event may be sent again after a later
                // refill.
                if (result) {
                    event?.let {
                        runCatching { StatisticDatabase.statisticDao.deleteEvent(it) }
                    }
                }
            }
        }
    }

    private class UploadWorker(private val queue: LinkedBlockingQueue<QueuedEvent>) : Thread() {

        override fun run() {
            // Lowers this thread's priority so that uploading does not compete with foreground
            // work.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
            while (true) {
                try {
                    val q = queue.take()
                    // A type -1 event ends the thread; it is never uploaded.
                    if (q.event.type == -1) {
                        return
                    }
                    q.upload()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }
}
