package weather.location

import app.location.LocationResult
import app.location.LocationResultListener
import com.amap.api.location.AMapLocation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AmapLocationMatchTest {

    private fun match(province: String, city: String, district: String): LocationResult {
        val results = ArrayList<LocationResult>()
        val provider = AmapLocationProvider(RuntimeEnvironment.getApplication(), object : LocationResultListener {
            override fun onResult(result: LocationResult) {
                results.add(result)
            }
        }, 0)
        AmapLocationHandler(provider).onLocationChanged(AMapLocation("lbs").apply {
            setProvince(province); setCity(city); setDistrict(district)
        })
        return results.single()
    }

    @Test
    fun aFixMatchesItsCountyRowOrNothing() {
        assertEquals("330106", match("浙江省", "杭州市", "西湖区").city?.cityId)
        val municipality = match("北京市", "北京市", "海淀区").city!!
        assertEquals(listOf("110108", true), listOf(municipality.cityId, municipality.isLocated))
        val missed = match("火星省", "火星市", "火星区")
        assertEquals(listOf(4, null), listOf(missed.errorCode, missed.city))
    }
}
