package binding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.galvovik.weather.R;

public final class WidgetImageGuideBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final View primaryAction;
    @NonNull
    public final View secondaryAction;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final LinearLayout imageContainer;
    @NonNull
    public final View widgetImageGuideStatusHolderView;

    private WidgetImageGuideBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.primaryAction = rootView.findViewById(R.id.widget_image_guide_primary_action);
        this.secondaryAction = rootView.findViewById(R.id.widget_image_guide_secondary_action);
        this.titleText = rootView.findViewById(R.id.widget_image_guide_title);
        this.imageContainer = rootView.findViewById(R.id.widget_image_guide_container);
        this.widgetImageGuideStatusHolderView = rootView.findViewById(R.id.widget_image_guide_status_holder_view);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetImageGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return new WidgetImageGuideBinding((LinearLayout) inflater.inflate(R.layout.activity_widget_image_guide, null, false));
    }
}
