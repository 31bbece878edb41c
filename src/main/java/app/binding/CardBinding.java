/*
 * Holds views of a card layout that have already been found, as public final fields, so callers
 * reach them without lookups. getRoot returns the root ConstraintLayout for the ViewBinding
 * interface.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalnevan.jbui.round.JBUIRoundTextView;

public final class CardBinding implements androidx.viewbinding.ViewBinding {

    public final ConstraintLayout root;

    public final JBUIRoundTextView primaryButton;

    public final JBUIRoundTextView secondaryButton;

    public final TextView titleText;

    public final TextView subtitleText;

    public final ImageView iconView;

    public final View divider;

    /**
     * There is no inflate or bind method here, so callers locate the views themselves and pass
     * them in this order. The two JBUIRoundTextView and the two TextView arguments can be swapped
     * without a compile error.
     */
    public CardBinding(
            ConstraintLayout root,
            JBUIRoundTextView primaryButton,
            JBUIRoundTextView secondaryButton,
            TextView titleText,
            TextView subtitleText,
            ImageView iconView,
            View divider) {
        this.root = root;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconView = iconView;
        this.divider = divider;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
