package app.citylist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.galvovik.weather.R;

public final class ItemDefaultCityBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView defaultCityName;

    public ItemDefaultCityBinding(@NonNull FrameLayout rootView, @NonNull TextView defaultCityName) {
        this.rootView = rootView;
        this.defaultCityName = defaultCityName;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDefaultCityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDefaultCityBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_default_city, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDefaultCityBinding bind(@NonNull View rootView) {
        return new ItemDefaultCityBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.default_city_name));
    }
}
