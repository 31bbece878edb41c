/*
 * A guide page showing a title above a series of images, with two buttons that both close it.
 * Callers build its extras with buildArguments, and onExtrasParsed reads them back into title and
 * imageIds. initViews and onPageShown read those fields, so they see null unless onExtrasParsed
 * has run first. onPageShown adds one ImageView per id to imageContainer, in list order.
 */
package com.galvovik.weather.module.widget.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import binding.WidgetImageGuideBinding
import ui.click.DebouncedClickListener
import com.dordenia.common.app.KiiBaseActivity
import app.core.loadImage
import navigation.ActivityNavigator

/**
 * @Description : 图片指导页
 */
class WidgetImageGuideActivity : KiiBaseActivity<WidgetImageGuideBinding>() {
    private var title: String? = null
    /**
     * The ids passed to loadImage, in display order. This is null when the caller gave no list.
     */
    private var imageIds: ArrayList<Int>? = null

    override fun createBinding(inflater: LayoutInflater): WidgetImageGuideBinding {
        return WidgetImageGuideBinding.inflate(inflater)
    }

    override fun onExtrasParsed(extras: Bundle?) {
        this.title = extras?.getString("extra_title")
        this.imageIds = extras?.getIntegerArrayList("extra_image_id")
    }

    override fun initViews() {
        binding.primaryAction.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // Closes the page by class through ActivityNavigator rather than calling finish().
                // The secondary button does the same.
                ActivityNavigator.finishActivity(WidgetImageGuideActivity::class.java)
            }
        })

        // A missing title sets null, which leaves the text view empty.
        binding.titleText.text = this.title
        binding.secondaryAction.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                ActivityNavigator.finishActivity(WidgetImageGuideActivity::class.java)
            }
        })
    }

    /**
     * Each call appends views without clearing the container, so if this runs again the images are
     * added a second time.
     */
    override fun onPageShown() {
        val imgIds = this@WidgetImageGuideActivity.imageIds
        if (imgIds.isNullOrEmpty()) {
            return
        }

        for (id in imgIds) {
            val container = binding.imageContainer
            val ivImage = ImageView(this@WidgetImageGuideActivity)
            // FIT_XY fills the view's bounds, and adjustViewBounds lets those bounds follow the
            // image's aspect ratio.
            ivImage.scaleType = ImageView.ScaleType.FIT_XY
            ivImage.adjustViewBounds = true
            ivImage.loadImage(id)
            container.addView(ivImage)
        }
    }

    companion object {
        /**
         * A null or empty title or list is left out entirely. For example, buildArguments("",
         * arrayListOf()) returns an empty Bundle, so the page shows no title and no images.
         */
        fun buildArguments(title: String?, imgIds: ArrayList<Int>?): Bundle {
            val args = Bundle()
            if (!title.isNullOrEmpty()) {
                args.putString("extra_title", title)
            }

            if (!imgIds.isNullOrEmpty()) {
                args.putIntegerArrayList("extra_image_id", imgIds)
            }
            return args
        }
    }

    override fun getStatusBarTargetView(): View? {
        return binding.widgetImageGuideStatusHolderView
    }
}
