package ga;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ToastTipLoadingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView centerContent;

    public ToastTipLoadingBinding(@NonNull LinearLayout rootView, @NonNull TextView centerContent) {
        this.rootView = rootView;
        this.centerContent = centerContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
