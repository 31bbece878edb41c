/*
 * Holds views of a list item layout as public final fields for the ViewBinding interface, with the
 * root LinearLayout returned by getRoot. Callers find the views themselves and pass them all
 * through the constructor, because there is no inflate or bind helper.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalnevan.jbui.alpha.JBUIAlphaConstraintLayout;
import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.alpha.JBUIAlphaLinearLayout;
import com.zalnevan.jbui.alpha.JBUIAlphaTextView;

public final class ListItemBinding implements androidx.viewbinding.ViewBinding {

    public final LinearLayout root;

    public final JBUIAlphaLinearLayout panel;

    public final ImageView iconImage;

    public final JBUIAlphaTextView actionText;

    public final JBUIAlphaConstraintLayout cardLayout;

    public final ConstraintLayout contentLayout;

    public final JBUIAlphaImageView avatarImage;

    public final ConstraintLayout bottomLayout;

    public final TextView captionText;

    public final JBUIAlphaConstraintLayout footerLayout;

    public final TextView footerText;

    /**
     * Arguments are positional and must come in exactly this order. Several share a declared type:
     * four TextView, two ConstraintLayout and two JBUIAlphaConstraintLayout. A swap between two of
     * them still compiles, but it wires a field to the wrong view.
     */
    public ListItemBinding(
            LinearLayout root,
            JBUIAlphaLinearLayout panel,
            ImageView iconImage,
            TextView actionPlaceholder,
            JBUIAlphaTextView actionText,
            JBUIAlphaConstraintLayout cardLayout,
            ConstraintLayout contentLayout,
            JBUIAlphaImageView avatarImage,
            TextView spareTy,
            ConstraintLayout bottomLayout,
            TextView captionText,
            JBUIAlphaConstraintLayout footerLayout,
            TextView footerText) {
        this.root = root;
        this.panel = panel;
        this.iconImage = iconImage;
        this.actionText = actionText;
        this.cardLayout = cardLayout;
        this.contentLayout = contentLayout;
        this.avatarImage = avatarImage;
        this.bottomLayout = bottomLayout;
        this.captionText = captionText;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
