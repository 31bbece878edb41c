package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.galvovik.weather.R;
import com.galvovik.weather.common.widget.CustomScrollView;
import com.galvovik.weather.home.module.forty.advertise.AdFortyBottomView;
import com.galvovik.weather.home.module.forty.advertise.AdFortyLowerLeftView;
import com.galvovik.weather.home.module.forty.advertise.AdFortyMiddleView;
import com.galvovik.weather.home.module.forty.widget.FortyTempRainCardView;
import com.galvovik.weather.home.module.forty.widget.FortyWeatherDetailCardView;
import com.galvovik.weather.home.module.forty.widget.FortyWeatherViewPager;
import com.galvovik.weather.home.module.main.widget.CirclePageIndicator;
import com.galvovik.weather.home.module.main.widget.FortyForecastRainView;
import com.galvovik.weather.home.module.main.widget.FortyForecastTempView;
import com.galvovik.weather.operator.OperatorAdView;

public final class FortyFragmentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final View statusView;
    @NonNull
    public final ImageView homeButton;
    @NonNull
    public final ImageView cityIcon;
    @NonNull
    public final TextView cityName;
    @NonNull
    public final OperatorAdView operatorAdView;
    @NonNull
    public final CustomScrollView scrollView;
    @NonNull
    public final ImageView prevButton;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final ImageView nextButton;
    @NonNull
    public final FortyWeatherViewPager pager;
    @NonNull
    public final CirclePageIndicator indicator;
    @NonNull
    public final FortyWeatherDetailCardView detailCard;
    @NonNull
    public final AdFortyMiddleView middleAd;
    @NonNull
    public final FortyTempRainCardView tempRainCard;
    @NonNull
    public final FortyForecastTempView tempView;
    @NonNull
    public final FortyForecastRainView rainView;
    @NonNull
    public final AdFortyBottomView bottomAd;
    @NonNull
    public final AdFortyLowerLeftView leftAd;
    @NonNull
    public final ProgressBar loadingView;
    @NonNull
    public final LayoutEmptyRetryBinding emptyLayout;

    public FortyFragmentBinding(@NonNull FrameLayout rootView, @NonNull View statusView, @NonNull ImageView homeButton, @NonNull ImageView cityIcon, @NonNull TextView cityName, @NonNull OperatorAdView operatorAdView, @NonNull CustomScrollView scrollView, @NonNull ImageView prevButton, @NonNull TextView dateText, @NonNull ImageView nextButton, @NonNull FortyWeatherViewPager pager, @NonNull CirclePageIndicator indicator, @NonNull FortyWeatherDetailCardView detailCard, @NonNull AdFortyMiddleView middleAd, @NonNull FortyTempRainCardView tempRainCard, @NonNull FortyForecastTempView tempView, @NonNull FortyForecastRainView rainView, @NonNull AdFortyBottomView bottomAd, @NonNull AdFortyLowerLeftView leftAd, @NonNull ProgressBar loadingView, @NonNull LayoutEmptyRetryBinding emptyLayout) {
        this.rootView = rootView;
        this.statusView = statusView;
        this.homeButton = homeButton;
        this.cityIcon = cityIcon;
        this.cityName = cityName;
        this.operatorAdView = operatorAdView;
        this.scrollView = scrollView;
        this.prevButton = prevButton;
        this.dateText = dateText;
        this.nextButton = nextButton;
        this.pager = pager;
        this.indicator = indicator;
        this.detailCard = detailCard;
        this.middleAd = middleAd;
        this.tempRainCard = tempRainCard;
        this.tempView = tempView;
        this.rainView = rainView;
        this.bottomAd = bottomAd;
        this.leftAd = leftAd;
        this.loadingView = loadingView;
        this.emptyLayout = emptyLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FortyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FortyFragmentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.forty_fragment_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FortyFragmentBinding bind(@NonNull View rootView) {
        return new FortyFragmentBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.status_view),
                rootView.findViewById(R.id.home_button),
                rootView.findViewById(R.id.city_icon),
                rootView.findViewById(R.id.city_name),
                rootView.findViewById(R.id.operator_ad_view),
                rootView.findViewById(R.id.scroll_view),
                rootView.findViewById(R.id.prev_button),
                rootView.findViewById(R.id.date_text),
                rootView.findViewById(R.id.next_button),
                rootView.findViewById(R.id.pager),
                rootView.findViewById(R.id.indicator),
                rootView.findViewById(R.id.detail_card),
                rootView.findViewById(R.id.middle_ad),
                rootView.findViewById(R.id.temp_rain_card),
                rootView.findViewById(R.id.temp_view),
                rootView.findViewById(R.id.rain_view),
                rootView.findViewById(R.id.bottom_ad),
                rootView.findViewById(R.id.left_ad),
                rootView.findViewById(R.id.loading_view),
                LayoutEmptyRetryBinding.bind(rootView.findViewById(R.id.empty_layout)));
    }
}
