package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import app.binding2.LayoutItemBinding;
import app.binding2.ListItemBinding;
import app.binding2.ThreeTextItemBinding;

public final class FeedbackMineBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ListItemBinding emptyData;
    @NonNull
    public final ThreeTextItemBinding noNetwork;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final View statusHolder;
    @NonNull
    public final ImageView titleBack;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final LayoutItemBinding loading;

    public FeedbackMineBinding(@NonNull LinearLayout rootView, @NonNull ListItemBinding emptyData, @NonNull ThreeTextItemBinding noNetwork, @NonNull RecyclerView recyclerView, @NonNull View statusHolder, @NonNull ImageView titleBack, @NonNull TextView titleView, @NonNull LayoutItemBinding loading) {
        this.rootView = rootView;
        this.emptyData = emptyData;
        this.noNetwork = noNetwork;
        this.recyclerView = recyclerView;
        this.statusHolder = statusHolder;
        this.titleBack = titleBack;
        this.titleView = titleView;
        this.loading = loading;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
