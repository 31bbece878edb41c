package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.galvovik.weather.R;
import com.galvovik.weather.common.widget.CustomScrollView;
import com.galvovik.weather.home.module.aqi.advertise.AdAqiBottomView;
import com.galvovik.weather.home.module.aqi.advertise.AdAqiLowerLeftView;
import com.galvovik.weather.home.module.aqi.advertise.AdAqiMiddleView;
import com.galvovik.weather.home.module.aqi.widget.AqiDailyTrendView;
import com.galvovik.weather.home.module.aqi.widget.AqiHourlyTrendView;
import com.galvovik.weather.operator.OperatorAdView;

public final class AirQualityBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final View statusBarView;
    @NonNull
    public final ImageView backView;
    @NonNull
    public final ImageView locateIcon;
    @NonNull
    public final TextView cityNameText;
    @NonNull
    public final OperatorAdView airQualityTitleAdView;
    @NonNull
    public final CustomScrollView scrollView;
    @NonNull
    public final FrameLayout aqiCircleLayout;
    @NonNull
    public final TextView aqiValueText;
    @NonNull
    public final TextView levelText;
    @NonNull
    public final ImageView indicatorIcon;
    @NonNull
    public final TextView levelDescText;
    @NonNull
    public final TextView updateTimeText;
    @NonNull
    public final TextView rankText;
    @NonNull
    public final LinearLayout aqiLegendContainer;
    @NonNull
    public final ImageView dislikeView;
    @NonNull
    public final RecyclerView aqiRecycler;
    @NonNull
    public final AdAqiMiddleView middleAdView;
    @NonNull
    public final TextView headlineText;
    @NonNull
    public final AqiDailyTrendView fifteenDaysView;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final AqiHourlyTrendView twentyFourHoursView;
    @NonNull
    public final AdAqiBottomView bottomAdView;
    @NonNull
    public final AdAqiLowerLeftView leftAdView;
    @NonNull
    public final ProgressBar loadingView;
    @NonNull
    public final TextView emptyView;

    public AirQualityBinding(@NonNull FrameLayout rootView, @NonNull View statusBarView, @NonNull ImageView backView, @NonNull ImageView locateIcon, @NonNull TextView cityNameText, @NonNull OperatorAdView airQualityTitleAdView, @NonNull CustomScrollView scrollView, @NonNull FrameLayout aqiCircleLayout, @NonNull TextView aqiValueText, @NonNull TextView levelText, @NonNull ImageView indicatorIcon, @NonNull TextView levelDescText, @NonNull TextView updateTimeText, @NonNull TextView rankText, @NonNull LinearLayout aqiLegendContainer, @NonNull ImageView dislikeView, @NonNull RecyclerView aqiRecycler, @NonNull AdAqiMiddleView middleAdView, @NonNull TextView headlineText, @NonNull AqiDailyTrendView fifteenDaysView, @NonNull TextView subtitleText, @NonNull AqiHourlyTrendView twentyFourHoursView, @NonNull AdAqiBottomView bottomAdView, @NonNull AdAqiLowerLeftView leftAdView, @NonNull ProgressBar loadingView, @NonNull TextView emptyView) {
        this.rootView = rootView;
        this.statusBarView = statusBarView;
        this.backView = backView;
        this.locateIcon = locateIcon;
        this.cityNameText = cityNameText;
        this.airQualityTitleAdView = airQualityTitleAdView;
        this.scrollView = scrollView;
        this.aqiCircleLayout = aqiCircleLayout;
        this.aqiValueText = aqiValueText;
        this.levelText = levelText;
        this.indicatorIcon = indicatorIcon;
        this.levelDescText = levelDescText;
        this.updateTimeText = updateTimeText;
        this.rankText = rankText;
        this.aqiLegendContainer = aqiLegendContainer;
        this.dislikeView = dislikeView;
        this.aqiRecycler = aqiRecycler;
        this.middleAdView = middleAdView;
        this.headlineText = headlineText;
        this.fifteenDaysView = fifteenDaysView;
        this.subtitleText = subtitleText;
        this.twentyFourHoursView = twentyFourHoursView;
        this.bottomAdView = bottomAdView;
        this.leftAdView = leftAdView;
        this.loadingView = loadingView;
        this.emptyView = emptyView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AirQualityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AirQualityBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.aqi_fragment_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AirQualityBinding bind(@NonNull View rootView) {
        return new AirQualityBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.status_bar_view),
                rootView.findViewById(R.id.back_view),
                rootView.findViewById(R.id.locate_icon),
                rootView.findViewById(R.id.city_name_text),
                rootView.findViewById(R.id.air_quality_title_ad_view),
                rootView.findViewById(R.id.scroll_view),
                rootView.findViewById(R.id.aqi_circle_layout),
                rootView.findViewById(R.id.aqi_value_text),
                rootView.findViewById(R.id.level_text),
                rootView.findViewById(R.id.indicator_icon),
                rootView.findViewById(R.id.level_desc_text),
                rootView.findViewById(R.id.update_time_text),
                rootView.findViewById(R.id.rank_text),
                rootView.findViewById(R.id.aqi_legend_container),
                rootView.findViewById(R.id.dislike_view),
                rootView.findViewById(R.id.aqi_recycler),
                rootView.findViewById(R.id.middle_ad_view),
                rootView.findViewById(R.id.headline_text),
                rootView.findViewById(R.id.fifteen_days_view),
                rootView.findViewById(R.id.subtitle_text),
                rootView.findViewById(R.id.twenty_four_hours_view),
                rootView.findViewById(R.id.bottom_ad_view),
                rootView.findViewById(R.id.left_ad_view),
                rootView.findViewById(R.id.loading_view),
                rootView.findViewById(R.id.empty_view));
    }
}
