/*
 * Feedback form view that binds a text box, a contact row, a submit button and four image slots,
 * and posts the trimmed text with uploaded image URLs through FeedbackApi. selectedImages holds
 * picked images in slot order, and refreshPictures mirrors it onto selectPictureViews index for
 * index, so every change to the list must be followed by refreshPictures. onCommitClick validates
 * the form and sends it, isSubmitting blocks a second send, and onCommitResult clears the form
 * when it is handed a non-null result.
 */
package com.zalnevan.feedback.widget

import com.amap.api.mapcore.util.ToastUtils
import io.reactivex.schedulers.Schedulers
import app.scheduler.AndroidSchedulers
import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import advertise.callback.ViewClickListener
import app.account4.AccountProfileCache
import app.binding.FeedbackEditBinding
import app.binding2.FeedbackImageBinding
import app.contract.DispatchRunnable
import app.feedback.FeedbackConfig
import app.feedback.internal.FeedbackCommitCallback
import app.feedback.internal.FeedbackEditClickListener
import app.feedback.internal.ScrollConflictTouchListener
import app.feedback2.FeedbackApi
import app.log.AppLog
import app.spacing.ScrollListener
import com.zalnevan.feedback.R
import com.zalnevan.feedback.objects.FeedbackCommitResult
import com.zalnevan.feedback.objects.FeedbackSelectedImage
import app.reflect.AppHelpers

class FeedbackEditView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = DEFAULT_VALUE
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned once in init and read-only from outside; the rest of the class dereferences it with
     * !!.
     */
    internal var binding: FeedbackEditBinding? = null
        private set
    /**
     * Character cap enforced both by the input filter on the text box and again in onCommitClick.
     */
    private val maxLength = 500
    internal var isSubmitting: Boolean = false

    /**
     * Root views of the four image slots in display order; index i here pairs with index i in
     * selectedImages.
     */
    private val selectPictureViews: MutableList<View> = ArrayList()
    internal val selectedImages = mutableListOf<FeedbackSelectedImage>()
    /**
     * A val assigned at the end of init, which refreshPictures attaches to whichever slot
     * currently offers adding an image.
     */
    private val addImageClickListener: View.OnClickListener
    var selectPictureAction: ScrollListener? = null

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.feedback_edit_view_layout, this)
        binding = FeedbackEditBinding(
            this,
            findRequiredViewAsType(R.id.feedback_edit_view_commit_view),
            findRequiredViewAsType(R.id.feedback_edit_view_contact_container),
            findRequiredViewAsType(R.id.feedback_edit_view_contact_copy),
            findRequiredViewAsType(R.id.feedback_edit_view_contact_number),
            findRequiredViewAsType(R.id.feedback_edit_view_contact_title),
            findRequiredViewAsType(R.id.feedback_edit_view_edit_text),
            findRequiredViewAsType(R.id.feedback_edit_view_images_container),
            findRequiredViewAsType(R.id.feedback_edit_view_images_title),
            FeedbackImageBinding.bind(findRequiredViewAsType(R.id.feedback_edit_view_picture_1)),
            FeedbackImageBinding.bind(findRequiredViewAsType(R.id.feedback_edit_view_picture_2)),
            FeedbackImageBinding.bind(findRequiredViewAsType(R.id.feedback_edit_view_picture_3)),
            FeedbackImageBinding.bind(findRequiredViewAsType(R.id.feedback_edit_view_picture_4))
        )
        binding!!.editText.setOnTouchListener(ScrollConflictTouchListener.instance)
        binding!!.editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        binding!!.commitView.setOnClickListener(FeedbackEditClickListener(this, 1))

        binding!!.imagesTitle.visibility = VISIBLE
        binding!!.imagesContainer.visibility = VISIBLE
        // The contact row is shown only when FeedbackConfig.userAgent holds text; null or empty
        // hides it.
        val contact: String? =
            FeedbackConfig.userAgent
        if (contact.isNullOrEmpty()) {
            binding!!.contactContainer.visibility = GONE
        } else {
            binding!!.contactContainer.visibility = VISIBLE
            binding!!.contactNumber.text = (contact)
        }

        binding!!.contactCopy.setOnClickListener(ViewClickListener(context, 12))
        selectPictureViews.clear()
        selectPictureViews.add(binding!!.selectPicture1.group as View)
        selectPictureViews.add(binding!!.selectPicture2.group as View)
        selectPictureViews.add(binding!!.selectPicture3.group as View)
        selectPictureViews.add(binding!!.selectPicture4.group as View)
        post(DispatchRunnable(this, 28))
        addImageClickListener = FeedbackEditClickListener(this, 0)
    }

    /**
     * Looks up a child by id and throws NullPointerException naming the resource when the layout
     * lacks it, so a broken layout fails at construction.
     */
    private fun <T : View> findRequiredViewAsType(id: Int): T {
        val view: T? = findViewById<T>(id)
        if (view != null) {
            return view
        }
        val name = resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $name")
    }

    fun onCommitClick(view: View?) {
        // Each check below shows a toast and returns without sending: a send already pending, an
        // image still uploading, text too short, text too long.
        if (isSubmitting) {
            ToastUtils.show("正在提交，请稍候！")
            return
        }
        val hasUnloadImage = selectedImages.any { it.isUploading() }
        if (hasUnloadImage) {
            ToastUtils.show("正在上传图片，请稍候！")
            return
        }
        val content = binding?.editText?.text?.toString()?.trim()
        // Length is measured after trimming, so five spaces followed by "abc" counts as three
        // characters and is rejected.
        if (content.isNullOrEmpty() || content.length < 5) {
            ToastUtils.show("请输入至少5个字的留言！")
            return
        }
        if (content.length > maxLength) {
            ToastUtils.show("请最多输入${maxLength}个字的留言！")
            return
        }
        val imageIds = getUploadImageIds()
        val callback = FeedbackCommitCallback(this)
        // Set before the request is built, so a second tap during the call stops at the first
        // check.
        isSubmitting = true
        // The map carries the text, the comma-joined image URLs, FeedbackConfig values added only
        // when non-null, and the cached profile phone or an empty string. subscribeOn runs the
        // request on the IO scheduler and observeOn delivers it to the callback on the main
        // thread.
        FeedbackApi.Holder.service.createComment(
            mutableMapOf<String, String>().apply {
                put("content", content)
                put("images", imageIds)
                FeedbackConfig.appName?.let { put("location", it) }
                FeedbackConfig.appVersion?.let { put("geo", it) }
                FeedbackConfig.channel?.let { put("reg_id", it) }
                FeedbackConfig.deviceId?.let { put("follow_locations", it) }

                put("phone", AccountProfileCache.getProfile("")?.getPhone() ?: "")
            }).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(callback)
        // Hides the soft keyboard right after the request is dispatched; any failure here is only
        // logged.
        val context = context
        val editText = binding?.editText
        if (context != null && editText != null) {
            try {
                val inputManager =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(editText.windowToken, 0)
            } catch (tr: Throwable) {
                AppLog.d("Utils.runSafety", tr)
            }
        }
    }

    /**
     * A null result counts as failure and leaves the form intact for a retry. Otherwise the images
     * and text are cleared, the slots are redrawn and selectPictureAction is notified.
     */
    fun onCommitResult(result: FeedbackCommitResult?) {
        if (result == null) {
            ToastUtils.show("提交失败，请稍候重试！")
        } else {
            selectedImages.clear()
            refreshPictures()
            binding!!.editText.setText("")
            ToastUtils.show("提交成功")
            selectPictureAction?.onRefresh()
        }
    }

    /**
     * Joins non-empty imageUrl values with commas and skips the rest, so URLs a, null, b give
     * "a,b" and an empty list gives "".
     */
    private fun getUploadImageIds(): String {
        val builder: StringBuilder = StringBuilder()
        for (item in selectedImages) {
            if (!item.imageUrl.isNullOrEmpty()) {
                if (builder.isNotEmpty()) {
                    builder.append(",")
                }
                builder.append(item.imageUrl)
            }
        }
        return builder.toString()
    }

    /**
     * Slot i shows image i, the slot whose index equals the image count becomes the add button,
     * and later slots are invisible. With two images, slots 0 and 1 show pictures, slot 2 adds and
     * slot 3 hides; with four images there is no add slot.
     */
    fun refreshPictures(){
        val imageSize = selectedImages.size
        for(i in 0 until selectPictureViews.size){
            val pictureView = selectPictureViews[i]
            val imageEntity = selectedImages.getOrNull(i)
            val canUploadImageState = imageSize == i
            if(pictureView is ViewGroup){
                val imageView: ImageView = pictureView.findViewById(R.id.feedback_upload_image_image)!!
                val imageClose: View = pictureView.findViewById(R.id.feedback_upload_image_close)!!
                val imageProgress: View = pictureView.findViewById(R.id.feedback_upload_image_progress)!!
                // Listeners are cleared first so that a slot which changed role keeps no stale add
                // or remove handler.
                imageView.setOnClickListener(null)
                imageClose.setOnClickListener(null)
                if(imageEntity == null){
                    if(!canUploadImageState){
                        pictureView.visibility = INVISIBLE
                    }else{
                        pictureView.visibility = VISIBLE
                        imageView.setImageResource(R.mipmap.feedback_default_image)
                        imageClose.visibility = INVISIBLE
                        imageProgress.visibility = INVISIBLE
                        imageView.setOnClickListener(addImageClickListener)
                    }
                }else{
                    pictureView.visibility = VISIBLE
                    // A failed upload hides the progress view and shows the picture if it can
                    // still load, otherwise the error image.
                    if(imageEntity.isUploadFailed()){
                        imageProgress.visibility = INVISIBLE
                        if(imageEntity.isImageLoadable()){
                            // loads the picture, falling back to the error image
                            AppHelpers.loadImage(imageView, imageEntity.getImagePath(), null, R.mipmap.feedback_picture_error)
                        }else{
                            imageView.setImageResource(R.mipmap.feedback_picture_error)
                        }
                    }else{
                        // If the upload has not failed, the picture loads with the error image as
                        // fallback, and the progress view shows only while uploading.
                        AppHelpers.loadImage(imageView, imageEntity.getImagePath(), null, R.mipmap.feedback_picture_error)
                        imageProgress.visibility = if(imageEntity.isUploading()){
                            VISIBLE
                        }else{
                            INVISIBLE
                        }
                    }
                    imageClose.visibility = VISIBLE
                    // The remover captures slot index i, which stays valid until the list changes
                    // and refreshPictures rebinds it.
                    imageClose.setOnClickListener(RemoveImageListener(i))

                }
            }

        }
    }

    /**
     * Removes the image at its bound position and redraws, which shifts later images one slot
     * left; out-of-range positions are ignored.
     */
    inner class RemoveImageListener(private val position: Int): View.OnClickListener{
        override fun onClick(v: View?) {
            if(!(position < 0 || position >= selectedImages.size)){
                selectedImages.removeAt(position)
                refreshPictures()
            }
        }

    }
    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
