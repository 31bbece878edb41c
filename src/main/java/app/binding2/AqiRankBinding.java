package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.galvovik.weather.R;

public final class AqiRankBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final View aqiRankStatusView;
    @NonNull
    public final ImageView headerButton;
    @NonNull
    public final FrameLayout listContainer;
    @NonNull
    public final LinearLayout contentView;
    @NonNull
    public final LinearLayout rankHeaderView;
    @NonNull
    public final LinearLayout firstItemView;
    @NonNull
    public final ImageView firstColorView;
    @NonNull
    public final TextView firstNameView;
    @NonNull
    public final TextView firstLevelView;
    @NonNull
    public final LinearLayout lastItemView;
    @NonNull
    public final ImageView lastColorView;
    @NonNull
    public final TextView lastNameView;
    @NonNull
    public final TextView lastLevelView;
    @NonNull
    public final TextView rankTitleView;
    @NonNull
    public final TextView updateTimeView;
    @NonNull
    public final LinearLayout sortLayout;
    @NonNull
    public final TextView sortLabel;
    @NonNull
    public final ImageView sortIcon;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ProgressBar loadingView;

    public AqiRankBinding(@NonNull LinearLayout rootView, @NonNull View aqiRankStatusView, @NonNull ImageView headerButton, @NonNull FrameLayout listContainer, @NonNull LinearLayout contentView, @NonNull LinearLayout rankHeaderView, @NonNull LinearLayout firstItemView, @NonNull ImageView firstColorView, @NonNull TextView firstNameView, @NonNull TextView firstLevelView, @NonNull LinearLayout lastItemView, @NonNull ImageView lastColorView, @NonNull TextView lastNameView, @NonNull TextView lastLevelView, @NonNull TextView rankTitleView, @NonNull TextView updateTimeView, @NonNull LinearLayout sortLayout, @NonNull TextView sortLabel, @NonNull ImageView sortIcon, @NonNull RecyclerView recyclerView, @NonNull ProgressBar loadingView) {
        this.rootView = rootView;
        this.aqiRankStatusView = aqiRankStatusView;
        this.headerButton = headerButton;
        this.listContainer = listContainer;
        this.contentView = contentView;
        this.rankHeaderView = rankHeaderView;
        this.firstItemView = firstItemView;
        this.firstColorView = firstColorView;
        this.firstNameView = firstNameView;
        this.firstLevelView = firstLevelView;
        this.lastItemView = lastItemView;
        this.lastColorView = lastColorView;
        this.lastNameView = lastNameView;
        this.lastLevelView = lastLevelView;
        this.rankTitleView = rankTitleView;
        this.updateTimeView = updateTimeView;
        this.sortLayout = sortLayout;
        this.sortLabel = sortLabel;
        this.sortIcon = sortIcon;
        this.recyclerView = recyclerView;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AqiRankBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AqiRankBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_aqi_rank, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AqiRankBinding bind(@NonNull View rootView) {
        return new AqiRankBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.aqi_rank_status_view),
                rootView.findViewById(R.id.header_button),
                rootView.findViewById(R.id.list_container),
                rootView.findViewById(R.id.content_view),
                rootView.findViewById(R.id.rank_header_view),
                rootView.findViewById(R.id.first_item_view),
                rootView.findViewById(R.id.first_color_view),
                rootView.findViewById(R.id.first_name_view),
                rootView.findViewById(R.id.first_level_view),
                rootView.findViewById(R.id.last_item_view),
                rootView.findViewById(R.id.last_color_view),
                rootView.findViewById(R.id.last_name_view),
                rootView.findViewById(R.id.last_level_view),
                rootView.findViewById(R.id.rank_title_view),
                rootView.findViewById(R.id.update_time_view),
                rootView.findViewById(R.id.sort_layout),
                rootView.findViewById(R.id.sort_label),
                rootView.findViewById(R.id.sort_icon),
                rootView.findViewById(R.id.recycler_view),
                rootView.findViewById(R.id.loading_view));
    }
}
