/*
 * Holds a RelativeLayout root with two images and two texts; the two extra text arguments are
 * accepted but not kept, and getRoot returns the root.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class ItemCardBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final ImageView icon2Image;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;

    @Override
    public @NonNull View getRoot() {
        return rootLayout;
    }

    /**
     * The second image argument lands in icon2Image; argument position, not the caller's variable
     * names, decides which view fills each field.
     */
    public ItemCardBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconImage, @NonNull ImageView otherImage, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView firstExtraText, @NonNull TextView secondExtraText) {
        this.rootLayout = rootView;
        this.iconImage = iconImage;
        this.icon2Image = otherImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
