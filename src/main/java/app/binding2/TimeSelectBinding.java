package app.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.galvovik.weather.common.picker.KiiSectionPicker;

public final class TimeSelectBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView cancelView;
    @NonNull
    public final TextView confirmView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final KiiSectionPicker hourPicker;
    @NonNull
    public final KiiSectionPicker minutePicker;

    public TimeSelectBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelView, @NonNull TextView confirmView, @NonNull TextView titleView, @NonNull KiiSectionPicker hourPicker, @NonNull KiiSectionPicker minutePicker) {
        this.rootView = rootView;
        this.cancelView = cancelView;
        this.confirmView = confirmView;
        this.titleView = titleView;
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
