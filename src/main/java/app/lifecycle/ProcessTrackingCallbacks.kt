/*
 * Turns per-activity callbacks into process-level events by counting started and resumed
 * activities in the shared tracker. ON_START is sent when the started count goes from 0 to 1 while
 * start dispatch is pending. ON_STOP is sent when that count returns to 0 while resume dispatch is
 * still pending. When the resumed count reaches 0, the delayed stop task is scheduled 700 ms
 * later, and a resume inside that window cancels it.
 */
package app.lifecycle

import android.app.Activity
import com.galvovik.weather.module.app.ProcessLifecycleEvent

class ProcessTrackingCallbacks(
    val tracker: ProcessLifecycleTracker
) : ActivityCallbacksAdapter() {

    override fun onActivityPaused(activity: Activity) {
        tracker.resumedCount--
        if (tracker.resumedCount == 0) {
            tracker.pendingPauseActivity = activity
            tracker.handler?.postDelayed(tracker.delayedStopTask, 700)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        tracker.resumedCount++
        if (tracker.resumedCount == 1) {
            if (tracker.resumeDispatchPending) {
                tracker.dispatch(ProcessLifecycleEvent.ON_RESUME, activity)
                tracker.resumeDispatchPending = false
            } else {
                // Example: switching from A to B pauses A (count 0, task posted), then resumes B
                // (count 1), so the task is removed and no event fires.
                tracker.handler?.removeCallbacks(tracker.delayedStopTask)
                tracker.pendingPauseActivity = null
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        tracker.startedCount++
        if (tracker.startedCount == 1 && tracker.startDispatchPending) {
            tracker.dispatch(ProcessLifecycleEvent.ON_START, activity)
            tracker.startDispatchPending = false
        }
    }

    override fun onActivityStopped(activity: Activity) {
        tracker.startedCount--
        if (tracker.startedCount == 0 && tracker.resumeDispatchPending) {
            tracker.dispatch(ProcessLifecycleEvent.ON_STOP, activity)
            tracker.startDispatchPending = true
        }
    }
}
