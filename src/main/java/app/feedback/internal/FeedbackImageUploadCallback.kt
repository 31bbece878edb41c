/*
 * Records the outcome of one selected image's upload on that image and asks the edit view to
 * redraw its pictures.
 */
package app.feedback.internal

import com.zalnevan.feedback.objects.FeedbackSelectedImage
import com.zalnevan.feedback.objects.FeedbackUploadResult
import com.zalnevan.feedback.widget.FeedbackEditView
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import app.retrofit.HttpObserver

class FeedbackImageUploadCallback(val image: FeedbackSelectedImage, val view: FeedbackEditView) : HttpObserver<FeedbackUploadResult>() {

    override fun onSuccess(result: FeedbackUploadResult) {
        val uploadResult = result
        image.imageUrl = uploadResult.url
        image.status = 2
        view.refreshPictures()
    }

    override fun showError(e: BaseHttpException, errorType: HttpExceptionType) {
        // Both outcomes set status to 2, so a failure differs from a success by its imageUrl being
        // cleared to null.
        image.imageUrl = null
        image.status = 2
        view.refreshPictures()
    }

}
