package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.galvovik.weather.R;
import com.galvovik.weather.common.month.CalendarMonthView;
import com.galvovik.weather.common.month.FloatMainWeekView;
import com.galvovik.weather.common.widget.CalScrollView;
import com.galvovik.weather.common.widget.TinyWeekHead;
import com.galvovik.weather.home.module.calendar.widget.BelneTorCardView;
import com.galvovik.weather.home.module.calendar.widget.GalbeZoView;
import com.galvovik.weather.home.module.calendar.widget.OperatorReckonView;

public final class FragmentCalendarBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final View calendarStatusBarView;
    @NonNull
    public final TextView calendarTitleView;
    @NonNull
    public final TextView calendarTodayView;
    @NonNull
    public final TextView calendarMoreView;
    @NonNull
    public final TinyWeekHead calendarWeekHeaderView;
    @NonNull
    public final CalScrollView calendarScrollView;
    @NonNull
    public final CalendarMonthView calendarMonthView;
    @NonNull
    public final BelneTorCardView calendarBelneTorView;
    @NonNull
    public final GalbeZoView calendarToolsView;
    @NonNull
    public final OperatorReckonView calendarReckonView;
    @NonNull
    public final FloatMainWeekView calendarFloatWeekView;

    public FragmentCalendarBinding(@NonNull FrameLayout rootView, @NonNull View calendarStatusBarView, @NonNull TextView calendarTitleView, @NonNull TextView calendarTodayView, @NonNull TextView calendarMoreView, @NonNull TinyWeekHead calendarWeekHeaderView, @NonNull CalScrollView calendarScrollView, @NonNull CalendarMonthView calendarMonthView, @NonNull BelneTorCardView calendarBelneTorView, @NonNull GalbeZoView calendarToolsView, @NonNull OperatorReckonView calendarReckonView, @NonNull FloatMainWeekView calendarFloatWeekView) {
        this.rootView = rootView;
        this.calendarStatusBarView = calendarStatusBarView;
        this.calendarTitleView = calendarTitleView;
        this.calendarTodayView = calendarTodayView;
        this.calendarMoreView = calendarMoreView;
        this.calendarWeekHeaderView = calendarWeekHeaderView;
        this.calendarScrollView = calendarScrollView;
        this.calendarMonthView = calendarMonthView;
        this.calendarBelneTorView = calendarBelneTorView;
        this.calendarToolsView = calendarToolsView;
        this.calendarReckonView = calendarReckonView;
        this.calendarFloatWeekView = calendarFloatWeekView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_calendar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCalendarBinding bind(@NonNull View rootView) {
        return new FragmentCalendarBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.calendar_status_bar_view),
                rootView.findViewById(R.id.calendar_title_view),
                rootView.findViewById(R.id.calendar_today_view),
                rootView.findViewById(R.id.calendar_more_view),
                rootView.findViewById(R.id.calendar_week_header_view),
                rootView.findViewById(R.id.calendar_scroll_view),
                rootView.findViewById(R.id.calendar_month_view),
                rootView.findViewById(R.id.calendar_belne_tor_view),
                rootView.findViewById(R.id.calendar_tools_view),
                rootView.findViewById(R.id.calendar_reckon_view),
                rootView.findViewById(R.id.calendar_float_week_view));
    }
}
