/*
 * Holds a LinearLayout root with two text views; getRoot returns the root.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class TwoTextBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView firstText;

    @Override
    public @NonNull View getRoot() {
        return rootLayout;
    }

    /**
     * The left argument becomes firstText and view becomes secondText, so callers must pass them
     * in that order.
     */
    public TwoTextBinding(@NonNull LinearLayout rootView, @NonNull TextView left, @NonNull TextView view) {
        this.rootLayout = rootView;
        this.firstText = left;
        this.secondText = view;
    }
}
