package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galvovik.weather.common.widget.RoundImageView;

import viewbinding.ViewBinding;

/**
 * Wraps one of two header layouts. viewType records which constructor ran, and the Object-typed
 * fields hold different view classes in each case, so readers must cast by viewType.
 */
public final class WeatherHeaderBinding implements ViewBinding {
    @NonNull
    public final Object rootView;

    public final Object timeText;
    public final int viewType;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;
    public final Object valueText;

    @Override
    public @NonNull View getRoot() {
        // viewType 0 returns the root as a plain View. Any other value casts it to
        // ConstraintLayout, which matches the second constructor setting 1.
        switch (viewType) {
            case 0: {
                return (View) rootView;
            }
            default: {
                return (ConstraintLayout) rootView;
            }
        }
    }

    /**
     * Sets viewType 0. Here valueText and timeText both hold TextViews.
     */
    public WeatherHeaderBinding(@NonNull View rootView, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull ImageView iconImage, @NonNull ImageView otherImage, @NonNull TextView valueText, @NonNull TextView timeText) {
        this.viewType = 0;
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.valueText = valueText;
        this.timeText = timeText;
    }

    /**
     * Sets viewType 1. Here valueText holds the content ConstraintLayout and timeText the
     * RoundImageView, not text views.
     */
    public WeatherHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImage, @NonNull ImageView otherImage, @NonNull ConstraintLayout contentLayout, @NonNull RoundImageView roundImage, @NonNull TextView titleText, @NonNull TextView subtitleText) {
        this.viewType = 1;
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.valueText = contentLayout;
        this.timeText = roundImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
