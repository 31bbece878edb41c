package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.galvovik.weather.R;
import com.kyleduo.switchbutton.SwitchButton;

public final class WidgetConfigBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView cityNameText;
    @NonNull
    public final ImageView todayIcon;
    @NonNull
    public final TextView temperatureText;
    @NonNull
    public final TextView temperatureRangeText;
    @NonNull
    public final TextView weatherText;
    @NonNull
    public final ImageView day1Icon;
    @NonNull
    public final TextView day1Temp;
    @NonNull
    public final TextView day1Label;
    @NonNull
    public final ImageView day2Icon;
    @NonNull
    public final TextView day2Temp;
    @NonNull
    public final TextView day2Label;
    @NonNull
    public final ImageView day3Icon;
    @NonNull
    public final TextView day3Temp;
    @NonNull
    public final TextView day3Date;
    @NonNull
    public final ImageView day4Icon;
    @NonNull
    public final TextView day4Temp;
    @NonNull
    public final TextView day4Date;
    @NonNull
    public final View moreDayContainer;
    @NonNull
    public final SwitchButton moreDaySwitch;
    @NonNull
    public final View clockTime;
    @NonNull
    public final View simpleLayout;
    @NonNull
    public final View skinLayout;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final TextView progressText;
    @NonNull
    public final ImageView skinBlack;
    @NonNull
    public final ImageView skinBlue;
    @NonNull
    public final ImageView skinGreen;
    @NonNull
    public final ImageView skinRed;
    @NonNull
    public final View primaryButton;
    @NonNull
    public final View secondaryButton;
    @NonNull
    public final View addWidgetView;
    @NonNull
    public final View problemGuideView;

    private WidgetConfigBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.cityNameText = rootView.findViewById(R.id.widget_config_city_name);
        this.todayIcon = rootView.findViewById(R.id.widget_config_today_icon);
        this.temperatureText = rootView.findViewById(R.id.widget_config_temperature);
        this.temperatureRangeText = rootView.findViewById(R.id.widget_config_temperature_range);
        this.weatherText = rootView.findViewById(R.id.widget_config_weather);
        this.day1Icon = rootView.findViewById(R.id.widget_config_day1_icon);
        this.day1Temp = rootView.findViewById(R.id.widget_config_day1_temp);
        this.day1Label = rootView.findViewById(R.id.widget_config_day1_label);
        this.day2Icon = rootView.findViewById(R.id.widget_config_day2_icon);
        this.day2Temp = rootView.findViewById(R.id.widget_config_day2_temp);
        this.day2Label = rootView.findViewById(R.id.widget_config_day2_label);
        this.day3Icon = rootView.findViewById(R.id.widget_config_day3_icon);
        this.day3Temp = rootView.findViewById(R.id.widget_config_day3_temp);
        this.day3Date = rootView.findViewById(R.id.widget_config_day3_date);
        this.day4Icon = rootView.findViewById(R.id.widget_config_day4_icon);
        this.day4Temp = rootView.findViewById(R.id.widget_config_day4_temp);
        this.day4Date = rootView.findViewById(R.id.widget_config_day4_date);
        this.moreDayContainer = rootView.findViewById(R.id.widget_config_more_day_container);
        this.moreDaySwitch = rootView.findViewById(R.id.widget_config_more_day_switch);
        this.clockTime = rootView.findViewById(R.id.widget_config_clock_time);
        this.simpleLayout = rootView.findViewById(R.id.widget_config_simple_layout);
        this.skinLayout = rootView.findViewById(R.id.widget_config_skin_layout);
        this.seekBar = rootView.findViewById(R.id.widget_config_seek_bar);
        this.progressText = rootView.findViewById(R.id.widget_config_progress_text);
        this.skinBlack = rootView.findViewById(R.id.skin_black);
        this.skinBlue = rootView.findViewById(R.id.skin_blue);
        this.skinGreen = rootView.findViewById(R.id.skin_green);
        this.skinRed = rootView.findViewById(R.id.skin_red);
        this.primaryButton = rootView.findViewById(R.id.widget_config_primary_button);
        this.secondaryButton = rootView.findViewById(R.id.widget_config_secondary_button);
        this.addWidgetView = rootView.findViewById(R.id.widget_config_add_widget);
        this.problemGuideView = rootView.findViewById(R.id.widget_config_problem_guide);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetConfigBinding inflate(@NonNull LayoutInflater inflater) {
        return new WidgetConfigBinding((LinearLayout) inflater.inflate(R.layout.activity_widget_config, null, false));
    }
}
