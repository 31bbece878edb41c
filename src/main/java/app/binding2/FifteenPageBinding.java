/*
 * Inflates the fifteen-day screen with no parent and keeps its title logo, sliding tab layout,
 * status view, title ad view, icon, city name and view pager. Each public field has a getter
 * returning the same reference. The constructor takes the views in the same order inflate looks
 * them up, so changing one side alone would put views in the wrong fields or fail the casts.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvovik.weather.R;
import com.galvovik.weather.common.widget.FixedViewPager;
import com.galvovik.weather.home.module.fifteen.widget.FifteenSlidingTabLayout;
import com.galvovik.weather.operator.OperatorAdView;

import androidx.viewbinding.ViewBinding;

public final class FifteenPageBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final FixedViewPager viewPager;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final FifteenSlidingTabLayout tabLayout;
    @NonNull
    public final View dividerView;
    @NonNull
    public final OperatorAdView adView;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView titleText;

    @NonNull
    public static FifteenPageBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_fifteen_days, null, false);
        // Each findViewById result is inferred to the matching constructor parameter type. An id
        // bound to another class throws ClassCastException at this call, and because @NonNull is
        // not checked at runtime, a missing id leaves a null field.
        return new FifteenPageBinding((LinearLayout) root, root.findViewById(R.id.title_logo), root.findViewById(R.id.fifteen_tab_layout),
                root.findViewById(R.id.fifteen_days_status_view), root.findViewById(R.id.fifteen_days_title_ad_view),
                root.findViewById(R.id.icon_txt), root.findViewById(R.id.city_name), root.findViewById(R.id.fifteen_view_pager));
    }

    public @NonNull ImageView getTitleLogo() {
        return logoImage;
    }

    public @NonNull OperatorAdView getFifteenDaysTitleAdView() {
        return adView;
    }

    public @NonNull FixedViewPager getFifteenViewPager() {
        return viewPager;
    }

    public @NonNull FifteenSlidingTabLayout getFifteenTabLayout() {
        return tabLayout;
    }

    /**
     * Returns the ImageView found under icon_txt; getCityName likewise returns the TextView found
     * under city_name.
     */
    public @NonNull ImageView getIconTxt() {
        return iconImage;
    }

    public @NonNull TextView getCityName() {
        return titleText;
    }

    /**
     * Returns the view found under fifteen_days_status_view, which the constructor stores in the
     * field named dividerView.
     */
    public @NonNull View getFifteenDaysStatusView() {
        return dividerView;
    }

    @Override
    public @NonNull View getRoot() {
        return rootLayout;
    }

    public FifteenPageBinding(@NonNull LinearLayout rootView, @NonNull ImageView logoImage, @NonNull FifteenSlidingTabLayout tabLayout, @NonNull View dividerView, @NonNull OperatorAdView adView, @NonNull ImageView iconImage, @NonNull TextView titleText, @NonNull FixedViewPager viewPager) {
        this.rootLayout = rootView;
        this.logoImage = logoImage;
        this.tabLayout = tabLayout;
        this.dividerView = dividerView;
        this.adView = adView;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.viewPager = viewPager;
    }
}
