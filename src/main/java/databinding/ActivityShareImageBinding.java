package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.galvovik.weather.R;
import com.galvovik.weather.module.share.widget.ShareWeatherView;

public final class ActivityShareImageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ShareWeatherView shareWeatherView;
    @NonNull
    public final ImageView shareImageView;
    @NonNull
    public final View statusBarView;

    private ActivityShareImageBinding(@NonNull LinearLayout rootView, @NonNull ShareWeatherView shareWeatherView, @NonNull ImageView shareImageView, @NonNull View statusBarView) {
        this.rootView = rootView;
        this.shareWeatherView = shareWeatherView;
        this.shareImageView = shareImageView;
        this.statusBarView = statusBarView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityShareImageBinding inflate(@NonNull LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.activity_share_image, null, false);
        return new ActivityShareImageBinding((LinearLayout) v, v.findViewById(R.id.share_weather_view),
                v.findViewById(R.id.share_image_view), v.findViewById(R.id.share_image_status_bar));
    }
}
