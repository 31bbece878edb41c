package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.galvovik.weather.R;
import com.kyleduo.switchbutton.SwitchButton;

public final class PushTimeSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final View pushTimeSettingStatusView;
    @NonNull
    public final View amEntry;
    @NonNull
    public final SwitchButton amSwitch;
    @NonNull
    public final SwitchButton pmSwitch;
    @NonNull
    public final View amPickerRow;
    @NonNull
    public final View pmPickerRow;
    @NonNull
    public final TextView amTime;
    @NonNull
    public final TextView pmTime;
    @NonNull
    public final View amDisabledHint;
    @NonNull
    public final View pmDisabledHint;

    private PushTimeSettingBinding(@NonNull LinearLayout rootView, @NonNull View pushTimeSettingStatusView, @NonNull View amEntry, @NonNull SwitchButton amSwitch, @NonNull SwitchButton pmSwitch, @NonNull View amPickerRow, @NonNull View pmPickerRow, @NonNull TextView amTime, @NonNull TextView pmTime, @NonNull View amDisabledHint, @NonNull View pmDisabledHint) {
        this.rootView = rootView;
        this.pushTimeSettingStatusView = pushTimeSettingStatusView;
        this.amEntry = amEntry;
        this.amSwitch = amSwitch;
        this.pmSwitch = pmSwitch;
        this.amPickerRow = amPickerRow;
        this.pmPickerRow = pmPickerRow;
        this.amTime = amTime;
        this.pmTime = pmTime;
        this.amDisabledHint = amDisabledHint;
        this.pmDisabledHint = pmDisabledHint;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PushTimeSettingBinding inflate(@NonNull LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.activity_push_time_setting, null, false);
        return new PushTimeSettingBinding((LinearLayout) v,
                v.findViewById(R.id.push_time_setting_status_view),
                v.findViewById(R.id.push_time_back),
                v.findViewById(R.id.push_time_am_switch),
                v.findViewById(R.id.push_time_pm_switch),
                v.findViewById(R.id.push_time_am_picker_row),
                v.findViewById(R.id.push_time_pm_picker_row),
                v.findViewById(R.id.push_time_am_time),
                v.findViewById(R.id.push_time_pm_time),
                v.findViewById(R.id.push_time_am_disabled_hint),
                v.findViewById(R.id.push_time_pm_disabled_hint));
    }
}
