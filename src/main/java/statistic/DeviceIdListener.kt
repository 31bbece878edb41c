package statistic

import app.statistic.StatEventRecorder
import stat.device.ReportCallback

/** Once the device id is registered, the stored statistic events are sent. */
class DeviceIdListener : ReportCallback {
    override fun onDeviceIdReady(deviceIdReady: Boolean) {
        if (deviceIdReady) {
            StatEventRecorder.uploader.enqueue(null)
            StatEventRecorder.uploader.startWorker()
        }
    }
}
