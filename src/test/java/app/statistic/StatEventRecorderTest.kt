package app.statistic

import android.app.Activity
import app.core.DataManager
import app.network.WeatherWidgetUtils
import com.galvovik.weather.entry.SplashActivity
import com.zalnevan.statistic.event.JBStatisticEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import prefs.AppPrefs
import stat.device.DeviceIdentity
import testing.AppRun
import testing.AppRun.settle
import java.util.concurrent.atomic.AtomicInteger
import app.reflect.AppHelpers

@RunWith(RobolectricTestRunner::class)
class StatEventRecorderTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.startServer()
        }
    }

    private fun serverState(name: String): Map<*, *> {
        val server = AppRun::class.java.getDeclaredField("server").apply { isAccessible = true }.get(AppRun)
        return server.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(server) as Map<*, *>
    }

    private fun activationsSent() = (serverState("events")["active"] as AtomicInteger?)?.get() ?: 0

    private fun stored() = WeatherWidgetUtils.getStatisticDatabase().queryEvents(0, Long.MAX_VALUE)

    @Before
    fun agreedAndLongAfterTheLastActivation() {
        AppPrefs.putBoolean("protocol_for_user_1.0", true)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        settle()
        DataManager.lastUpdateTime = 0
        AppHelpers.lastLogCheckTime = 0
        AppHelpers.logUploading = false
    }

    @Test
    fun aStartRecordsAnActivationThatIsUploadedAndDeleted() {
        val before = activationsSent()
        Robolectric.buildActivity(Activity::class.java).setup()
        settle()
        assertEquals(before + 1, activationsSent())
        assertTrue(stored().isEmpty())
        assertTrue(serverState("devices").containsValue(DeviceIdentity.deviceId))
    }

    @Test
    fun activationsAreTenSecondsApartAndFiftyADayAtMost() {
        val before = activationsSent()
        StatEventRecorder.recordEvent(JBStatisticEvent("a1", JBStatisticEvent.EVENT_TYPE_ACTIVE, System.currentTimeMillis(), "active"))
        StatEventRecorder.recordEvent(JBStatisticEvent("a2", JBStatisticEvent.EVENT_TYPE_ACTIVE, System.currentTimeMillis(), "active"))
        settle()
        assertEquals(before + 1, activationsSent())

        DataManager.lastUpdateTime = 0
        AppPrefs.putInt("sp_active_event_count_key", 50)
        StatEventRecorder.recordEvent(JBStatisticEvent("a3", JBStatisticEvent.EVENT_TYPE_ACTIVE, System.currentTimeMillis(), "active"))
        settle()
        assertEquals(before + 1, activationsSent())
    }

    @Test
    fun logsAreUploadedWhenTheServerAsks() {
        AppPrefs.putString("jb_user_center_current_account_id", "log-user")
        Robolectric.buildActivity(Activity::class.java).setup()
        settle()
        val check = serverState("logChecks").entries.single { (it.key as String).startsWith("log-user|") }
        assertTrue(check.value.toString().startsWith("done:"))
    }
}
