/*
 * Gives typed access to the views of the jbuser_activity_change_phone layout, whose root is a
 * LinearLayout, as public final fields. The inflate overloads build the view tree and call bind.
 * bind finds each child by id and passes the views positionally to the constructor, which keeps
 * seven of the eight. getRoot returns the root for the ViewBinding interface.
 */
package app.binding;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.zalnevan.uc.widget.JBUserClearEditText;

public final class SearchBarBinding implements androidx.viewbinding.ViewBinding {

    public final LinearLayout root;

    /**
     * Bound to the view with id jbuser_change_phone_edit.
     */
    public final JBUserClearEditText clearEditText;

    /**
     * Bound to the view with id jbuser_change_phone_smscode_edit.
     */
    public final AppCompatEditText editText;

    public final ConstraintLayout container;

    /**
     * Bound to the view with id jbuser_change_phone_title_back.
     */
    public final JBUIAlphaImageView imageView;

    /**
     * Bound to the view with id jbuser_change_phone_confirm.
     */
    public final JBUIRoundTextView roundTextView;

    /**
     * Bound in bind to the view with id jbuser_change_phone_smscode_get, while the view with id
     * jbuser_change_phone_title goes to the spareText argument.
     */
    public final TextView titleText;

    /**
     * Arguments are positional and must match the order in bind. Three are TextView, so swapping
     * two of them compiles silently.
     */
    public SearchBarBinding(
            LinearLayout root,
            JBUserClearEditText clearEditText,
            AppCompatEditText editText,
            ConstraintLayout container,
            JBUIAlphaImageView imageView,
            TextView spareText,
            JBUIRoundTextView roundTextView,
            TextView titleText) {
        this.root = root;
        this.clearEditText = clearEditText;
        this.editText = editText;
        this.container = container;
        this.imageView = imageView;
        this.roundTextView = roundTextView;
        this.titleText = titleText;
    }

    public static SearchBarBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    public static SearchBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is kept false so inflate returns the new root rather than the parent;
        // addView attaches it only when asked.
        View rootView = inflater.inflate(com.zalnevan.uc.R.layout.jbuser_activity_change_phone, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    public static SearchBarBinding bind(View rootView) {
        // A missing id leaves its field null, since findViewById returns null and a null cast
        // passes. A child of another class throws ClassCastException.
        return new SearchBarBinding((LinearLayout) rootView,
                (JBUserClearEditText) rootView.findViewById(com.zalnevan.uc.R.id.jbuser_change_phone_edit),
                (AppCompatEditText) rootView.findViewById(com.zalnevan.uc.R.id.jbuser_change_phone_smscode_edit),
                (ConstraintLayout) rootView.findViewById(com.zalnevan.uc.R.id.jbuser_change_phone_status_view_holder),
                (JBUIAlphaImageView) rootView.findViewById(com.zalnevan.uc.R.id.jbuser_change_phone_title_back),
                (TextView) rootView.findViewById(com.zalnevan.uc.R.id.jbuser_change_phone_title),
                (JBUIRoundTextView) rootView.findViewById(com.zalnevan.uc.R.id.jbuser_change_phone_confirm),
                (TextView) rootView.findViewById(com.zalnevan.uc.R.id.jbuser_change_phone_smscode_get));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
