/*
 * Wraps a root with two child views stored as Object, read back through getters that cast them to
 * the type the caller asks for. inflate fills the minutely rainfall detail layout into the parent
 * and stores the parent as root with viewType 2. The four-argument constructor lets callers choose
 * any viewType. getRoot returns the root as a plain View for types 1 and 2 and casts it to
 * LinearLayout for every other value.
 */
package app.binding2;

import android.view.View;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvovik.weather.module.cloud.widget.MinutelyRainfallCurveView;

import androidx.viewbinding.ViewBinding;

public final class CurveItemBinding implements ViewBinding {
    public final Object secondView;
    public final Object rootView;
    public final int viewType;
    public final Object firstView;

    @Override
    public @NonNull View getRoot() {
        // The nested switches test the same value again, so type 0 and every value outside 1 and 2
        // end in the LinearLayout cast.
        switch (viewType) {
            case 0: {
                switch (viewType) {
                    case 0: {
                        return (LinearLayout) rootView;
                    }
                    default: {
                        return (LinearLayout) rootView;
                    }
                }
            }
            case 1: {
                return (View) rootView;
            }
            case 2: {
                return (View) rootView;
            }
            default: {
                switch (viewType) {
                    case 0: {
                        return (LinearLayout) rootView;
                    }
                    default: {
                        return (LinearLayout) rootView;
                    }
                }
            }
        }
    }

    public @NonNull TextView getTvKeyPoint() {
        return (TextView) firstView;
    }

    public @NonNull MinutelyRainfallCurveView getRainView() {
        return (MinutelyRainfallCurveView) secondView;
    }

    @NonNull
    public static CurveItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The two-argument inflate attaches the layout to parent, so both children are looked up
        // under parent. The three-argument constructor then stores the curve as secondView and the
        // key-point label as firstView.
        inflater.inflate(com.galvovik.weather.R.layout.view_minutely_rainfall_detail, parent);
        return new CurveItemBinding(parent, (MinutelyRainfallCurveView) parent.findViewById(com.galvovik.weather.R.id.minutely_rain_view),
                (TextView) parent.findViewById(com.galvovik.weather.R.id.minutely_key_point));
    }

    /**
     * getFirstTab reads secondView and getSecondTab reads firstView, the same fields that
     * getRainView and getTvKeyPoint read. After inflate, secondView is a
     * MinutelyRainfallCurveView, so getFirstTab succeeds only on bindings built with a TextView in
     * that slot.
     */
    public @NonNull TextView getFirstTab() {
        return (TextView) secondView;
    }

    public @NonNull TextView getSecondTab() {
        return (TextView) firstView;
    }

    public CurveItemBinding(@NonNull View layout, @NonNull MinutelyRainfallCurveView curveView, @NonNull TextView labelText) {
        this.viewType = 2;
        this.rootView = layout;
        this.secondView = curveView;
        this.firstView = labelText;
    }

    public CurveItemBinding(@NonNull View rootView, @NonNull View firstView, @NonNull View secondView, int viewType) {
        this.viewType = viewType;
        this.rootView = rootView;
        this.firstView = firstView;
        this.secondView = secondView;
    }
}
