/*
 * Stops parent views from taking over a touch gesture on the view this listener is attached to.
 * Down (0) and move (2) ask the parent not to intercept, and up (1) and cancel (3) let it
 * intercept again. It always returns false, so the view still handles the event itself.
 */
package app.feedback.internal;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.zalnevan.feedback.widget.FeedbackEditView;

public final class ScrollConflictTouchListener implements View.OnTouchListener {
    /**
     * Holds no state, so one shared instance can serve every view.
     */
    public static final ScrollConflictTouchListener instance = new ScrollConflictTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Integer action;
        ViewParent parent;
        int i2 = FeedbackEditView.DEFAULT_VALUE;
        if (motionEvent == null) {
            action = null;
        } else {
            // getAction includes pointer-index bits, so multi-touch pointer actions match none of
            // the values below and change nothing.
            action = motionEvent.getAction();
        }
        boolean z = false;
        boolean z2 = action != null && action.intValue() == 0;
        if (z2 || (action != null && action.intValue() == 2)) {
            z = true;
        }
        ViewParent viewParent = null;
        if (z) {
            if (view != null) {
                viewParent = view.getParent();
            }
            if (viewParent != null) {
                viewParent.requestDisallowInterceptTouchEvent(true);
            }
        } else if ((action != null && action.intValue() == 3) || (action != null && action.intValue() == 1)) {
            boolean z3 = true;
            if (z3 && view != null && (parent = view.getParent()) != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }
}
