/*
 * Binds one of two ad layouts behind a shared set of fields, with viewType recording which one.
 * Type 0 is the self exit ad bound in place, and type 1 is the lower-left ad inflated from its
 * layout. Each constructor fills the advertise and dislike fields as aliases of the icon, other
 * image and title it receives, so callers can use either name. Fields typed Object hold different
 * classes per type, so readers must cast them according to viewType.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galvovik.weather.R;

import com.galvovik.weather.common.widget.RoundImageView;

import androidx.viewbinding.ViewBinding;

public final class WeatherHeaderBinding implements ViewBinding {
    @NonNull
    public final Object rootView;

    /**
     * Holds the time TextView for viewType 0 and the RoundImageView for viewType 1.
     */
    public final Object timeText;
    public final int viewType;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;
    /**
     * Holds the value TextView for viewType 0 and the content ConstraintLayout for viewType 1.
     */
    public final Object valueText;
    public final ImageView advertiseSelfExitImageView;
    public final ImageView mmbDislikeIcon;
    public final RoundImageView advertiseNativeImageView;
    public final TextView advertiseTitleView;

    @Override
    public @NonNull View getRoot() {
        // Type 0 returns the root unchanged because bind accepts any View; every other value casts
        // to ConstraintLayout.
        switch (viewType) {
            case 0: {
                return (View) rootView;
            }
            default: {
                return (ConstraintLayout) rootView;
            }
        }
    }

    public WeatherHeaderBinding(@NonNull View rootView, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull ImageView iconImage, @NonNull ImageView otherImage, @NonNull TextView valueText, @NonNull TextView timeText) {
        this.viewType = 0;
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.valueText = valueText;
        this.timeText = timeText;
        this.advertiseSelfExitImageView = iconImage;
        this.mmbDislikeIcon = otherImage;
        // The exit ad form receives no native image, so advertiseNativeImageView is null for
        // viewType 0.
        this.advertiseNativeImageView = null;
        this.advertiseTitleView = titleText;
    }

    public WeatherHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImage, @NonNull ImageView otherImage, @NonNull ConstraintLayout contentLayout, @NonNull RoundImageView roundImage, @NonNull TextView titleText, @NonNull TextView subtitleText) {
        this.viewType = 1;
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.valueText = contentLayout;
        this.timeText = roundImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.advertiseSelfExitImageView = iconImage;
        this.mmbDislikeIcon = otherImage;
        this.advertiseNativeImageView = roundImage;
        this.advertiseTitleView = titleText;
    }

    /**
     * The self exit ad (layout self_ad_exit, merged into rootView): viewType 0.
     */
    @NonNull
    public static WeatherHeaderBinding bind(@NonNull View rootView) {
        // All six children are looked up under rootView itself, so a missing one leaves its field
        // null rather than throwing.
        return new WeatherHeaderBinding(rootView,
                (TextView) rootView.findViewById(R.id.advertise_self_exit_title_text),
                (TextView) rootView.findViewById(R.id.advertise_self_exit_subtitle_text),
                (ImageView) rootView.findViewById(R.id.advertise_self_exit_image_view),
                (ImageView) rootView.findViewById(R.id.advertise_self_exit_other_image),
                (TextView) rootView.findViewById(R.id.advertise_self_exit_value_text),
                (TextView) rootView.findViewById(R.id.advertise_self_exit_time_text));
    }

    /**
     * The self lower-left ad (layout self_ad_lower_left): viewType 1.
     */
    @NonNull
    public static WeatherHeaderBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is used here only to resolve layout params; addView runs only when attachToParent
        // is true and then needs a non-null parent.
        View root = inflater.inflate(R.layout.self_ad_lower_left, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new WeatherHeaderBinding((ConstraintLayout) root,
                (ImageView) root.findViewById(R.id.advertise_lower_left_icon),
                (ImageView) root.findViewById(R.id.mmb_dislike_icon),
                (ConstraintLayout) root.findViewById(R.id.advertise_lower_left_content),
                (RoundImageView) root.findViewById(R.id.advertise_native_image_view),
                (TextView) root.findViewById(R.id.advertise_lower_left_title),
                (TextView) root.findViewById(R.id.advertise_lower_left_subtitle));
    }
}
