package app.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CommonDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView contentView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView negativeView;
    @NonNull
    public final TextView positiveView;

    public CommonDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView contentView, @NonNull TextView titleView, @NonNull TextView negativeView, @NonNull TextView positiveView) {
        this.rootView = rootView;
        this.contentView = contentView;
        this.titleView = titleView;
        this.negativeView = negativeView;
        this.positiveView = positiveView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
