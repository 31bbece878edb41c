/*
 * Fans each process lifecycle event out to every registered LifecycleListener. On first access the
 * object builds a ProcessLifecycleTracker that reports back to it. It also gives the tracker a
 * main-looper handler, registers activity callbacks that drive the tracker's counts, and adds an
 * observer to ProcessLifecycleOwner.
 */
package app.lifecycle

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import app.core.DataManager
import com.galvovik.weather.module.app.ProcessLifecycleEvent
import com.galvovik.weather.module.app.ProcessLifecycleObserver2

object ProcessLifecycleDispatcher : LifecycleListener {

    val listeners = ArrayList<LifecycleListener>()

    @SuppressLint("StaticFieldLeak")
    val activityTracker = ProcessLifecycleTracker(this)

    val observer = ProcessLifecycleObserver2()

    /** Registered on first use (HomePageActivity adds its listener in onCreate). */
    init {
        // The handler has to be set before activity callbacks arrive, because pause handling posts
        // the delayed stop task through it and silently skips the post while it is null.
        activityTracker.handler = Handler(Looper.getMainLooper())
        DataManager.application.registerActivityLifecycleCallbacks(ProcessTrackingCallbacks(activityTracker))
        ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
    }

    override fun onLifecycleEvent(event: ProcessLifecycleEvent, activity: Activity?) {
        for (listener in listeners) {
            listener.onLifecycleEvent(event, activity)
        }
    }
}
