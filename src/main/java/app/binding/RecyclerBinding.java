/*
 * Gives typed access to the views of the jbuser_activity_revoke layout, whose root is a
 * LinearLayout that holds a RecyclerView among other children. The inflate overloads build the
 * tree and pass it to bind. bind finds each child by id and hands the views positionally to the
 * constructor, where five of the seven become public final fields.
 */
package app.binding;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.round.JBUIRoundTextView;

public final class RecyclerBinding implements androidx.viewbinding.ViewBinding {

    public final LinearLayout root;

    public final JBUIRoundTextView roundText;

    public final RecyclerView recyclerView;

    public final ConstraintLayout container;

    public final JBUIAlphaImageView imageView;

    /**
     * Arguments are positional; the two trailing TextView parameters take the title and
     * description views found in bind.
     */
    public RecyclerBinding(
            LinearLayout root,
            JBUIRoundTextView roundText,
            RecyclerView recyclerView,
            ConstraintLayout container,
            JBUIAlphaImageView imageView,
            TextView spareText,
            TextView spareText2) {
        this.root = root;
        this.roundText = roundText;
        this.recyclerView = recyclerView;
        this.container = container;
        this.imageView = imageView;
    }

    /**
     * Inflates with no parent and no attaching.
     */
    public static RecyclerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the parent only supplies layout params. inflate with true
        // would return the parent, so attaching is done by addView, and the binding wraps the
        // inflated root.
        View rootView = inflater.inflate(com.zalnevan.uc.R.layout.jbuser_activity_revoke, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    public static RecyclerBinding bind(View rootView) {
        // A missing id yields a null field, because findViewById returns null and casting null
        // succeeds. A root that is not a LinearLayout throws ClassCastException.
        return new RecyclerBinding((LinearLayout) rootView,
                (JBUIRoundTextView) rootView.findViewById(com.zalnevan.uc.R.id.jbuser_revoke_next),
                (RecyclerView) rootView.findViewById(com.zalnevan.uc.R.id.jbuser_revoke_reason_list),
                (ConstraintLayout) rootView.findViewById(com.zalnevan.uc.R.id.jbuser_revoke_status_view_holder),
                (JBUIAlphaImageView) rootView.findViewById(com.zalnevan.uc.R.id.jbuser_revoke_title_back),
                (TextView) rootView.findViewById(com.zalnevan.uc.R.id.jbuser_revoke_title),
                (TextView) rootView.findViewById(com.zalnevan.uc.R.id.jbuser_revoke_desc));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
