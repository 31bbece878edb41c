package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.galvovik.weather.R;

public final class ChooseLeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final View statusView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final View backLayout;

    private ChooseLeaderBinding(@NonNull LinearLayout rootView, @NonNull View statusView, @NonNull TextView titleText, @NonNull RecyclerView listView, @NonNull View backLayout) {
        this.rootView = rootView;
        this.statusView = statusView;
        this.titleText = titleText;
        this.listView = listView;
        this.backLayout = backLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChooseLeaderBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_choose_leader, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ChooseLeaderBinding((LinearLayout) root,
                root.findViewById(R.id.choose_leader_status),
                root.findViewById(R.id.choose_leader_title),
                root.findViewById(R.id.choose_leader_list),
                root.findViewById(R.id.choose_leader_back));
    }
}
