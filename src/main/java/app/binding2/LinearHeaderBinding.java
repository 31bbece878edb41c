/*
 * Inflates the about-us screen, optionally adds it to a parent, and keeps its back button, icon,
 * privacy and user agreement rows, divider, label and status view. getRoot returns the
 * LinearLayout root that was inflated, not the parent.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.galvovik.weather.R;

import androidx.viewbinding.ViewBinding;

public final class LinearHeaderBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final RelativeLayout leftLayout;
    @NonNull
    public final RelativeLayout rightLayout;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final View divider;
    @NonNull
    public final View statusView;

    @Override
    public @NonNull View getRoot() {
        return rootLayout;
    }

    /**
     * middleLayout is accepted but not kept. about_us_back goes to logoImage, about_us_icon to
     * iconImage, the privacy row to leftLayout and the user agreement row to rightLayout.
     */
    public LinearHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView logoImage, @NonNull ImageView iconImage, @NonNull RelativeLayout leftLayout, @NonNull RelativeLayout middleLayout, @NonNull RelativeLayout rightLayout, @NonNull View divider, @NonNull TextView labelText, @NonNull View statusView) {
        this.rootLayout = rootView;
        this.logoImage = logoImage;
        this.iconImage = iconImage;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.divider = divider;
        this.labelText = labelText;
        this.statusView = statusView;
    }

    @NonNull
    public static LinearHeaderBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false and calling addView separately keeps the returned view
        // as the layout root rather than the parent. parent may be null only when attachToParent
        // is false, since addView on a null parent throws NullPointerException.
        View v = inflater.inflate(R.layout.activity_about_us, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return new LinearHeaderBinding((LinearLayout) v, v.findViewById(R.id.about_us_back),
                v.findViewById(R.id.about_us_icon), v.findViewById(R.id.about_us_privacy),
                v.findViewById(R.id.about_us_middle), v.findViewById(R.id.about_us_user_agreement),
                v.findViewById(R.id.about_us_divider), v.findViewById(R.id.about_us_label),
                v.findViewById(R.id.about_us_status_view));
    }
}
