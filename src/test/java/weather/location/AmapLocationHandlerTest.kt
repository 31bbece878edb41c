package weather.location

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import app.utils.CityCache
import com.dordenia.database.core.model.DBMenuCity
import com.galvovik.weather.R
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
    fun forgetCities() {
        AppDatabase.instance.getCityDao().let { dao -> dao.getAllCities().forEach(dao::deleteCity) }
        CityCache.reloadCities()
        CityCache.selectedIndex = 0
    }

    @Test
    fun aFixInTheDrawerBecomesTheLocatedCity() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val dao = AppDatabase.instance.getCityDao()
        dao.getAllCities().forEach(dao::deleteCity)
        dao.insertCity(DBMenuCity("110100", "北京", "北京", "北京", "北京", "116.40", "39.90", attention = true))
        CityCache.reloadCities()
        CityCache.selectedIndex = 0 // as in a new process; the sandbox keeps app statics between tests
        val activity = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        settle()
        activity.findViewById<View>(R.id.menu_button)!!.performClick()
        settle(500)
        // The drawer slides on as frames are drawn; Robolectric draws none by itself.
        activity.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        settle()
        val menu = activity.menuFragment!!.requireView()
        generateSequence(find(menu, "点击定位当前城市")) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        settle()
        assertEquals("330106", dao.getLocationCity()?.cityId)
        assertTrue(texts(menu).toString(), texts(menu).contains("西湖"))
    }
}
