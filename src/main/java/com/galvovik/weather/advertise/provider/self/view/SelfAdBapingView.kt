/*
 * Shows a self-served ad card. Construction inflates a layout into this view and binds it. bind
 * then fills the card from an AdvertiseSelf and makes the whole view clickable through an
 * ActionClickListener. Each bind call replaces the texts, image and click listener set by the
 * previous one.
 */
package com.galvovik.weather.advertise.provider.self.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ad.AdListener
import app.binding2.CardItemBinding
import com.galvovik.weather.advertise.config.objects.AdvertiseSelf
import kotlin.random.Random
import app.reflect.AppHelpers
import advertise.callback.ActionClickListener

class SelfAdBapingView @JvmOverloads constructor(
  context: Context,
  attributeSet: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

  companion object {
    const val viewType = 0
  }

  private val binding: CardItemBinding
  private val random = Random(System.currentTimeMillis())

  private fun getRandomPeopleString() =
    "${(random.nextInt(5) + 1) * 10000 + random.nextInt(10000)}人浏览"

  /**
   * A null ad returns early, leaving whatever the previous bind displayed, and its click listener,
   * in place.
   */
  fun bind(self: AdvertiseSelf?, listener: AdListener?) {
    if (self == null) {
      return
    }
    // A null or empty URL shows the fixed drawable directly, while a whitespace-only URL still
    // goes to loadImage.
    if (self.imageUrl.isNullOrEmpty()) {
      binding.advertiseSelfBapingImageView.setImageResource(2131492871)
    } else {
      AppHelpers.loadImage(binding.advertiseSelfBapingImageView, self.imageUrl, 2131492871, 2131492871)
    }
    binding.unitText.text = self.title
    // Null, empty or whitespace-only descriptions fall back to the fixed default text.
    binding.titleText.text = if (self.desc.isNullOrBlank().not()) {
      self.desc
    } else {
      "智能优选"
    }
    binding.valueText.text = getRandomPeopleString()
    if (self.isDownload) {
      binding.subtitleText.text = "立即下载"
    } else {
      binding.subtitleText.text = "马上查看"
    }
    this@SelfAdBapingView
      .setOnClickListener(
        ActionClickListener(
          listener,
          self, this@SelfAdBapingView,
          viewType
        )
      )
  }

  init {
    LayoutInflater.from(context).inflate(2131427385, this)
    // Must come after inflate, because binding looks up the child views that inflate just added.
    binding = CardItemBinding.bind(this)
  }
}
