package weather.location

import android.Manifest
import android.view.View
import com.dordenia.database.core.model.DBMenuCity
import com.galvovik.weather.home.module.menu.MenuFragmentTest
import com.dordenia.database.core.room.AppDatabase
import com.galvovik.weather.home.HomePageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppRun
import testing.AppRun.find
import testing.AppRun.settle
import testing.AppRun.texts

@RunWith(RobolectricTestRunner::class)
class AmapLocationHandlerTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.startServer()
            System.setProperty("weather.location", "120.13,30.26,浙江省,杭州市,西湖区")
        }

        @AfterClass
        @JvmStatic
        fun clearFix() {
            System.clearProperty("weather.location")
        }
    }

    /** Leaves no saved city behind: the sandbox keeps the open database between tests. */
    @After
    fun forgetCities() = AppRun.saveCities()

    @Test
    fun aFixInTheDrawerBecomesTheLocatedCity() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val dao = AppDatabase.instance.getCityDao()
        AppRun.saveCities(DBMenuCity("110100", "北京", "北京", "北京", "北京", "116.40", "39.90", attention = true))
        val activity = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        settle()
        val menu = MenuFragmentTest.openMenu(activity)
        generateSequence(find(menu, "点击定位当前城市")) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        settle()
        assertEquals("330106", dao.getLocationCity()?.cityId)
        assertTrue(texts(menu).toString(), texts(menu).contains("西湖"))
    }
}
