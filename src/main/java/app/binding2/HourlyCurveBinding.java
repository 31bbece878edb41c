/*
 * Binds the forty-day curve card under an existing root, keeping its FortyCurveView, weather and
 * title texts, rain card and link text, and returns that same root from getRoot.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvovik.weather.R;
import com.galvovik.weather.home.module.main.widget.FortyCurveView;

import androidx.viewbinding.ViewBinding;

public final class HourlyCurveBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final FortyCurveView curveView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final View dividerView;
    @NonNull
    public final TextView weatherText;
    @NonNull
    public final TextView linkText;

    @NonNull
    public static HourlyCurveBinding bind(@NonNull View rootView) {
        // Argument order matters because the constructor's parameter names differ from its fields:
        // forty_weather_text goes to weatherText, forty_title_text to titleText, forty_rain_card
        // to dividerView and forty_link_text to linkText.
        return new HourlyCurveBinding(rootView, rootView.findViewById(R.id.forty_curve_view), rootView.findViewById(R.id.forty_weather_text),
                rootView.findViewById(R.id.forty_title_text), rootView.findViewById(R.id.forty_rain_card), rootView.findViewById(R.id.forty_link_text));
    }

    @Override
    public @NonNull View getRoot() {
        return rootView;
    }

    public HourlyCurveBinding(@NonNull View rootView, @NonNull FortyCurveView curveView, @NonNull TextView view, @NonNull TextView titleText, @NonNull View emptyRainfallCard, @NonNull TextView emptyText) {
        this.rootView = rootView;
        this.curveView = curveView;
        this.titleText = titleText;
        this.dividerView = emptyRainfallCard;
        this.weatherText = view;
        this.linkText = emptyText;
    }
}
