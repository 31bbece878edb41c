package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.flyco.tablayout.SlidingTabLayout;
import com.galvovik.weather.R;
import com.galvovik.weather.common.widget.FixedViewPager;
import com.galvovik.weather.home.news.widget.FloatingRefreshView;

public final class FragmentNewsFlowBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final SlidingTabLayout fragmentNewsFlowTabLayout;
    @NonNull
    public final View tabDivider;
    @NonNull
    public final FixedViewPager viewPager;
    @NonNull
    public final FloatingRefreshView floatingRefresh;

    public FragmentNewsFlowBinding(@NonNull FrameLayout rootView, @NonNull SlidingTabLayout fragmentNewsFlowTabLayout, @NonNull View tabDivider, @NonNull FixedViewPager viewPager, @NonNull FloatingRefreshView floatingRefresh) {
        this.rootView = rootView;
        this.fragmentNewsFlowTabLayout = fragmentNewsFlowTabLayout;
        this.tabDivider = tabDivider;
        this.viewPager = viewPager;
        this.floatingRefresh = floatingRefresh;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNewsFlowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNewsFlowBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_news_flow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNewsFlowBinding bind(@NonNull View rootView) {
        return new FragmentNewsFlowBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.fragment_news_flow_tab_layout),
                rootView.findViewById(R.id.tab_divider),
                rootView.findViewById(R.id.view_pager),
                rootView.findViewById(R.id.floating_refresh));
    }
}
