package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.galvovik.weather.R;
import com.galvovik.weather.common.picker.DateSelectPicker;
import com.galvovik.weather.common.picker.KiiSectionPicker;
import com.galvovik.weather.common.widget.TabSelectorView;

public final class DateSelectBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final KiiSectionPicker<DateSelectPicker.DateValueItem> dateSelectYear;
    @NonNull
    public final KiiSectionPicker<DateSelectPicker.DateValueItem> dateSelectMonth;
    @NonNull
    public final KiiSectionPicker<DateSelectPicker.DateValueItem> dateSelectDay;
    @NonNull
    public final TabSelectorView dateSelectTab;
    @NonNull
    public final TextView dateSelectConfirm;
    @NonNull
    public final TextView dateSelectCancel;

    private DateSelectBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.dateSelectYear = rootView.findViewById(R.id.date_select_year);
        this.dateSelectMonth = rootView.findViewById(R.id.date_select_month);
        this.dateSelectDay = rootView.findViewById(R.id.date_select_day);
        this.dateSelectTab = rootView.findViewById(R.id.date_select_tab);
        this.dateSelectConfirm = rootView.findViewById(R.id.date_select_confirm);
        this.dateSelectCancel = rootView.findViewById(R.id.date_select_cancel);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DateSelectBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View v = inflater.inflate(R.layout.date_select, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return new DateSelectBinding((LinearLayout) v);
    }
}
