package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.galvovik.weather.R;
import com.galvovik.weather.home.module.main.advertise.AdHomeLowerLeftView;
import com.galvovik.weather.operator.OperatorAdView;

public final class ConditionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final OperatorAdView conditionWeatherTitleAdView;
    @NonNull
    public final LinearLayout minusSignLayout;
    @NonNull
    public final ImageView tempTensImage;
    @NonNull
    public final ImageView tempOnesImage;
    @NonNull
    public final ImageView tempSignIcon;
    @NonNull
    public final ImageView tempUnit;
    @NonNull
    public final ImageView voiceButton;
    @NonNull
    public final TextView conditionText;
    @NonNull
    public final TextView humidityText;
    @NonNull
    public final ImageView rainIcon;
    @NonNull
    public final TextView precipitationText;
    @NonNull
    public final LinearLayout aqiLayout;
    @NonNull
    public final ImageView aqiIcon;
    @NonNull
    public final TextView aqiLabel;
    @NonNull
    public final TextView aqiValue;
    @NonNull
    public final LinearLayout alertLayout;
    @NonNull
    public final RecyclerView forecastList;
    @NonNull
    public final OperatorAdView bannerAd;
    @NonNull
    public final AdHomeLowerLeftView lowerLeftAd;

    public ConditionBinding(@NonNull LinearLayout rootView, @NonNull OperatorAdView conditionWeatherTitleAdView, @NonNull LinearLayout minusSignLayout, @NonNull ImageView tempTensImage, @NonNull ImageView tempOnesImage, @NonNull ImageView tempSignIcon, @NonNull ImageView tempUnit, @NonNull ImageView voiceButton, @NonNull TextView conditionText, @NonNull TextView humidityText, @NonNull ImageView rainIcon, @NonNull TextView precipitationText, @NonNull LinearLayout aqiLayout, @NonNull ImageView aqiIcon, @NonNull TextView aqiLabel, @NonNull TextView aqiValue, @NonNull LinearLayout alertLayout, @NonNull RecyclerView forecastList, @NonNull OperatorAdView bannerAd, @NonNull AdHomeLowerLeftView lowerLeftAd) {
        this.rootView = rootView;
        this.conditionWeatherTitleAdView = conditionWeatherTitleAdView;
        this.minusSignLayout = minusSignLayout;
        this.tempTensImage = tempTensImage;
        this.tempOnesImage = tempOnesImage;
        this.tempSignIcon = tempSignIcon;
        this.tempUnit = tempUnit;
        this.voiceButton = voiceButton;
        this.conditionText = conditionText;
        this.humidityText = humidityText;
        this.rainIcon = rainIcon;
        this.precipitationText = precipitationText;
        this.aqiLayout = aqiLayout;
        this.aqiIcon = aqiIcon;
        this.aqiLabel = aqiLabel;
        this.aqiValue = aqiValue;
        this.alertLayout = alertLayout;
        this.forecastList = forecastList;
        this.bannerAd = bannerAd;
        this.lowerLeftAd = lowerLeftAd;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConditionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConditionBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_condition_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConditionBinding bind(@NonNull View rootView) {
        return new ConditionBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.condition_weather_title_ad_view),
                rootView.findViewById(R.id.minus_sign_layout),
                rootView.findViewById(R.id.temp_tens_image),
                rootView.findViewById(R.id.temp_ones_image),
                rootView.findViewById(R.id.temp_sign_icon),
                rootView.findViewById(R.id.temp_unit),
                rootView.findViewById(R.id.voice_button),
                rootView.findViewById(R.id.condition_text),
                rootView.findViewById(R.id.humidity_text),
                rootView.findViewById(R.id.rain_icon),
                rootView.findViewById(R.id.precipitation_text),
                rootView.findViewById(R.id.aqi_layout),
                rootView.findViewById(R.id.aqi_icon),
                rootView.findViewById(R.id.aqi_label),
                rootView.findViewById(R.id.aqi_value),
                rootView.findViewById(R.id.alert_layout),
                rootView.findViewById(R.id.forecast_list),
                rootView.findViewById(R.id.banner_ad),
                rootView.findViewById(R.id.lower_left_ad));
    }
}
