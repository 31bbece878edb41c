/*
 * Keeps a LinearLayout root and one divider view; the FrameLayout constructor argument is accepted
 * but not kept, and getRoot returns the LinearLayout.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class DividerItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final View divider;

    @Override
    public @NonNull View getRoot() {
        return rootLayout;
    }

    public DividerItemBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout left, @NonNull View view) {
        this.rootLayout = rootView;
        this.divider = view;
    }
}
