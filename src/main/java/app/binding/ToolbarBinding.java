/*
 * Gives typed access to the views of the jbuser_dialog_modify_name layout, whose root is a
 * JBUIRoundConstraintLayout. The inflate overloads build the view tree and hand it to bind. bind
 * finds the six views by id and passes them positionally to the constructor, which keeps four of
 * them as public final fields. getRoot returns the rounded root.
 */
package app.binding;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalnevan.jbui.round.JBUIRoundConstraintLayout;
import com.zalnevan.jbui.round.JBUIRoundFrameLayout;
import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.zalnevan.uc.widget.JBUserClearEditText;

public final class ToolbarBinding implements androidx.viewbinding.ViewBinding {

    public final JBUIRoundConstraintLayout root;

    /**
     * Bound to the view with id jbuser_modify_name_ok.
     */
    public final JBUIRoundTextView okButton;

    /**
     * Bound to the view with id jbuser_modify_name_cancel.
     */
    public final JBUIRoundTextView cancelButton;

    /**
     * Bound to the view with id jbuser_modify_name_input; the view with id
     * jbuser_modify_name_input_container goes to the spareLayout argument.
     */
    public final JBUserClearEditText inputEditText;

    /**
     * Arguments are positional; okButton and cancelButton share a type, so swapping them compiles
     * but swaps the two buttons.
     */
    public ToolbarBinding(
            JBUIRoundConstraintLayout root,
            JBUIRoundTextView okButton,
            JBUIRoundTextView cancelButton,
            JBUIRoundFrameLayout spareLayout,
            JBUserClearEditText inputEditText,
            TextView spareText) {
        this.root = root;
        this.okButton = okButton;
        this.cancelButton = cancelButton;
        this.inputEditText = inputEditText;
    }

    public static ToolbarBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    public static ToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the parent gives only layout params and the returned view is
        // the dialog root; addView attaches it when requested.
        View rootView = inflater.inflate(com.zalnevan.uc.R.layout.jbuser_dialog_modify_name, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    public static ToolbarBinding bind(View rootView) {
        // A missing id gives a null field rather than an exception, because findViewById returns
        // null and casting null succeeds. A root of another type throws ClassCastException.
        return new ToolbarBinding((JBUIRoundConstraintLayout) rootView,
                (JBUIRoundTextView) rootView.findViewById(com.zalnevan.uc.R.id.jbuser_modify_name_ok),
                (JBUIRoundTextView) rootView.findViewById(com.zalnevan.uc.R.id.jbuser_modify_name_cancel),
                (JBUIRoundFrameLayout) rootView.findViewById(com.zalnevan.uc.R.id.jbuser_modify_name_input_container),
                (JBUserClearEditText) rootView.findViewById(com.zalnevan.uc.R.id.jbuser_modify_name_input),
                (TextView) rootView.findViewById(com.zalnevan.uc.R.id.jbuser_modify_name_title));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
