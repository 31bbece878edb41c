/*
 * Holds the counts and flags that ProcessTrackingCallbacks changes as activities start, resume,
 * pause and stop, and forwards the resulting process events to one listener under a lock.
 */
package app.lifecycle

import android.app.Activity
import android.os.Handler
import app.contract.ActionRunnable
import com.galvovik.weather.module.app.ProcessLifecycleEvent

class ProcessLifecycleTracker(
    val listener: LifecycleListener?
) {
    var resumedCount = 0
    var startedCount = 0

    var handler: Handler? = null
    var pendingPauseActivity: Activity? = null

    /**
     * Both flags start true so that the first resume and the first start get reported.
     */
    var resumeDispatchPending = true
    var startDispatchPending = true

    /**
     * Posted 700 ms after the resumed count reaches 0 and removed again if an activity resumes
     * first.
     */
    val delayedStopTask: Runnable = ActionRunnable(this, 22)

    @Synchronized
    fun dispatch(event: ProcessLifecycleEvent, activity: Activity?) {
        if (listener != null) {
            listener.onLifecycleEvent(event, activity)
        }
    }
}
