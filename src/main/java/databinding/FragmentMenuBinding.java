package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.galvovik.weather.R;
import com.galvovik.weather.home.module.menu.widget.MenuRecyclerView;

public final class FragmentMenuBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final View menuStatusBarView;
    @NonNull
    public final ImageView menuCloseButton;
    @NonNull
    public final TextView menuEditButton;
    @NonNull
    public final MenuRecyclerView menuCityRecyclerView;
    @NonNull
    public final TextView menuAddCityButton;
    @NonNull
    public final TextView menuSettingButton;

    public FragmentMenuBinding(@NonNull LinearLayout rootView, @NonNull View menuStatusBarView, @NonNull ImageView menuCloseButton, @NonNull TextView menuEditButton, @NonNull MenuRecyclerView menuCityRecyclerView, @NonNull TextView menuAddCityButton, @NonNull TextView menuSettingButton) {
        this.rootView = rootView;
        this.menuStatusBarView = menuStatusBarView;
        this.menuCloseButton = menuCloseButton;
        this.menuEditButton = menuEditButton;
        this.menuCityRecyclerView = menuCityRecyclerView;
        this.menuAddCityButton = menuAddCityButton;
        this.menuSettingButton = menuSettingButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMenuBinding bind(@NonNull View rootView) {
        return new FragmentMenuBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.menu_status_bar_view),
                rootView.findViewById(R.id.menu_close_button),
                rootView.findViewById(R.id.menu_edit_button),
                rootView.findViewById(R.id.menu_city_recycler_view),
                rootView.findViewById(R.id.menu_add_city_button),
                rootView.findViewById(R.id.menu_setting_button));
    }
}
