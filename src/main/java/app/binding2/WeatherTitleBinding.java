package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.galvovik.weather.R;
import com.galvovik.weather.home.module.main.widget.CirclePageIndicator;

public final class WeatherTitleBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView locateIcon;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final LinearLayout refreshStatusLayout;
    @NonNull
    public final ImageView refreshStatusIcon;
    @NonNull
    public final TextView refreshStatusText;
    @NonNull
    public final CirclePageIndicator pageIndicator;

    public WeatherTitleBinding(@NonNull View rootView, @NonNull ImageView locateIcon, @NonNull TextView titleText, @NonNull LinearLayout refreshStatusLayout, @NonNull ImageView refreshStatusIcon, @NonNull TextView refreshStatusText, @NonNull CirclePageIndicator pageIndicator) {
        this.rootView = rootView;
        this.locateIcon = locateIcon;
        this.titleText = titleText;
        this.refreshStatusLayout = refreshStatusLayout;
        this.refreshStatusIcon = refreshStatusIcon;
        this.refreshStatusText = refreshStatusText;
        this.pageIndicator = pageIndicator;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static WeatherTitleBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        inflater.inflate(R.layout.view_weather_title, parent);
        return bind(parent);
    }

    @NonNull
    public static WeatherTitleBinding bind(@NonNull View rootView) {
        return new WeatherTitleBinding((View) rootView,
                rootView.findViewById(R.id.locate_icon),
                rootView.findViewById(R.id.title_text),
                rootView.findViewById(R.id.refresh_status_layout),
                rootView.findViewById(R.id.refresh_status_icon),
                rootView.findViewById(R.id.refresh_status_text),
                rootView.findViewById(R.id.page_indicator));
    }
}
