/*
 * Holds a root view and one child view, both typed as Object, plus an int viewType that decides
 * which cast getRoot applies to the root. The static inflate method builds one from the
 * fifteen-day detail card layout. It inflates that layout into the given parent, finds the
 * recycler inside the parent, and stores the parent as root with viewType 1. Each typed getter
 * casts the shared root or child field, so a caller must use the getter that matches the class
 * that was stored.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvovik.weather.R;

import com.galvovik.weather.home.module.main.advertise.AdBelow24HoursView;

import androidx.viewbinding.ViewBinding;

public final class AdBelowBinding implements ViewBinding {
    public final Object rootView;
    public final int viewType;
    public final Object childView;

    /**
     * Every branch casts rootView to LinearLayout, so this throws ClassCastException unless the
     * stored root is a LinearLayout, whatever viewType holds.
     */
    public @NonNull LinearLayout getLinearLayout() {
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
        // Types 2, 3 and 4 go through getLinearLayout and type 5 casts to AdBelow24HoursView, so
        // those types need a root of that class. Type 1, the one inflate sets, and any unlisted
        // type return the root as a plain View.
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

    @NonNull
    public static AdBelowBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The two-argument inflate attaches the card to parent and returns parent, so the recycler
        // is searched for under parent rather than under a separate inflated root.
        inflater.inflate(R.layout.fifteen_daily_detail_card, parent);
        return new AdBelowBinding(parent, parent.findViewById(R.id.fifteen_detail_recycler), 1);
    }

    public @NonNull RecyclerView getRecyclerView() {
        return (RecyclerView) childView;
    }

    /**
     * Shares childView with getRecyclerView and getContainer; only the getter matching the stored
     * child's class succeeds, and the other cast throws ClassCastException.
     */
    public @NonNull ImageView getIcon() {
        return (ImageView) childView;
    }

    public @NonNull Object getContainer() {
        return childView;
    }

    public AdBelowBinding(@NonNull View layout, @NonNull View mViewContainer, int viewType) {
        this.viewType = viewType;
        this.rootView = layout;
        this.childView = mViewContainer;
    }
}
