package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.galvovik.weather.R;
import com.galvovik.weather.home.module.fifteen.advertise.AdFifteenBottomView;
import com.galvovik.weather.home.module.fifteen.advertise.AdFifteenLowerLeftView;
import com.galvovik.weather.home.module.fifteen.advertise.AdFifteenMiddleView;
import com.galvovik.weather.home.module.fifteen.widget.AqiCircleView;
import com.galvovik.weather.home.module.fifteen.widget.FifteenDailyDetailCardView;
import com.galvovik.weather.home.module.fifteen.widget.FifteenDaysHourlyTrendView;

public final class FragmentFifteenDailyBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ImageView dailyConditionIcon;
    @NonNull
    public final TextView dailyConditionText;
    @NonNull
    public final TextView dailyTemperatureText;
    @NonNull
    public final TextView dailyWindText;
    @NonNull
    public final AqiCircleView dailyAqiView;
    @NonNull
    public final FifteenDailyDetailCardView dailyDetailCard;
    @NonNull
    public final AdFifteenMiddleView dailyMiddleAd;
    @NonNull
    public final FifteenDaysHourlyTrendView dailyHourlyTrend;
    @NonNull
    public final AdFifteenBottomView dailyBottomAd;
    @NonNull
    public final AdFifteenLowerLeftView dailyLeftAd;

    public FragmentFifteenDailyBinding(@NonNull FrameLayout rootView, @NonNull ImageView dailyConditionIcon, @NonNull TextView dailyConditionText, @NonNull TextView dailyTemperatureText, @NonNull TextView dailyWindText, @NonNull AqiCircleView dailyAqiView, @NonNull FifteenDailyDetailCardView dailyDetailCard, @NonNull AdFifteenMiddleView dailyMiddleAd, @NonNull FifteenDaysHourlyTrendView dailyHourlyTrend, @NonNull AdFifteenBottomView dailyBottomAd, @NonNull AdFifteenLowerLeftView dailyLeftAd) {
        this.rootView = rootView;
        this.dailyConditionIcon = dailyConditionIcon;
        this.dailyConditionText = dailyConditionText;
        this.dailyTemperatureText = dailyTemperatureText;
        this.dailyWindText = dailyWindText;
        this.dailyAqiView = dailyAqiView;
        this.dailyDetailCard = dailyDetailCard;
        this.dailyMiddleAd = dailyMiddleAd;
        this.dailyHourlyTrend = dailyHourlyTrend;
        this.dailyBottomAd = dailyBottomAd;
        this.dailyLeftAd = dailyLeftAd;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFifteenDailyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFifteenDailyBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_fifteen_daily, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFifteenDailyBinding bind(@NonNull View rootView) {
        return new FragmentFifteenDailyBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.daily_condition_icon),
                rootView.findViewById(R.id.daily_condition_text),
                rootView.findViewById(R.id.daily_temperature_text),
                rootView.findViewById(R.id.daily_wind_text),
                rootView.findViewById(R.id.daily_aqi_view),
                rootView.findViewById(R.id.daily_detail_card),
                rootView.findViewById(R.id.daily_middle_ad),
                rootView.findViewById(R.id.daily_hourly_trend),
                rootView.findViewById(R.id.daily_bottom_ad),
                rootView.findViewById(R.id.daily_left_ad));
    }
}
