/*
 * Sets up a card with two image buttons that open video screens using data read from
 * mViewCardControl at the moment of the tap. Each click is debounced, shows a toast when no
 * network is available, and returns silently when the needed data is missing. The local-video
 * button stops any voice broadcast and starts WeatherVideoActivity with the clip URL. The
 * satellite button gathers the non-empty frame URLs and starts VideoCloudActivity with them.
 */
package com.galvovik.weather.home.module.main.card.impl

import com.amap.api.mapcore.util.ToastUtils
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import app.voice.VoiceBroadcastPlayer

import app.network.WeatherWidgetUtils

import com.galvovik.weather.R
import com.galvovik.weather.home.module.main.card.BasicViewCard
import com.selbera.video.VideoCloudActivity
import com.selbera.video.WeatherVideoActivity
import com.dordenia.common.utils.Utils

import ui.click.DebouncedClickListener

class VideoInfoViewCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    BasicViewCard(context, attrs, defStyle) {
    init {
        val rootView = LayoutInflater.from(getContext()).inflate(R.layout.wan_weather_video_info_view, this, false)
        addView(rootView)
        // Throws at construction with the resource name if the layout lacks either image view.
        val satelliteVideo = rootView.findViewById<ImageView>(R.id.satellite_video)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.satellite_video)
            )
        val localVideo = rootView.findViewById<ImageView>(R.id.local_video)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.local_video)
            )

        localVideo.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                val context: Context? = getContext()
                if (!WeatherWidgetUtils.isNetworkAvailable(context)) {
                    ToastUtils.show("请连接网络")
                } else {
                    // When the weather data carries no video info, the tap does nothing and no
                    // toast is shown.
                    val videoInfo = mViewCardControl?.weatherData?.extra?.videoInfo ?: return
                    // 播放视频前停止正在播放的语音
                    if (VoiceBroadcastPlayer.isPlaying()) {
                        try {
                            VoiceBroadcastPlayer.player.stop()
                        } catch (ignore: Throwable) {
                        }
                    }
                    val videoUrl = videoInfo.srcUrl
                    if (context != null) {
                        val intent = Intent(context, WeatherVideoActivity::class.java)
                        // The URL extra is added only when the URL is non-empty, so the activity
                        // may be started without it.
                        if (!videoUrl.isNullOrEmpty()) {
                            intent.putExtra("video_url", videoUrl)
                        }
                        Utils.startActivity(context, intent)
                    }
                }
            }
        })

        satelliteVideo.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                val context: Context? = getContext()
                if (!WeatherWidgetUtils.isNetworkAvailable(context)) {
                    ToastUtils.show("请连接网络")
                } else {
                    val satelliteInfo = mViewCardControl?.weatherData?.extra?.satelliteInfo ?: return
                    val images = ArrayList<String>()
                    // Skips null and empty URLs; if none remain, the activity starts without the
                    // frame_images extra.
                    for (item in satelliteInfo) {
                        if (item.url != null && item.url!!.isNotEmpty()) {
                            images.add(item.url!!)
                        }
                    }
                    if (context != null) {
                        val intent = Intent(context, VideoCloudActivity::class.java)
                        if (images.isNotEmpty()) {
                            intent.putStringArrayListExtra("frame_images", images)
                        }
                        Utils.startActivity(context, intent)
                    }
                }
            }
        })
    }

    override fun getViewCardType(): Int {
        return 7
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
