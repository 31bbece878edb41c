package com.selbera.video

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galvovik.weather.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppRun
import testing.AppRun.settle
import testing.AppRun.settleUntil

@RunWith(RobolectricTestRunner::class)
class VideoCloudActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.startServer()
        }
    }

    /** Leaves no saved city behind: the sandbox keeps the open database between tests. */
    @After
    fun forgetCities() = AppRun.saveCities()

    @Test
    fun theCardsCloudFramesPlayPauseAndStepOneFrame() {
        val (home, page) = WeatherVideoActivityTest.homeAtTheVideoCard()
        (page.recyclerView as RecyclerView).findViewById<View>(R.id.satellite_video)!!.performClick()
        val activity = Robolectric.buildActivity(VideoCloudActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val player = activity.playerController!!
        val frames = page.weatherData!!.extra!!.satelliteInfo!!.size
        settleUntil { player.frameBitmaps.size == frames && player.isPlaying }
        assertEquals(frames, player.seekBar!!.max)
        settleUntil { player.seekBar!!.progress >= 1 }

        player.playLayout!!.performClick()
        settleUntil { player.frameView!!.playThread?.isAlive != true }
        settle(200)
        val paused = player.seekBar!!.progress
        assertFalse(player.isPlaying)
        Thread.sleep(1000)
        settle(200)
        assertEquals(paused, player.seekBar!!.progress)

        player.nextFrameButton!!.performClick()
        settle(200)
        assertEquals(paused + 1, player.seekBar!!.progress)

        activity.findViewById<View>(R.id.cloud_video_back_button)!!.performClick()
        assertTrue(activity.isFinishing)
    }
}
