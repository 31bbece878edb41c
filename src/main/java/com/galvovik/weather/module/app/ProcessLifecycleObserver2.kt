/*
 * Logs each lifecycle event of whatever owner it is added to, writing one debug line per event
 * under a shared tag. It keeps no state and changes nothing else.
 */
package com.galvovik.weather.module.app

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.log.AppLog

/**
 * Process Lifecycle Observer
 *
 */
class ProcessLifecycleObserver2 : LifecycleObserver {
    /**
     * Tag for all six log calls; its text differs from the class name, so logs must be searched by
     * this value.
     */
    @JvmField
    val tag = "ProcessLifecycleObserver"

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        AppLog.debugTag(tag, "Lifecycle.Event.ON_CREATE")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        AppLog.debugTag(tag, "Lifecycle.Event.ON_START")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        AppLog.debugTag(tag, "Lifecycle.Event.ON_RESUME")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        AppLog.debugTag(tag, "Lifecycle.Event.ON_PAUSE")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        AppLog.debugTag(tag, "Lifecycle.Event.ON_STOP")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        AppLog.debugTag(tag, "Lifecycle.Event.ON_DESTROY")
    }
}
