package stat.device

interface ReportCallback {
    fun onDeviceIdReady(deviceIdReady: Boolean)
}
