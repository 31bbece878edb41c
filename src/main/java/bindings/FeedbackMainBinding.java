package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FeedbackMainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView mineView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final View statusHolder;
    @NonNull
    public final ImageView titleBack;
    @NonNull
    public final TextView titleView;

    public FeedbackMainBinding(@NonNull LinearLayout rootView, @NonNull TextView mineView, @NonNull RecyclerView recyclerView, @NonNull View statusHolder, @NonNull ImageView titleBack, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.mineView = mineView;
        this.recyclerView = recyclerView;
        this.statusHolder = statusHolder;
        this.titleBack = titleBack;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
