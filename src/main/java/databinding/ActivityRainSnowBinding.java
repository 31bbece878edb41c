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

public final class ActivityRainSnowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final View rainSnowStatusView;
    @NonNull
    public final ImageView backView;
    @NonNull
    public final ImageView locateIcon;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final RecyclerView recyclerView;

    public ActivityRainSnowBinding(@NonNull LinearLayout rootView, @NonNull View rainSnowStatusView, @NonNull ImageView backView, @NonNull ImageView locateIcon, @NonNull TextView titleView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.rainSnowStatusView = rainSnowStatusView;
        this.backView = backView;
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
    public static ActivityRainSnowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRainSnowBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_rain_snow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRainSnowBinding bind(@NonNull View rootView) {
        return new ActivityRainSnowBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.rain_snow_status_view),
                rootView.findViewById(R.id.back_view),
                rootView.findViewById(R.id.locate_icon),
                rootView.findViewById(R.id.title_view),
                rootView.findViewById(R.id.recycler_view));
    }
}
