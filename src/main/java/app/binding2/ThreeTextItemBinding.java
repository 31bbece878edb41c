/*
 * Wraps a RelativeLayout row with an icon and two texts, plus a viewType that is stored but leads
 * getLayout and getRoot to the same layout for every value.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class ThreeTextItemBinding implements ViewBinding {
    public final ImageView iconImage;
    public final RelativeLayout layout;
    public final TextView text1;
    public final TextView text2;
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
     * Fields are filled in parameter order with no checks, so null views are kept as given and
     * viewType may be any int.
     */
    public ThreeTextItemBinding(@NonNull RelativeLayout layout, @NonNull ImageView iconImage, @NonNull TextView text1, @NonNull TextView text2, int viewType) {
        this.viewType = viewType;
        this.layout = layout;
        this.iconImage = iconImage;
        this.text1 = text1;
        this.text2 = text2;
    }
}
