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

public final class WeatherAlertDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView content;
    @NonNull
    public final TextView close;

    public WeatherAlertDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull TextView title, @NonNull TextView content, @NonNull TextView close) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
        this.content = content;
        this.close = close;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WeatherAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WeatherAlertDialogBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.weather_alert_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WeatherAlertDialogBinding bind(@NonNull View rootView) {
        return new WeatherAlertDialogBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.icon),
                rootView.findViewById(R.id.title),
                rootView.findViewById(R.id.content),
                rootView.findViewById(R.id.close));
    }
}
