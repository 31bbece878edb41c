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

public final class ActivityTempTrendBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final View rainWeatherStatusView;
    @NonNull
    public final ImageView backView;
    @NonNull
    public final LinearLayout locateLayout;
    @NonNull
    public final ImageView locateIcon;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final RecyclerView recyclerView;

    public ActivityTempTrendBinding(@NonNull LinearLayout rootView, @NonNull View rainWeatherStatusView, @NonNull ImageView backView, @NonNull LinearLayout locateLayout, @NonNull ImageView locateIcon, @NonNull TextView titleView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.rainWeatherStatusView = rainWeatherStatusView;
        this.backView = backView;
        this.locateLayout = locateLayout;
        this.locateIcon = locateIcon;
        this.titleView = titleView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTempTrendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTempTrendBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_temp_trend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTempTrendBinding bind(@NonNull View rootView) {
        return new ActivityTempTrendBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.rain_weather_status_view),
                rootView.findViewById(R.id.back_view),
                rootView.findViewById(R.id.locate_layout),
                rootView.findViewById(R.id.locate_icon),
                rootView.findViewById(R.id.title_view),
                rootView.findViewById(R.id.recycler_view));
    }
}
