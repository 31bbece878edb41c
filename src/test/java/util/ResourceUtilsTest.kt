package util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourceUtilsTest {

    @Test
    fun aqiLevelTextAndColourChangeJustAboveEachBound() {
        val values = listOf(0, 50, 51, 100, 101, 150, 151, 200, 201, 300, 301, 500)
        val levels = listOf(0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5)
        val names = listOf("优", "良", "轻度", "中度", "重度", "严重")
        assertEquals(levels, values.map { ResourceUtils.getAqiLevel(it) })
        assertEquals(levels.map { names[it] }, values.map { ResourceUtils.getAqiText(it, true) })
        assertEquals(levels.map { if (it < 2) names[it] else names[it] + "污染" }, values.map { ResourceUtils.getAqiText(it, false) })
        val colours = values.map { ResourceUtils.getAqiColor(it) }
        assertEquals(levels.map { colours[levels.indexOf(it)] }, colours)
        assertEquals(6, colours.distinct().size)
    }
}
