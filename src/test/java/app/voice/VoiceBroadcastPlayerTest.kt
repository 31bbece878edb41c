package app.voice

import android.media.AudioManager
import com.galvovik.weather.module.voice.resource.VoiceResourcePaths
import com.galvovik.weather.module.weather.objects.weather.WeatherObject
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VoiceBroadcastPlayerTest {

    private fun day(offset: Int, condition: String, high: String, low: String) =
        """{"time":${System.currentTimeMillis() / 1000 + offset * 86400},"condition_id_day":"$condition","temp_day":"$high","temp_night":"$low"}"""

    private fun clipsFor(vararg days: String): List<String> {
        val weather = Gson().fromJson("""{"daily":[${days.joinToString(",")}]}""", WeatherObject::class.java)
        VoiceBroadcastPlayer.playVoiceBroadcast("330100", weather)
        VoiceBroadcastPlayer.player.stop()
        return VoiceBroadcastPlayer.player.voiceList!!.map { File(it).name }
    }

    @Test
    fun todayThenTomorrowEachAfterItsLinkAndADayWithoutClipsLeftOut() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val pack = VoiceResourcePaths.getVoiceResourceDirectory()!!.apply { mkdirs() }
        for (clip in listOf("chuanlian_1", "chuanlian_2", "tianqi_1", "lingshang_25", "lingxia_3", "tianqi_7", "lingshang_0"))
            File(pack, "$clip.mp3").writeBytes(ByteArray(1))

        assertEquals(listOf("chuanlian_1.mp3", "tianqi_1.mp3", "lingshang_25.mp3", "lingxia_3.mp3",
            "chuanlian_2.mp3", "tianqi_7.mp3", "lingshang_0.mp3", "lingshang_0.mp3"),
            clipsFor(day(0, "1", "25", "-3"), day(1, "7", "0", "0")))
        assertEquals(listOf("chuanlian_1.mp3", "tianqi_1.mp3", "lingshang_25.mp3", "lingxia_3.mp3"),
            clipsFor(day(0, "1", "25", "-3"), day(1, "19", "33", "-12")))
        // The stopped broadcast gives back the audio focus it took.
        val audio = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AudioManager::class.java))
        assertNotNull(audio.lastAudioFocusRequest.listener)
        assertSame(audio.lastAudioFocusRequest.listener, audio.lastAbandonedAudioFocusListener)
    }
}
