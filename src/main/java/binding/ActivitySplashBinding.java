package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.galvovik.weather.R;

public final class ActivitySplashBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final View splashBackgroundView;
    @NonNull
    public final FrameLayout splashAdvertiseContainer;
    @NonNull
    public final FrameLayout splashCountDownLayout;
    @NonNull
    public final TextView splashCountDownView;

    private ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull View splashBackgroundView, @NonNull FrameLayout splashAdvertiseContainer, @NonNull FrameLayout splashCountDownLayout, @NonNull TextView splashCountDownView) {
        this.rootView = rootView;
        this.splashBackgroundView = splashBackgroundView;
        this.splashAdvertiseContainer = splashAdvertiseContainer;
        this.splashCountDownLayout = splashCountDownLayout;
        this.splashCountDownView = splashCountDownView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        return new ActivitySplashBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.splash_background_view),
                rootView.findViewById(R.id.splash_advertise_container),
                rootView.findViewById(R.id.splash_count_down_layout),
                rootView.findViewById(R.id.splash_count_down_view));
    }
}
