package app.binding2;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConfirmDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView confirmView;
    @NonNull
    public final TextView contentView;
    @NonNull
    public final TextView titleView;

    public ConfirmDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView confirmView, @NonNull TextView contentView, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.confirmView = confirmView;
        this.contentView = contentView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
