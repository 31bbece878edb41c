package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.galvovik.weather.R;
import com.galvovik.weather.common.widget.FixedViewPager;
import com.galvovik.weather.home.module.main.widget.WeatherTitleView;

public final class HomeFragmentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FrameLayout homeWeatherBackgroundView;
    @NonNull
    public final View backgroundMask;
    @NonNull
    public final View statusBarView;
    @NonNull
    public final FrameLayout homeWeatherTitleBar;
    @NonNull
    public final ImageView menuButton;
    @NonNull
    public final LinearLayout weatherTitleLayout;
    @NonNull
    public final WeatherTitleView weatherTitleView;
    @NonNull
    public final LinearLayout newsTitleLayout;
    @NonNull
    public final ImageView locateIcon;
    @NonNull
    public final TextView cityNameText;
    @NonNull
    public final ImageView conditionIcon;
    @NonNull
    public final TextView temperatureText;
    @NonNull
    public final ImageView shareButton;
    @NonNull
    public final FixedViewPager viewPager;
    @NonNull
    public final ImageView scrollTopButton;

    public HomeFragmentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout homeWeatherBackgroundView, @NonNull View backgroundMask, @NonNull View statusBarView, @NonNull FrameLayout homeWeatherTitleBar, @NonNull ImageView menuButton, @NonNull LinearLayout weatherTitleLayout, @NonNull WeatherTitleView weatherTitleView, @NonNull LinearLayout newsTitleLayout, @NonNull ImageView locateIcon, @NonNull TextView cityNameText, @NonNull ImageView conditionIcon, @NonNull TextView temperatureText, @NonNull ImageView shareButton, @NonNull FixedViewPager viewPager, @NonNull ImageView scrollTopButton) {
        this.rootView = rootView;
        this.homeWeatherBackgroundView = homeWeatherBackgroundView;
        this.backgroundMask = backgroundMask;
        this.statusBarView = statusBarView;
        this.homeWeatherTitleBar = homeWeatherTitleBar;
        this.menuButton = menuButton;
        this.weatherTitleLayout = weatherTitleLayout;
        this.weatherTitleView = weatherTitleView;
        this.newsTitleLayout = newsTitleLayout;
        this.locateIcon = locateIcon;
        this.cityNameText = cityNameText;
        this.conditionIcon = conditionIcon;
        this.temperatureText = temperatureText;
        this.shareButton = shareButton;
        this.viewPager = viewPager;
        this.scrollTopButton = scrollTopButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.home_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeFragmentBinding bind(@NonNull View rootView) {
        return new HomeFragmentBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.home_weather_background_view),
                rootView.findViewById(R.id.background_mask),
                rootView.findViewById(R.id.status_bar_view),
                rootView.findViewById(R.id.home_weather_title_bar),
                rootView.findViewById(R.id.menu_button),
                rootView.findViewById(R.id.weather_title_layout),
                rootView.findViewById(R.id.weather_title_view),
                rootView.findViewById(R.id.news_title_layout),
                rootView.findViewById(R.id.locate_icon),
                rootView.findViewById(R.id.city_name_text),
                rootView.findViewById(R.id.condition_icon),
                rootView.findViewById(R.id.temperature_text),
                rootView.findViewById(R.id.share_button),
                rootView.findViewById(R.id.view_pager),
                rootView.findViewById(R.id.scroll_top_button));
    }
}
