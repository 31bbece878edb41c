/*
 * Shows a self-served ad on an exit-style view. Construction inflates a layout into this view and
 * binds it. bind fills the title, description, a random people count and an action label from an
 * AdvertiseSelf, then sets an ActionClickListener on the whole view.
 */
package com.galvovik.weather.advertise.provider.self.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ad.AdListener
import app.binding2.WeatherHeaderBinding
import com.galvovik.weather.advertise.config.objects.AdvertiseSelf
import kotlin.random.Random
import app.reflect.AppHelpers
import advertise.callback.ActionClickListener

class SelfAdExitView @JvmOverloads constructor(
  context: Context,
  attributeSet: AttributeSet? = null,
  defStyle: Int = 0,
) : ConstraintLayout(context, attributeSet, defStyle) {

  private val binding: WeatherHeaderBinding
  private val random = Random(System.currentTimeMillis())

  private fun getRandomPeopleString() =
    "${(random.nextInt(5) + 1) * 10000 + random.nextInt(10000)}人浏览"

  fun bind(self: AdvertiseSelf?, listener: AdListener?) {
    if (self == null) {
      return
    }
    // Unlike the card view, an empty URL leaves the image view untouched instead of setting the
    // fixed drawable.
    if (!self.imageUrl.isNullOrEmpty()) {
      AppHelpers.loadImage(binding.advertiseSelfExitImageView, self.imageUrl, 2131492871, 2131492871)
    }
    (binding.valueText as TextView).text = self.title
    binding.titleText.text =
      if (self.desc.isNullOrBlank().not()) {
        self.desc
      } else {
        "智能优选"
      }
    (binding.timeText as TextView).text = getRandomPeopleString()
    // isDownload chooses between two fixed action labels.
    if (self.isDownload) {
      binding.subtitleText.text = "立即下载"
    } else {
      binding.subtitleText.text = "马上查看"
    }
    // The type argument passed here is the literal 1, not the companion's viewType.
    this@SelfAdExitView
      .setOnClickListener(
        ActionClickListener(
          listener,
          self, this@SelfAdExitView,
          1
        )
      )
  }

  companion object {
    const val viewType = 0
  }

  init {
    LayoutInflater.from(context).inflate(2131427387, this)
    binding = WeatherHeaderBinding.bind(this)
  }
}
