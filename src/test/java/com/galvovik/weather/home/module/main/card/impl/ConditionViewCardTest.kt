package com.galvovik.weather.home.module.main.card.impl

import android.view.View
import android.view.ViewGroup
import app.config.SwitchConfigLoader
import app.utils.CityCache
import app.voice.VoiceBroadcastPlayer
import com.dordenia.database.core.model.DBMenuCity
import com.dordenia.database.core.room.AppDatabase
import com.galvovik.weather.home.HomePageActivity
import com.galvovik.weather.module.voice.resource.VoiceResourcePaths
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import prefs.AppPrefs
import testing.AppRun
import testing.AppRun.settle
import java.io.File
import java.net.ServerSocket
import testing.AppRun.settleUntil

@RunWith(RobolectricTestRunner::class)
class ConditionViewCardTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.startServer()
        }

        fun <T : View> findView(view: View, type: Class<T>): T? = when {
            type.isInstance(view) -> type.cast(view)
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findView(view.getChildAt(it), type) }
            else -> null
        }
    }

    /** Every sound the media player is handed, in order; each plays 1 s. */
    private val played = ArrayList<DataSource>()

    @Before
    fun homeWithSwitches() {
        ShadowMediaPlayer.setMediaInfoProvider { played += it; ShadowMediaPlayer.MediaInfo(1000, 0) }
        val dao = AppDatabase.instance.getCityDao()
        dao.insertCity(DBMenuCity("330100", "杭州", "杭州", "杭州", "浙江", "120.15", "30.27", attention = true))
        CityCache.reloadCities()
        AppPrefs.putBoolean("protocol_for_user_1.0", true)
        SwitchConfigLoader().loadConfig()
        settleUntil { AppPrefs.getString("sp_voice_resource_download_url_key", null) != null }
    }

    /** Leaves no saved city behind: the sandbox keeps the open database between tests. */
    @After
    fun forgetCities() = AppRun.saveCities()

    private fun voiceButton(): View {
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        settle()
        val card = findView(home.window.decorView, ConditionViewCard::class.java)!!
        settleUntil { card.mViewCardControl?.weatherData != null }
        return card.binding.voiceButton
    }

    @Test
    fun firstTapDownloadsUnpacksAndPlaysSecondStopsThirdPlaysAgain() {
        val button = voiceButton()
        button.performClick()
        settleUntil { VoiceBroadcastPlayer.isPlaying() }
        assertTrue(VoiceResourcePaths.isChuanlianVoiceReady())
        Thread.sleep(600) // the button drops a tap within 600 ms (wall clock) of the last
        button.performClick()
        assertFalse(VoiceBroadcastPlayer.isPlaying())

        // The pack is unpacked: a later tap plays without a download, even with the server gone.
        AppPrefs.putString("sp_voice_resource_download_url_key", deadUrl())
        Thread.sleep(600)
        played.clear()
        button.performClick()
        assertTrue(VoiceBroadcastPlayer.isPlaying())
        val clips = VoiceBroadcastPlayer.player.voiceList!!
        assertEquals(File(VoiceResourcePaths.getVoiceResourceDirectory(), "chuanlian_1.mp3").path, clips.first())
        // The background track first, then the clips one after another; after the last both stop.
        settleUntil { !VoiceBroadcastPlayer.isPlaying() }
        assertEquals(clips.map { DataSource.toDataSource(it) }, played.drop(1))
    }

    @Test
    fun downloadFailsWhenTheServerIsDown() {
        AppPrefs.putString("sp_voice_resource_download_url_key", deadUrl())
        voiceButton().performClick()
        settleUntil { ShadowToast.getTextOfLatestToast() == "语音文件下载失败，请稍后再试" }
        assertFalse(VoiceResourcePaths.isChuanlianVoiceReady())
        assertFalse(VoiceResourcePaths.downloading)
    }

    private fun deadUrl() = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/files/weather_voice.zip"
}
