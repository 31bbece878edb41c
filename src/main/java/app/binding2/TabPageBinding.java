/*
 * Wraps a RelativeLayout root and three Object-typed child slots whose contents depend on which
 * constructor ran, recorded as viewType 0 or 1. bind builds the viewType 0 form from a root and
 * three children looked up by raw resource ids. The five-argument constructor builds the viewType
 * 1 form, where the slots hold a refresh view, a sliding tab layout and a view pager. getRoot
 * returns the same root for both types.
 */
package app.binding2;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvovik.weather.common.widget.FixedViewPager;
import com.galvovik.weather.home.news.widget.FloatingRefreshView;
import com.flyco.tablayout.SlidingTabLayout;


import androidx.viewbinding.ViewBinding;

public final class TabPageBinding implements ViewBinding {
    public final RelativeLayout layout;
    public final Object textView2;
    public final Object viewPager;
    /**
     * content is the only non-final slot and is set only by the viewType 1 constructor; it stays
     * null for bindings made by bind.
     */
    public Object content;
    public final Object textView;
    public final int viewType;

    public TabPageBinding(@NonNull RelativeLayout middleLayout, @NonNull RelativeLayout innerLayout, @NonNull TextView firstText, @NonNull ImageView image, @NonNull TextView secondText) {
        this.viewType = 0;
        this.layout = middleLayout;
        this.textView = firstText;
        this.viewPager = image;
        this.textView2 = secondText;
    }

    @NonNull
    public static TabPageBinding bind(@NonNull View view) {
        // The local tracks the id currently being looked up, so the NullPointerException below
        // names the first child that was not found.
        int rectTracker = 2131232097;
        RelativeLayout viewPager = (RelativeLayout) view;
        TextView layout = (TextView) ViewBindings.findChildViewById(view, 2131232097);
        if (layout != null) {
            rectTracker = 2131232098;
            ImageView rectTracker2 = (ImageView) ViewBindings.findChildViewById(view, 2131232098);
            if (rectTracker2 != null) {
                rectTracker = 2131232099;
                TextView rectTracker3 = (TextView) ViewBindings.findChildViewById(view, 2131232099);
                if (rectTracker3 != null) {
                    // The root is passed for both layout parameters; the constructor keeps only
                    // the first, so innerLayout is not stored.
                    return new TabPageBinding(viewPager, viewPager, layout, rectTracker2, rectTracker3);
                }
            }
        }
        String missingId = view.getResources().getResourceName(rectTracker);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public @NonNull View getRoot() {
        return getRelativeLayout();
    }

    /**
     * Casts textView2, which holds a SlidingTabLayout only for viewType 1; on the bind form it
     * holds a TextView and the cast throws ClassCastException.
     */
    public @NonNull SlidingTabLayout getFragmentNewsFlowMainTabLayout() {
        return (SlidingTabLayout) textView2;
    }

    public @NonNull RelativeLayout getRelativeLayout() {
        switch (viewType) {
            case 0: {
                return layout;
            }
            default: {
                return layout;
            }
        }
    }

    public TabPageBinding(@NonNull RelativeLayout middleLayout, @NonNull View bottomImage, @NonNull FloatingRefreshView rectTracker, @NonNull SlidingTabLayout richEditor2, @NonNull FixedViewPager richEditor) {
        this.viewType = 1;
        this.layout = middleLayout;
        this.content = bottomImage;
        this.textView = rectTracker;
        this.textView2 = richEditor2;
        this.viewPager = richEditor;
    }
}
