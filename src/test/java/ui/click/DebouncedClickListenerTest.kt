package ui.click

import android.app.Application
import android.view.View
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DebouncedClickListenerTest {

    @Test
    fun secondClickWithinTheIntervalIsDropped() {
        var clicks = 0
        val view = View(RuntimeEnvironment.getApplication())
        view.setOnClickListener(object : DebouncedClickListener(60_000) {
            override fun onDebouncedClick(v: View?) {
                clicks++
            }
        })
        view.performClick()
        view.performClick()
        assertEquals(1, clicks)
    }
}
