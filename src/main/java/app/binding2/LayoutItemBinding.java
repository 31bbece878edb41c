/*
 * Wraps one RelativeLayout and a viewType; getLayout and getRoot both return that layout for every
 * viewType, so the stored type changes no result here.
 */
package app.binding2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class LayoutItemBinding implements ViewBinding {
    public final RelativeLayout layout;
    public final int viewType;

    public @NonNull RelativeLayout getLayout() {
        switch (viewType) {
            case 0: {
                return layout;
            }
            default: {
                return layout;
            }
        }
    }

    @Override
    public @NonNull View getRoot() {
        switch (viewType) {
            case 0: {
                return getLayout();
            }
            default: {
                return getLayout();
            }
        }
    }

    /**
     * viewType is stored as given, with no range check.
     */
    public LayoutItemBinding(@NonNull RelativeLayout emptyLayout, int viewType) {
        this.viewType = viewType;
        this.layout = emptyLayout;
    }
}
