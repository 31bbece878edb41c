package testing

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.utils.CityCache
import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.time.Duration

/** Running the app under Robolectric against the stub server on this machine. */
object AppRun {
    private var server: StubServer? = null

    /** Starts the stub server (once per sandbox) and points the app's server setting at it; call before the app starts. */
    @JvmStatic
    fun startServer(): String {
        val running = server ?: StubServer.start(0).also { server = it }
        return "http://127.0.0.1:${running.port()}/".also { System.setProperty("weather.server", it) }
    }

    /** What the stub server holds for the push registration [regId]. */
    @JvmStatic
    fun pushRegistration(regId: String?): Map<*, *>? {
        val regs = StubServer::class.java.getDeclaredField("pushRegs").apply { isAccessible = true }.get(server)
        return (regs as Map<*, *>)[regId] as Map<*, *>?
    }

    /**
     * Leaves just [cities] saved, as a new process would find them: the sandbox keeps the open database and the
     * app's statics between tests.
     */
    @JvmStatic
    fun saveCities(vararg cities: DBMenuCity) {
        val dao = AppDatabase.instance.getCityDao()
        dao.getAllCities().forEach(dao::deleteCity)
        cities.forEach(dao::insertCity)
        CityCache.reloadCities()
        CityCache.selectedIndex = 0
    }

    /** Runs the main looper for [millis] while the app's background requests answer. */
    @JvmStatic
    fun settle(millis: Long = 3000) {
        repeat((millis / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Runs the main looper until [done] holds (at most [millis]); fails if it never does. */
    @JvmStatic
    fun settleUntil(millis: Long = 60_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done()) {
            check(System.currentTimeMillis() < end) { "still waiting after $millis ms" }
            settle(100)
        }
    }

    /** The texts shown in [view] and below it. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    /** The first view in [view] or below it that [match]es. */
    fun below(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { below(view.getChildAt(it), match) }
        else -> null
    }

    /** The shown view in [view] or below it whose text is [text]. */
    fun find(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
