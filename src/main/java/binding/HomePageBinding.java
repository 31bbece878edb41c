package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import com.galvovik.weather.R;
import com.galvovik.weather.home.tab.CommonTabLayout;

public final class HomePageBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final FrameLayout contentContainer;
    @NonNull
    public final CommonTabLayout homePageTabContainer;
    @NonNull
    public final FrameLayout menuContainer;

    public HomePageBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout, @NonNull FrameLayout contentContainer, @NonNull CommonTabLayout homePageTabContainer, @NonNull FrameLayout menuContainer) {
        this.rootView = rootView;
        this.drawerLayout = drawerLayout;
        this.contentContainer = contentContainer;
        this.homePageTabContainer = homePageTabContainer;
        this.menuContainer = menuContainer;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomePageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomePageBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.home_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomePageBinding bind(@NonNull View rootView) {
        return new HomePageBinding((DrawerLayout) rootView,
                (DrawerLayout) rootView,
                rootView.findViewById(R.id.content_container),
                rootView.findViewById(R.id.home_page_tab_container),
                rootView.findViewById(R.id.menu_container));
    }
}
