package binding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.galvovik.weather.R;

public final class WidgetProblemGuideBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final View backAction;
    @NonNull
    public final RecyclerView firstGrid;
    @NonNull
    public final RecyclerView secondGrid;
    @NonNull
    public final View widgetProblemGuideStatusHolderView;

    private WidgetProblemGuideBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.backAction = rootView.findViewById(R.id.widget_problem_guide_back);
        this.firstGrid = rootView.findViewById(R.id.widget_problem_guide_first_grid);
        this.secondGrid = rootView.findViewById(R.id.widget_problem_guide_second_grid);
        this.widgetProblemGuideStatusHolderView = rootView.findViewById(R.id.widget_problem_guide_status_holder_view);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetProblemGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return new WidgetProblemGuideBinding((LinearLayout) inflater.inflate(R.layout.activity_widget_problem_guide, null, false));
    }
}
