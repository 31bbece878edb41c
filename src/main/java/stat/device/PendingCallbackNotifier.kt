/*
 * Answers each queued device-id callback with the same result in queue order, clearing the upload
 * flag before and the queue after.
 */
package stat.device

class PendingCallbackNotifier : ReportCallback {
    override fun onDeviceIdReady(deviceIdReady: Boolean) {
        DeviceIdentity.uploadStarted = false

        for (cb in DeviceIdentity.pendingCallbacks) {
            cb.onDeviceIdReady(deviceIdReady)
        }

        DeviceIdentity.pendingCallbacks.clear()
    }
}
