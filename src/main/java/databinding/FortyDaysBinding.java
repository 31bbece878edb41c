package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.galvovik.weather.R;
import com.galvovik.weather.home.module.main.widget.FortyCurveView;

public final class FortyDaysBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView txtTitle;
    @NonNull
    public final TextView txtMore;
    @NonNull
    public final FortyCurveView curveForty;

    public FortyDaysBinding(@NonNull LinearLayout rootView, @NonNull TextView txtTitle, @NonNull TextView txtMore, @NonNull FortyCurveView curveForty) {
        this.rootView = rootView;
        this.txtTitle = txtTitle;
        this.txtMore = txtMore;
        this.curveForty = curveForty;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FortyDaysBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FortyDaysBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_forty_day_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FortyDaysBinding bind(@NonNull View rootView) {
        return new FortyDaysBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.txt_title),
                rootView.findViewById(R.id.txt_more),
                rootView.findViewById(R.id.curve_forty));
    }
}
