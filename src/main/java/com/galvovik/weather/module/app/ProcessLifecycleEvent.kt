/*
 * Names six process lifecycle stages, from creation through destruction.
 */
package com.galvovik.weather.module.app

/**
 * Process Lifecycle Event
 *
 */
enum class ProcessLifecycleEvent {
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY
}
