package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.galvovik.weather.R;
import com.galvovik.weather.home.module.main.widget.FortyTempTrendView;

public final class FortyForecastTempBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout setWeatherRoot;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView tempNoteText;
    @NonNull
    public final TextView infoText;
    @NonNull
    public final FortyTempTrendView trendView;
    @NonNull
    public final TextView highTempText;
    @NonNull
    public final TextView avgTempText;
    @NonNull
    public final TextView lowTempText;
    @NonNull
    public final TextView tipText;

    public FortyForecastTempBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout setWeatherRoot, @NonNull TextView title, @NonNull TextView tempNoteText, @NonNull TextView infoText, @NonNull FortyTempTrendView trendView, @NonNull TextView highTempText, @NonNull TextView avgTempText, @NonNull TextView lowTempText, @NonNull TextView tipText) {
        this.rootView = rootView;
        this.setWeatherRoot = setWeatherRoot;
        this.title = title;
        this.tempNoteText = tempNoteText;
        this.infoText = infoText;
        this.trendView = trendView;
        this.highTempText = highTempText;
        this.avgTempText = avgTempText;
        this.lowTempText = lowTempText;
        this.tipText = tipText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FortyForecastTempBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FortyForecastTempBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.forty_forecast_temp, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FortyForecastTempBinding bind(@NonNull View rootView) {
        return new FortyForecastTempBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.set_weather_root),
                rootView.findViewById(R.id.title),
                rootView.findViewById(R.id.temp_note_text),
                rootView.findViewById(R.id.info_text),
                rootView.findViewById(R.id.trend_view),
                rootView.findViewById(R.id.high_temp_text),
                rootView.findViewById(R.id.avg_temp_text),
                rootView.findViewById(R.id.low_temp_text),
                rootView.findViewById(R.id.tip_text));
    }
}
