package start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer
import java.time.Duration

/**
 * The app's start: `mvn test -Dtest=AppStart` runs the stub server on this machine and the app
 * from its launcher under Robolectric, and prints each screen it reaches. The texts given in the
 * system property `start.clicks` (comma-separated) are clicked, in order, where they show.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    companion object {
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer.start(0)
            System.setProperty("weather.server", "http://127.0.0.1:${server.port()}/")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()

        /** Runs the main looper and lets the app's background requests answer. */
        fun settle(millis: Long = 3000) {
            repeat((millis / 100).toInt()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            }
        }

        fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
            else -> emptyList()
        }

        fun find(view: View, text: String): View? = when {
            !view.isShown -> null
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
            else -> null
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
                val target = clicks.firstOrNull()?.let { find(root, it) }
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
