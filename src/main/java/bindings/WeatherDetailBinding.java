package bindings;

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

public final class WeatherDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView valueView;
    @NonNull
    public final LinearLayout listView;
    @NonNull
    public final RecyclerView content;

    public WeatherDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconView, @NonNull TextView titleView, @NonNull TextView valueView, @NonNull LinearLayout listView, @NonNull RecyclerView content) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.titleView = titleView;
        this.valueView = valueView;
        this.listView = listView;
        this.content = content;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WeatherDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WeatherDetailBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.forty_weather_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WeatherDetailBinding bind(@NonNull View rootView) {
        return new WeatherDetailBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.icon_view),
                rootView.findViewById(R.id.title_view),
                rootView.findViewById(R.id.value_view),
                rootView.findViewById(R.id.list_view),
                rootView.findViewById(R.id.content));
    }
}
