package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.kyleduo.switchbutton.SwitchButton;

/**
 * Settings page (activity_main_setting): resident notification switch, push time row and
 * notification permission state.
 */
public final class SettingBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final ImageView mainSettingBackView;
    @NonNull
    public final SwitchButton mainSettingResidentSwitch;
    @NonNull
    public final ConstraintLayout mainSettingPushTimeLayout;
    @NonNull
    public final TextView mainSettingPushTimeView;
    @NonNull
    public final View mainSettingStatusView;
    @NonNull
    public final TextView mainSettingNotifyStateView;

    @Override
    public @NonNull View getRoot() {
        return rootLayout;
    }

    public SettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView backView, @NonNull ConstraintLayout residentLayout, @NonNull SwitchButton residentSwitch, @NonNull ConstraintLayout pushTimeLayout, @NonNull TextView pushTimeView, @NonNull ConstraintLayout notifyLayout, @NonNull SwitchButton notifySwitch, @NonNull View statusView, @NonNull TextView residentText, @NonNull TextView pushTimeText, @NonNull TextView notifyText, @NonNull TextView notifyStateView) {
        this.rootLayout = rootView;
        this.mainSettingBackView = backView;
        this.mainSettingResidentSwitch = residentSwitch;
        this.mainSettingPushTimeLayout = pushTimeLayout;
        this.mainSettingPushTimeView = pushTimeView;
        this.mainSettingStatusView = statusView;
        this.mainSettingNotifyStateView = notifyStateView;
    }
}
