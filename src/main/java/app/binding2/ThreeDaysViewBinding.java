package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galvovik.weather.home.module.main.widget.TwentyFourHourView;

/**
 * Three-day card (wan_weather_three_days_view): today and tomorrow halves over the 24-hour view.
 */
public final class ThreeDaysViewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TwentyFourHourView hourlyView;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView todayAqiView;
    @NonNull
    public final TextView todayConditionView;
    @NonNull
    public final ConstraintLayout todayLayout;
    @NonNull
    public final ImageView todayIconView;
    @NonNull
    public final TextView todayTitleView;
    @NonNull
    public final TextView todayTemperatureView;
    @NonNull
    public final TextView tomorrowTitleView;
    @NonNull
    public final TextView tomorrowAqiView;
    @NonNull
    public final ConstraintLayout tomorrowLayout;
    @NonNull
    public final ImageView tomorrowIconView;
    @NonNull
    public final TextView tomorrowConditionView;
    @NonNull
    public final TextView tomorrowTemperatureView;

    @Override
    public @NonNull View getRoot() {
        return rootLayout;
    }

    public ThreeDaysViewBinding(@NonNull ConstraintLayout rootView, @NonNull TwentyFourHourView hourlyView, @NonNull LinearLayout container, @NonNull TextView todayAqiView, @NonNull TextView todayConditionView, @NonNull ConstraintLayout todayLayout, @NonNull ImageView todayIconView, @NonNull TextView todayTitleView, @NonNull TextView todayTemperatureView, @NonNull TextView tomorrowTitleView, @NonNull TextView tomorrowAqiView, @NonNull ConstraintLayout tomorrowLayout, @NonNull ImageView tomorrowIconView, @NonNull TextView tomorrowConditionView, @NonNull TextView tomorrowTemperatureView) {
        this.rootLayout = rootView;
        this.hourlyView = hourlyView;
        this.container = container;
        this.todayAqiView = todayAqiView;
        this.todayConditionView = todayConditionView;
        this.todayLayout = todayLayout;
        this.todayIconView = todayIconView;
        this.todayTitleView = todayTitleView;
        this.todayTemperatureView = todayTemperatureView;
        this.tomorrowTitleView = tomorrowTitleView;
        this.tomorrowAqiView = tomorrowAqiView;
        this.tomorrowLayout = tomorrowLayout;
        this.tomorrowIconView = tomorrowIconView;
        this.tomorrowConditionView = tomorrowConditionView;
        this.tomorrowTemperatureView = tomorrowTemperatureView;
    }
}
