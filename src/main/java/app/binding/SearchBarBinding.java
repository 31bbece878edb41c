package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.round.JBUIRoundTextView;
import com.zalnevan.uc.widget.JBUserClearEditText;

/**
 * View binding for a search bar layout. Only the views used later are kept as fields, and b()
 * exposes the root LinearLayout.
 */
public final class SearchBarBinding implements x0.a_2 {

    public final LinearLayout root;

    public final JBUserClearEditText clearEditText;

    public final AppCompatEditText editText;

    public final ConstraintLayout container;

    public final JBUIAlphaImageView imageView;

    public final JBUIRoundTextView roundTextView;

    public final TextView titleText;

    /**
     * Arguments must arrive in this fixed order. Two parameters share the TextView type, so
     * swapping them would still compile.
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

    /**
     * Returns the root LinearLayout that all the other views sit under.
     */
    @Override
    public View b() {
        return root;
    }
}
