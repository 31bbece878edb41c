package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import com.kyleduo.switchbutton.SwitchButton;

public final class WidgetSettingBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final AppCompatSeekBar alphaSeekBar;
    @NonNull
    public final TextView alphaValueText;
    @NonNull
    public final TextView addBradaDexText;
    @NonNull
    public final ConstraintLayout weatherInfoLayout;
    @NonNull
    public final TextView cityNameText;
    @NonNull
    public final TextView conditionText;
    @NonNull
    public final TextView temperatureText;
    @NonNull
    public final LinearLayout widgetBackgroundLayout;
    @NonNull
    public final FrameLayout previewFrameLayout;
    @NonNull
    public final TextClock dateClock;
    @NonNull
    public final LinearLayout moreDayLayout;
    @NonNull
    public final LinearLayout moreDayContentLayout;
    @NonNull
    public final View previewDivider;
    @NonNull
    public final ConstraintLayout moreDaySettingLayout;
    @NonNull
    public final SwitchButton moreDaySwitch;
    @NonNull
    public final ImageView firstDayIcon;
    @NonNull
    public final ImageView secondDayIcon;
    @NonNull
    public final ImageView thirdDayIcon;
    @NonNull
    public final ImageView fourthDayIcon;
    @NonNull
    public final TextView firstDayTemperature;
    @NonNull
    public final TextView secondDayTemperature;
    @NonNull
    public final TextView thirdDayTemperature;
    @NonNull
    public final TextView fourthDayTemperature;
    @NonNull
    public final TextView firstDayLabel;
    @NonNull
    public final TextView secondDayLabel;
    @NonNull
    public final TextView thirdDayLabel;
    @NonNull
    public final TextView fourthDayLabel;
    @NonNull
    public final ConstraintLayout problemGuideLayout;
    @NonNull
    public final ConstraintLayout skinColorLayout;
    @NonNull
    public final TextView temperatureRangeText;
    @NonNull
    public final TextClock timeClock;
    @NonNull
    public final ImageView conditionIcon;
    @NonNull
    public final ImageView blackColorView;
    @NonNull
    public final ImageView blueColorView;
    @NonNull
    public final ImageView greenColorView;
    @NonNull
    public final ImageView redColorView;
    @NonNull
    public final TextView skinColorTitle;
    @NonNull
    public final Guideline centerGuideline;
    @NonNull
    public final View statusBarView;
    @NonNull
    public final ImageView backView;
    @NonNull
    public final RelativeLayout titleBarLayout;
    @NonNull
    public final TextView titleText;

    public WidgetSettingBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatSeekBar alphaSeekBar, @NonNull TextView alphaValueText, @NonNull TextView addBradaDexText, @NonNull ConstraintLayout weatherInfoLayout, @NonNull TextView cityNameText, @NonNull TextView conditionText, @NonNull TextView temperatureText, @NonNull LinearLayout widgetBackgroundLayout, @NonNull FrameLayout previewFrameLayout, @NonNull TextClock dateClock, @NonNull LinearLayout moreDayLayout, @NonNull LinearLayout moreDayContentLayout, @NonNull View previewDivider, @NonNull ConstraintLayout moreDaySettingLayout, @NonNull SwitchButton moreDaySwitch, @NonNull ImageView firstDayIcon, @NonNull ImageView secondDayIcon, @NonNull ImageView thirdDayIcon, @NonNull ImageView fourthDayIcon, @NonNull TextView firstDayTemperature, @NonNull TextView secondDayTemperature, @NonNull TextView thirdDayTemperature, @NonNull TextView fourthDayTemperature, @NonNull TextView firstDayLabel, @NonNull TextView secondDayLabel, @NonNull TextView thirdDayLabel, @NonNull TextView fourthDayLabel, @NonNull ConstraintLayout problemGuideLayout, @NonNull ConstraintLayout skinColorLayout, @NonNull TextView temperatureRangeText, @NonNull TextClock timeClock, @NonNull ImageView conditionIcon, @NonNull ImageView blackColorView, @NonNull ImageView blueColorView, @NonNull ImageView greenColorView, @NonNull ImageView redColorView, @NonNull TextView skinColorTitle, @NonNull Guideline centerGuideline, @NonNull View statusBarView, @NonNull ImageView backView, @NonNull RelativeLayout titleBarLayout, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.alphaSeekBar = alphaSeekBar;
        this.alphaValueText = alphaValueText;
        this.addBradaDexText = addBradaDexText;
        this.weatherInfoLayout = weatherInfoLayout;
        this.cityNameText = cityNameText;
        this.conditionText = conditionText;
        this.temperatureText = temperatureText;
        this.widgetBackgroundLayout = widgetBackgroundLayout;
        this.previewFrameLayout = previewFrameLayout;
        this.dateClock = dateClock;
        this.moreDayLayout = moreDayLayout;
        this.moreDayContentLayout = moreDayContentLayout;
        this.previewDivider = previewDivider;
        this.moreDaySettingLayout = moreDaySettingLayout;
        this.moreDaySwitch = moreDaySwitch;
        this.firstDayIcon = firstDayIcon;
        this.secondDayIcon = secondDayIcon;
        this.thirdDayIcon = thirdDayIcon;
        this.fourthDayIcon = fourthDayIcon;
        this.firstDayTemperature = firstDayTemperature;
        this.secondDayTemperature = secondDayTemperature;
        this.thirdDayTemperature = thirdDayTemperature;
        this.fourthDayTemperature = fourthDayTemperature;
        this.firstDayLabel = firstDayLabel;
        this.secondDayLabel = secondDayLabel;
        this.thirdDayLabel = thirdDayLabel;
        this.fourthDayLabel = fourthDayLabel;
        this.problemGuideLayout = problemGuideLayout;
        this.skinColorLayout = skinColorLayout;
        this.temperatureRangeText = temperatureRangeText;
        this.timeClock = timeClock;
        this.conditionIcon = conditionIcon;
        this.blackColorView = blackColorView;
        this.blueColorView = blueColorView;
        this.greenColorView = greenColorView;
        this.redColorView = redColorView;
        this.skinColorTitle = skinColorTitle;
        this.centerGuideline = centerGuideline;
        this.statusBarView = statusBarView;
        this.backView = backView;
        this.titleBarLayout = titleBarLayout;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
