package app.citylist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.galvovik.weather.R;

public final class ItemMenuCityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView menuCityDelete;
    @NonNull
    public final ImageView menuCityLocate;
    @NonNull
    public final TextView menuCityName;
    @NonNull
    public final TextView menuCityReminder;
    @NonNull
    public final ImageView menuCityWeatherIcon;
    @NonNull
    public final TextView menuCityTemperature;
    @NonNull
    public final ImageView menuCityDrag;

    public ItemMenuCityBinding(@NonNull LinearLayout rootView, @NonNull ImageView menuCityDelete, @NonNull ImageView menuCityLocate, @NonNull TextView menuCityName, @NonNull TextView menuCityReminder, @NonNull ImageView menuCityWeatherIcon, @NonNull TextView menuCityTemperature, @NonNull ImageView menuCityDrag) {
        this.rootView = rootView;
        this.menuCityDelete = menuCityDelete;
        this.menuCityLocate = menuCityLocate;
        this.menuCityName = menuCityName;
        this.menuCityReminder = menuCityReminder;
        this.menuCityWeatherIcon = menuCityWeatherIcon;
        this.menuCityTemperature = menuCityTemperature;
        this.menuCityDrag = menuCityDrag;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMenuCityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMenuCityBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_menu_city, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMenuCityBinding bind(@NonNull View rootView) {
        return new ItemMenuCityBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.menu_city_delete),
                rootView.findViewById(R.id.menu_city_locate),
                rootView.findViewById(R.id.menu_city_name),
                rootView.findViewById(R.id.menu_city_reminder),
                rootView.findViewById(R.id.menu_city_weather_icon),
                rootView.findViewById(R.id.menu_city_temperature),
                rootView.findViewById(R.id.menu_city_drag));
    }
}
