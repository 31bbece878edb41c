package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.galvovik.weather.R;
import com.galvovik.weather.home.module.main.widget.DailyCurveView;
import com.galvovik.weather.home.module.main.widget.FifteenSwitchView;

public final class FifteenDayBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView txtTitle;
    @NonNull
    public final FifteenSwitchView viewFifteenSwitch;
    @NonNull
    public final DailyCurveView dailyForecastDailyCurveView;
    @NonNull
    public final LinearLayout llFifteenList;
    @NonNull
    public final RecyclerView rvDailyForecast;
    @NonNull
    public final RelativeLayout rlToggle;
    @NonNull
    public final TextView txtToggle;
    @NonNull
    public final ImageView ivFlag;

    public FifteenDayBinding(@NonNull LinearLayout rootView, @NonNull TextView txtTitle, @NonNull FifteenSwitchView viewFifteenSwitch, @NonNull DailyCurveView dailyForecastDailyCurveView, @NonNull LinearLayout llFifteenList, @NonNull RecyclerView rvDailyForecast, @NonNull RelativeLayout rlToggle, @NonNull TextView txtToggle, @NonNull ImageView ivFlag) {
        this.rootView = rootView;
        this.txtTitle = txtTitle;
        this.viewFifteenSwitch = viewFifteenSwitch;
        this.dailyForecastDailyCurveView = dailyForecastDailyCurveView;
        this.llFifteenList = llFifteenList;
        this.rvDailyForecast = rvDailyForecast;
        this.rlToggle = rlToggle;
        this.txtToggle = txtToggle;
        this.ivFlag = ivFlag;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FifteenDayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FifteenDayBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_fifteen_day_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FifteenDayBinding bind(@NonNull View rootView) {
        return new FifteenDayBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.txt_title),
                rootView.findViewById(R.id.view_fifteen_switch),
                rootView.findViewById(R.id.daily_forecast_daily_curve_view),
                rootView.findViewById(R.id.ll_fifteen_list),
                rootView.findViewById(R.id.rv_daily_forecast),
                rootView.findViewById(R.id.rl_toggle),
                rootView.findViewById(R.id.txt_toggle),
                rootView.findViewById(R.id.iv_flag));
    }
}
