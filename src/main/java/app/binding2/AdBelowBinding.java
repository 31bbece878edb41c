package app.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.galvovik.weather.home.module.main.advertise.AdBelow24HoursView;

import viewbinding.ViewBinding;

/**
 * Shared by several ad layouts. viewType decides how rootView is cast, and childView is stored as
 * given.
 */
public final class AdBelowBinding implements ViewBinding {
    public final Object rootView;
    public final int viewType;
    public final Object childView;

    public @NonNull LinearLayout getLinearLayout() {
        // Every branch casts to LinearLayout. Calling this when rootView is not a LinearLayout
        // throws ClassCastException whatever the viewType.
        switch (viewType) {
            case 2: {
                return (LinearLayout) rootView;
            }
            case 3: {
                return (LinearLayout) rootView;
            }
            default: {
                return (LinearLayout) rootView;
            }
        }
    }

    @Override
    public @NonNull View getRoot() {
        // 0 casts to RelativeLayout, 2 to 4 to LinearLayout and 5 to AdBelow24HoursView. 1 and any
        // other value return a plain View with no cast, so only those accept any root.
        switch (viewType) {
            case 0: {
                return (RelativeLayout) rootView;
            }
            case 1: {
                return (View) rootView;
            }
            case 2: {
                return getLinearLayout();
            }
            case 3: {
                return getLinearLayout();
            }
            case 4: {
                return getLinearLayout();
            }
            case 5: {
                return (AdBelow24HoursView) rootView;
            }
            default: {
                return (View) rootView;
            }
        }
    }

    public AdBelowBinding(@NonNull View layout, @NonNull View mViewContainer, int viewType) {
        this.viewType = viewType;
        this.rootView = layout;
        this.childView = mViewContainer;
    }
}
