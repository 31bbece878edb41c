/*
 * Wraps a LinearLayout row with an icon and a title, plus a viewType that does not change what
 * getLayout or getRoot return. inflate builds one from the pre-alert item layout with viewType 0,
 * optionally adding it to the parent first.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvovik.weather.R;

import androidx.viewbinding.ViewBinding;

public final class LinearItemBinding implements ViewBinding {
    public final TextView titleText;
    public final LinearLayout layout;
    public final ImageView iconImage;
    public final int viewType;

    public @NonNull LinearLayout getLayout() {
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

    public LinearItemBinding(@NonNull LinearLayout layout, @NonNull ImageView iconImage, @NonNull TextView titleText, int viewType) {
        this.viewType = viewType;
        this.layout = layout;
        this.iconImage = iconImage;
        this.titleText = titleText;
    }

    /**
     * A weather alert row (layout item_pre_alert), viewType 0.
     */
    @NonNull
    public static LinearItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is passed here so the row's layout params are resolved against it; attachment
        // happens through addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_pre_alert, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // A missing icon or title id leaves that field null rather than throwing.
        return new LinearItemBinding((LinearLayout) root,
                (ImageView) root.findViewById(R.id.item_pre_alert_icon),
                (TextView) root.findViewById(R.id.item_pre_alert_title), 0);
    }
}
