/*
 * Holds the live-index card's LinearLayout root with its title text, divider, container, circle
 * page indicator, index pager and recycler; getRoot returns the root.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galvovik.weather.home.module.main.widget.CirclePageIndicator;
import com.galvovik.weather.home.module.main.widget.LiveIndexViewPager;

import androidx.viewbinding.ViewBinding;

public final class LivePageBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final CirclePageIndicator indicator;
    @NonNull
    public final LiveIndexViewPager pager;
    @NonNull
    public final View divider;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final TextView siTitle;

    @Override
    public @NonNull View getRoot() {
        return rootLayout;
    }

    /**
     * Parameter names do not match the fields: pager fills indicator, recyclerView fills pager and
     * container fills recyclerView. The left, textTimeInfo, topArea, bottomArea and indicator
     * arguments are accepted and dropped.
     */
    public LivePageBinding(@NonNull LinearLayout rootView, @NonNull TextView view, @NonNull TextView left, @NonNull View liveTitleText, @NonNull ImageView textTimeInfo, @NonNull ConstraintLayout tvDate, @NonNull CirclePageIndicator pager, @NonNull TextView topArea, @NonNull TextView bottomArea, @NonNull LiveIndexViewPager recyclerView, @NonNull TextView indicator, @NonNull RecyclerView container) {
        this.rootLayout = rootView;
        this.siTitle = view;
        this.divider = liveTitleText;
        this.container = tvDate;
        this.indicator = pager;
        this.pager = recyclerView;
        this.recyclerView = container;
    }
}
