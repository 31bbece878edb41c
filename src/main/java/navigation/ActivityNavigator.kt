package navigation

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.galvovik.weather.home.HomePageActivity

/**
 * Keeps the stack of live activities (its callbacks are registered by the application) and closes
 * screens by instance or by class.
 */
object ActivityNavigator {

    private val activities = ArrayList<Activity>()

    @JvmField
    val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            activities.add(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            activities.remove(activity)
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    /** The top activity, or null when none is alive. */
    @JvmStatic
    fun currentActivity(): Activity? = activities.lastOrNull()

    @JvmStatic
    fun finishActivity(activity: Activity) {
        activity.finish()
    }

    /** Finishes every live activity of the class. */
    @JvmStatic
    fun finishActivity(clazz: Class<out Activity>) {
        activities.filter { it.javaClass == clazz }.forEach { it.finish() }
    }

    /** Finishes the activities above the topmost one of the class. */
    @JvmStatic
    fun popTo(clazz: Class<out Activity>) {
        val index = activities.indexOfLast { it.javaClass == clazz }
        if (index < 0) return
        activities.subList(index + 1, activities.size).toList().forEach { it.finish() }
    }

    /** Closes the screen of the class and, when no home screen is left under it, opens home. */
    @JvmStatic
    fun backToHome(clazz: Class<out Activity>) {
        val activity = activities.lastOrNull { it.javaClass == clazz }
        if (activity != null && activities.none { it is HomePageActivity }) {
            HomePageActivity.start(activity)
        }
        finishActivity(clazz)
    }

    @JvmStatic
    fun exitApp() {
        activities.toList().forEach { it.finish() }
    }
}
