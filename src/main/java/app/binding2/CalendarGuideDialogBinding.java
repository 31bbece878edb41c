package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.galvovik.weather.R;

public final class CalendarGuideDialogBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ImageView background;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView progressText;
    @NonNull
    public final ImageView closeButton;

    public CalendarGuideDialogBinding(@NonNull FrameLayout rootView, @NonNull ImageView background, @NonNull TextView statusText, @NonNull ProgressBar progressBar, @NonNull TextView progressText, @NonNull ImageView closeButton) {
        this.rootView = rootView;
        this.background = background;
        this.statusText = statusText;
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.closeButton = closeButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CalendarGuideDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CalendarGuideDialogBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.calendar_guide_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CalendarGuideDialogBinding bind(@NonNull View rootView) {
        return new CalendarGuideDialogBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.background),
                rootView.findViewById(R.id.status_text),
                rootView.findViewById(R.id.progress_bar),
                rootView.findViewById(R.id.progress_text),
                rootView.findViewById(R.id.close_button));
    }
}
