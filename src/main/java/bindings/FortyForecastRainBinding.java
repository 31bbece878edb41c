package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.galvovik.weather.R;
import com.galvovik.weather.home.module.main.widget.FortyRainTrendView;

public final class FortyForecastRainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView summaryText;
    @NonNull
    public final FortyRainTrendView rainTrendView;
    @NonNull
    public final TextView rainText;

    public FortyForecastRainBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText, @NonNull TextView summaryText, @NonNull FortyRainTrendView rainTrendView, @NonNull TextView rainText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.summaryText = summaryText;
        this.rainTrendView = rainTrendView;
        this.rainText = rainText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FortyForecastRainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FortyForecastRainBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.forty_forecast_rain, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FortyForecastRainBinding bind(@NonNull View rootView) {
        return new FortyForecastRainBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.title_text),
                rootView.findViewById(R.id.summary_text),
                rootView.findViewById(R.id.rain_trend_view),
                rootView.findViewById(R.id.rain_text));
    }
}
