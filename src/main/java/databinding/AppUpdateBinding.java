package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

public final class AppUpdateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView cancelView;
    @NonNull
    public final ImageView closeView;
    @NonNull
    public final TextView confirmView;
    @NonNull
    public final TextView descView;
    @NonNull
    public final TextView versionView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView progressValue;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final Guideline verticalGuideline;

    public AppUpdateBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelView, @NonNull ImageView closeView, @NonNull TextView confirmView, @NonNull TextView descView, @NonNull TextView versionView, @NonNull ProgressBar progressBar, @NonNull TextView progressValue, @NonNull TextView titleView, @NonNull Guideline verticalGuideline) {
        this.rootView = rootView;
        this.cancelView = cancelView;
        this.closeView = closeView;
        this.confirmView = confirmView;
        this.descView = descView;
        this.versionView = versionView;
        this.progressBar = progressBar;
        this.progressValue = progressValue;
        this.titleView = titleView;
        this.verticalGuideline = verticalGuideline;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
