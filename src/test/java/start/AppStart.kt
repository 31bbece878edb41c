package start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.AppRun
import testing.AppRun.find
import testing.AppRun.settle
import testing.AppRun.texts

/**
 * The app's start: `mvn test -Dtest=AppStart` runs the stub server on this machine and the app
 * from its launcher under Robolectric, and prints each screen it reaches. The texts given in the
 * system property `start.clicks` (comma-separated) are clicked, in order, where they show.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.startServer()
        }
    }

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        val clicks = ArrayDeque(System.getProperty("start.clicks", "").split(',').filter { it.isNotBlank() })
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screens = 0
        while (intent != null && screens++ < 12) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            settle()
            do {
                println("screen: ${type.name} ${texts(activity.window.decorView)}")
                val dialog: Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
                dialog?.let { println("dialog: ${it.javaClass.name} ${texts(it.window!!.decorView)}") }
                val root = dialog?.window?.decorView ?: activity.window.decorView
                var target = clicks.firstOrNull()?.let { find(root, it) }
                while (target != null && !target.hasOnClickListeners() && target.parent is View) target = target.parent as View
                if (target != null) {
                    println("click: ${clicks.removeFirst()}")
                    target.performClick()
                    settle()
                }
            } while (target != null)
            intent = shadowOf(app).nextStartedActivity
        }
    }
}
