/*
 * Handles a click on the feedback edit view using the action code given at construction. Code 0
 * asks the view's select-picture action to detach, and every other code passes the clicked view to
 * the edit view's commit handler.
 */
package app.feedback.internal;

import android.view.View;

import app.spacing.ScrollListener;

import kotlin.jvm.internal.Intrinsics;

import com.zalnevan.feedback.widget.FeedbackEditView;

public final class FeedbackEditClickListener implements View.OnClickListener {
    public FeedbackEditClickListener(FeedbackEditView view, int i2) {
        this.action = i2;
        this.editView = view;
    }


    public final int action;

    public final FeedbackEditView editView;

    @Override
    public final void onClick(View header) {
        switch (action) {
            default: {
                editView.onCommitClick(header);
                break;
            }
            case 0: {
                FeedbackEditView this$0;
                int i = FeedbackEditView.DEFAULT_VALUE;
                this$0 = (FeedbackEditView) editView;
                // Throws with the captured-variable name if the edit view is null, before the
                // select-picture action is read. A null action is skipped.
                Intrinsics.checkNotNull(this$0, "this$0");
                ScrollListener scrollListener = this$0.getSelectPictureAction();
                if (scrollListener != null) {
                    scrollListener.onDetach();
                }
            }
        }
    }

}
