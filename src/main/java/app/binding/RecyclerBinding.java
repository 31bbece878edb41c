package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.jbui.alpha.JBUIAlphaImageView;
import com.zalnevan.jbui.round.JBUIRoundTextView;

/**
 * View binding for a layout built around a RecyclerView, plus a header container.
 */
public final class RecyclerBinding implements x0.a_2 {

    public final LinearLayout root;

    public final JBUIRoundTextView roundText;

    public final RecyclerView recyclerView;

    public final ConstraintLayout container;

    public final JBUIAlphaImageView imageView;

    /**
     * Argument order matters, because the trailing TextView parameters share a type.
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
     * Returns the root LinearLayout, not the RecyclerView.
     */
    @Override
    public View b() {
        return root;
    }
}
