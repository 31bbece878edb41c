package app.statistic

import app.statistic.StatEventRecorder.uploader
import app.statistic.StatEventUploader.QueuedEvent
import date.DateUtils
import stat.device.ReportCallback
import java.util.Calendar

/**
 * When ready, refills an empty upload queue with stored events, then starts the worker. end is one
 * day after DateUtils.dayStart(now), and start is seven days before end.
 */
internal class NetworkReadyListener : ReportCallback {
    override fun onDeviceIdReady(ready: Boolean) {
        if (ready) {
            // Locks the uploader, which enqueue also locks, so a refill cannot overlap with
            // enqueue.
            synchronized(uploader) {
                if (uploader.queue.isEmpty()) {
                    val now = Calendar.getInstance()
                    val next = DateUtils.dayStart(now.timeInMillis)
                    next.add(Calendar.DAY_OF_MONTH, 1)
                    val end = next.timeInMillis
                    next.add(Calendar.DAY_OF_MONTH, -7)
                    val start = next.timeInMillis
                    runCatching {
                                StatisticDatabase.statisticDao.queryEvents(start, end)
                    }.map {sts ->
                        if (!sts.isNullOrEmpty()) {
                            for (s in sts) {
                                uploader.queue.put(QueuedEvent(s))
                            }
                        }
                    }
                }
            }
            uploader.startWorker()
        }
    }
}
