/*
 * Single-method callback that passes on a process lifecycle event and the activity involved.
 */
package app.lifecycle

import android.app.Activity
import com.galvovik.weather.module.app.ProcessLifecycleEvent

interface LifecycleListener {
    fun onLifecycleEvent(event: ProcessLifecycleEvent, activity: Activity?)
}
