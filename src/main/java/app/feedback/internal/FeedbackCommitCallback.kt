/*
 * Relays the result of a feedback submission to its edit view, clearing the view's submitting flag
 * first on both outcomes.
 */
package app.feedback.internal

import com.zalnevan.feedback.objects.FeedbackCommitResult
import com.zalnevan.feedback.widget.FeedbackEditView
import com.dordenia.common.http.exception.BaseHttpException
import com.dordenia.common.http.exception.HttpExceptionType
import app.retrofit.HttpObserver

class FeedbackCommitCallback(val feedbackView: FeedbackEditView) : HttpObserver<FeedbackCommitResult>() {

    override fun onSuccess(result: FeedbackCommitResult) {
        val feedbackResult = result
        feedbackView.isSubmitting = false
        feedbackView.onCommitResult(feedbackResult)
    }

    override fun showError(e: BaseHttpException, errorType: HttpExceptionType) {
        feedbackView.isSubmitting = false
        // Failure reaches the view as a null result, so onCommitResult has to accept null.
        feedbackView.onCommitResult(null)
    }

}
